/*
 * Pages a fixed list of inner list fragments with titles, and connects each page to a shared outer
 * scroller so the inner lists and the outer container can coordinate scrolling. The scroller is
 * stored by setOuterScroller and handed to each page, along with its position, when that page is
 * instantiated. Pages instantiated before a scroller is set are not connected by this adapter.
 * getItem and getPageTitle index the fragment list and the titles array directly, so both must
 * cover the same positions.
 */
package com.solradex.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.culiu.mhvp.core.OuterScroller;
import com.culiu.mhvp.core.InnerScrollerContainer;
import com.culiu.mhvp.core.OuterPagerAdapter;
import com.solradex.common.base.BaseInnerListFragment;

import java.util.List;

public class UserPage2Adapter extends FragmentPagerAdapter implements OuterPagerAdapter {

    /**
     * Held as given; the page count follows its size.
     */
    public List<BaseInnerListFragment> fragmentList;

    public String[] mTitles;

    private OuterScroller mOuterScroller;

    public UserPage2Adapter(FragmentManager fm, List<BaseInnerListFragment> fragments, String[] titles) {
        super(fm);
        mTitles = titles;
        fragmentList = fragments;
    }

    @Override
    public void setOuterScroller(OuterScroller outerScroller) {
        // Only stored here; it reaches pages on later instantiateItem calls.
        mOuterScroller = outerScroller;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages restored by the FragmentManager come through here rather than through getItem, so
        // attaching the scroller here covers both cases. Every page must be castable to InnerScrollerContainer.
        InnerScrollerContainer fragment = (InnerScrollerContainer) super.instantiateItem(container, position);
        if (mOuterScroller != null) {
            fragment.setOuterScroller(mOuterScroller, position);
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must have at least getCount() entries, or this index goes out of
        // bounds.
        return mTitles[position];
    }

}
