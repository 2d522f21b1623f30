package com.solradex.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solradex.android.ui.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Two fixed pages, titled from mTitles. mType is stored but not used by this adapter.
 */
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
        // A new fragment is appended on every call. getFragment matches a page position only when
        // each page was created once, in order.
        MineFragment fragment = new MineFragment();
        fragmentList.add(fragment);
        return fragment;
    }

   public Fragment getFragment(int position){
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
