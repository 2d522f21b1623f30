/*
 * Pages over a list of BaseFragment for a ViewPager with tabs; lists and titles are public fields
 * read at each call, so reassigning them changes what later calls return.
 */
package me.quavitor.act.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solradex.common.base.BaseFragment;

import java.util.List;

/**
 * A pager of fragments with one tab title each.
 */
public class UserPageAdapter extends FragmentPagerAdapter {
    public String[] mTitles;

    public List<BaseFragment> fragmentList;

    public UserPageAdapter(FragmentManager fm, List<BaseFragment> fragmentList, String[] mTitles) {
        super(fm);
        this.mTitles = mTitles;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // fragmentList must be non-null here, since its size is read without a check.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles needs at least as many entries as fragmentList.
        return mTitles[position];
    }
}
