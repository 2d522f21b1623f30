// Stand-in for Transferee, early API (com.hitomi.tilibrary, not served): written from the app's callers.
package com.hitomi.tilibrary.style;

import android.widget.FrameLayout;

/**
 * Shows that the big image of one page is loading.
 */
public interface IProgressIndicator {
    /**
     * Adds the indicator of page position to that page's frame.
     */
    void attach(int position, FrameLayout parent);

    /**
     * The image of page position starts loading.
     */
    void onStart(int position);

    /**
     * The image of page position has loaded or failed.
     */
    void onFinish(int position);
}
