// Stand-in for SmartRefreshLayout 1.1.x (not served): written from the app's callers.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * OnMultiPurposeListener that does nothing: override what you need.
 */
public class SimpleMultiPurposeListener implements OnMultiPurposeListener {
    /**
     * Only the header callbacks, matching the interface here; the library's class has more.
     */
    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean success) {
    }
}
