/*
 * Top-level screen with three tabs in a pager and a header button for posting. initView pads the
 * header for the status bar, initEvent guards the post button behind a login check, and initData
 * builds the three child fragments and links them to the tab strip. The fragments list and titles
 * are matched by index.
 */
package com.solradex.android.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solradex.android.R;
import com.solradex.android.adapter.TabPagerAdapter;
import com.solradex.android.helper.SystemHelper;
import com.solradex.android.ui.weiyu.PubWeiyuActivity;
import com.solradex.common.base.BaseFragment;
import com.solradex.common.tools.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

public class WeiyuFragment extends BaseFragment {


    @BindView(R.id.tab_main)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.weiyu_viewpager)
    ViewPager mViewPager;

    private TabPagerAdapter tabPagerAdapter;
    private List<Fragment> fragments;
    private String[] titles = new String[]{"小组", "推荐","动态"};

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_weiyu;
    }


    @Override
    protected void initView() {
        SystemBarHelper.setHeightAndPadding(mContext, rlHead);
    }

    @Override
    protected void initEvent() {

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish screen opens only when the login check returns true; otherwise the
                // click does nothing more here.
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    PubWeiyuActivity.toPubWeiyuActivity(mContext);
                }
            }
        });
    }


    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        // Tab order: a channel list, then two list pages whose first argument is 0 and 1, all with
        // second argument 0.
        fragments.add(ChannelFragment.newInstance(0));
        fragments.add(WeiyuListFragment.newInstance(0,0));
        fragments.add(WeiyuListFragment.newInstance(1,0));

        tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        // With three pages and a limit of 2, the pages on either side of any selected page stay
        // alive, so all three are kept from the middle tab.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(tabPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        // Starts on the second tab, index 1, rather than the first.
        mTabLayout.setCurrentTab(1);
    }

}
