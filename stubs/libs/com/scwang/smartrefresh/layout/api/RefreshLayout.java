// Stand-in for SmartRefreshLayout 1.1.x (not served): written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;

/**
 * What a header creator and a refresh listener get to act on.
 */
public interface RefreshLayout {
    /**
     * Colors for the header: background first, then foreground.
     */
    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);

    /**
     * Ends the running refresh after delayed ms.
     */
    RefreshLayout finishRefresh(int delayed);
}
