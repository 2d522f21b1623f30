// Stand-in for MagicHeaderViewPager (com.culiu.mhvp, not served): written from the app's callers.
package com.culiu.mhvp.core;

/**
 * The view that scrolls the header above the pages (MagicHeaderViewPager). It handles the nested
 * scrolling itself: the pages only keep the reference they are given.
 */
public interface OuterScroller {
}
