/*
 * Pager adapter with two pages titled 文章 and 图片, each backed by a MineFragment. fragmentList lets
 * getFragment return the fragment at a position. After the base class returns the fragment it
 * created or restored, instantiateItem writes that fragment into the slot for its position.
 */
package me.quavitor.act.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.ui.fragment.MineFragment;

public class ArticleFavAdapter extends FragmentPagerAdapter {

    private String[] mTitles = {"文章", "图片"};
    String mType;
    List<Fragment> fragmentList;

    public ArticleFavAdapter(FragmentManager fm, String type) {
        super(fm);
        mType = type;
        fragmentList = new ArrayList<Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        // Every position gets a new MineFragment. instantiateItem records the fragment shown at
        // each position, including fragments restored by the fragment manager.
        MineFragment mineFragment = new MineFragment();
        // Appended, not placed by position; instantiateItem then stores the fragment in its proper
        // slot.
        fragmentList.add(mineFragment);
        return mineFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Pads the list with nulls so that set(position) stays in range. For example, position 1
        // on an empty list adds two nulls, and slot 0 stays null until it is instantiated.
        while (fragmentList.size() <= position) {
            fragmentList.add(null);
        }
        fragmentList.set(position, fragment);
        return fragment;
    }

    public Fragment getFragment(int position) {
        // Throws IndexOutOfBoundsException for a position no page has reached yet, and returns
        // null for a padded slot.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
