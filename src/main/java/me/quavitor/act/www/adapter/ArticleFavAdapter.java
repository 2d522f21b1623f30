package me.quavitor.act.www.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.ui.fragment.MineFragment;

/**
 * Two tabs, titled from mTitles; getCount follows the array length.
 */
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
        // Every position gets a new MineFragment. getFragment indexes by creation order, which
        // matches position only if getItem runs once per position, in ascending order.
        MineFragment mineFragment = new MineFragment();
        fragmentList.add(mineFragment);
        return mineFragment;
    }

    public Fragment getFragment(int position) {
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
