// Stand-in for MagicHeaderViewPager (com.culiu.mhvp, not served): written from the app's callers.
package com.culiu.mhvp.core;

/**
 * A page (usually a fragment with a list) of a MagicHeaderViewPager.
 */
public interface InnerScrollerContainer {
    /**
     * @param myPosition the page's index in the pager
     */
    void setOuterScroller(OuterScroller outerScroller, int myPosition);
}
