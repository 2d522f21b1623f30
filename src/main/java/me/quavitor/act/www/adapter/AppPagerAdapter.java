/*
 * Supplies a ViewPager with the given fragments by index; a null list gives zero pages instead of
 * failing, and the list is held by reference, not copied.
 */
package me.quavitor.act.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the home screen, one fragment each, in list order. No titles: the home screen
 * draws its own bottom bar.
 */
public class AppPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public AppPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
