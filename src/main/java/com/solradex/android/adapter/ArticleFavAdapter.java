/*
 * Pages a ViewPager through two titled tabs, each backed by a new MineFragment from getItem.
 * instantiateItem records whichever fragment the FragmentManager returns for a position, so
 * getFragment gives the live page once that page has been instantiated.
 */
package com.solradex.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.solradex.android.ui.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;

public class ArticleFavAdapter extends FragmentPagerAdapter {
    private String[] mTitles = new String[]{"文章","图片"};

    String mType;
    List<Fragment> fragmentList;

    public ArticleFavAdapter(FragmentManager fm,String type) {
        super(fm);
        this.mType = type;
        fragmentList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created here; instantiateItem records the page's fragment by position,
        // including fragments restored by the FragmentManager.
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        while (fragmentList.size() <= position) fragmentList.add(null);
        // The list is first padded with nulls so set works at any position; getFragment then
        // returns null for a page not yet instantiated and throws for a position past the end.
        fragmentList.set(position, fragment);
        return fragment;
    }

   public Fragment getFragment(int position){
       return fragmentList.get(position);
   }

    @Override
    public int getCount() {
        // The page count follows the title array, so there are exactly two pages.
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
