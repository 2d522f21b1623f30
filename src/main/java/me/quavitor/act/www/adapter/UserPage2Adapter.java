/*
 * Serves a fixed list of fragments to a ViewPager and takes page titles from the parallel mTitles
 * array. Each page it instantiates is passed the shared outer scroller together with its index.
 * Pages instantiated while that scroller is still null are not passed one.
 */
package me.quavitor.act.www.adapter;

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
     * Set through setOuterScroller and handed to each page in instantiateItem.
     */
    private OuterScroller mOuterScroller;
    public String[] mTitles;

    public List<BaseInnerListFragment> fragmentList;

    public UserPage2Adapter(FragmentManager fm, List<BaseInnerListFragment> fragmentList, String[] mTitles) {
        super(fm);
        this.mTitles = mTitles;
        this.fragmentList = fragmentList;
    }

    @Override
    public void setOuterScroller(OuterScroller outerScroller) {
        this.mOuterScroller = outerScroller;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every fragment in fragmentList must be an InnerScrollerContainer, or this cast throws.
        InnerScrollerContainer fragment = (InnerScrollerContainer) super.instantiateItem(container, position);
        // Linking is skipped while no outer scroller is set. Otherwise the page index goes along
        // with the scroller.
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
        // mTitles needs at least getCount() entries, or this lookup throws.
        return mTitles[position];
    }
}
