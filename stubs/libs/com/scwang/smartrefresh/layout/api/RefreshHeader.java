// Stand-in for SmartRefreshLayout 1.1.x (not served): written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * The view shown above the content while it is pulled down. SmartRefreshLayout tells it what
 * happens, in this order: onMoving (many times), onReleased and onStartAnimator when the pull
 * starts a refresh, onFinish when the refresh is finished.
 */
public interface RefreshHeader {
    /**
     * The view to add above the content (usually the header itself).
     */
    @NonNull
    View getView();

    /**
     * Colors set with RefreshLayout.setPrimaryColorsId: [0] background, [1] foreground (text).
     */
    void setPrimaryColors(@ColorInt int... colors);

    /**
     * @param isDragging    true while the finger moves it, false while it animates
     * @param percent       offset / height (1 = pulled just far enough to refresh)
     * @param offset        how far the content is pulled down, in px
     * @param height        the header's height, in px
     * @param maxDragHeight the farthest the content can be pulled, in px
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * Let go past its height: a refresh starts.
     */
    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * The refresh runs (the header is held at its height).
     */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * The refresh is finished.
     *
     * @return how long (ms) the header stays before it goes back up
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
