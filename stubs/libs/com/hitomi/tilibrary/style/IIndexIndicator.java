// Stand-in for Transferee, early API (com.hitomi.tilibrary, not served): written from the app's callers.
package com.hitomi.tilibrary.style;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

/**
 * Shows which image of how many is on screen.
 */
public interface IIndexIndicator {
    /**
     * Adds the indicator to the viewer's frame.
     */
    void attach(FrameLayout parent);

    /**
     * The viewer is shown; follow this pager (its adapter is set).
     */
    void onShow(ViewPager viewPager);

    /**
     * The viewer is gone.
     */
    void onHide();
}
