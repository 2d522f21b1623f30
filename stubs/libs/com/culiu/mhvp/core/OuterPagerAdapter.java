// Stand-in for MagicHeaderViewPager (com.culiu.mhvp, not served): written from the app's callers.
package com.culiu.mhvp.core;

/**
 * A pager adapter that MagicHeaderViewPager.setPagerAdapter hands itself to, so that the adapter
 * can pass it on to its pages (InnerScrollerContainer).
 */
public interface OuterPagerAdapter {
    void setOuterScroller(OuterScroller outerScroller);
}
