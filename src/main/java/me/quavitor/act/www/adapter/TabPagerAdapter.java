/*
 * Backs a ViewPager shown with a tab strip, pairing fragments and titles by index; the page count
 * comes from the fragment list alone.
 */
package me.quavitor.act.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages for a tab strip: titles[i] is the tab text of fragments.get(i), so both must be as long.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Example: three fragments and two titles make the third tab's title throw
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
