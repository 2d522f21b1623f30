/*
 * Contract for activities exposing a SwipeBackLayout, toggling swipe-back and finishing by
 * scrolling.
 */
package Swipeback.app;

import Swipeback.SwipeBackLayout;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();

}
