/*
 * Builds the main 微语 screen: a sliding tab strip over a ViewPager holding a channel list and two
 * WeiyuListFragment feeds (from 0 and from 1). The "isPush" argument, read in onCreate, sends a
 * notice-clearing broadcast and makes the screen open on the third tab instead of the second.
 * initView pads the header for the status bar, and the right icon opens the publish screen only
 * after a login check. The views are bound fields, so they are used only in the init methods that
 * run after binding.
 */
package me.quavitor.act.www.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solradex.common.base.BaseFragment;
import com.solradex.common.tools.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.TabPagerAdapter;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.ui.weiyu.PubWeiyuActivity;

/**
 * Description: 微语主页面
 */

public class WeiyuFragment extends BaseFragment {


    @BindView(R.id.tab_main)
    SlidingTabLayout mTabLayout; //顶部fragment滚动
    @BindView(R.id.weiyu_viewpager)
    ViewPager mViewPager; //放置fragment的viewPager
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.ivRight)
    ImageView ivRight;


    private List<Fragment> fragments; //存放fragment
    /**
     * The order must match the fragments added in initData, since TabPagerAdapter pairs the two by
     * index.
     */
    private String[] titles = {"小组", "推荐", "动态"}; //通道列表titles
    private TabPagerAdapter tabPagerAdapter;

    private boolean isPush;

    public static WeiyuFragment newInstance(boolean isPush) {
        WeiyuFragment fragment = new WeiyuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPush", isPush);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isPush = getArguments().getBoolean("isPush", false);
        }
        // clearNotice runs as early as onCreate, so mContext must already be set at this point.
        if (isPush) {
            clearNotice();
        }
    }

    private void clearNotice() {
        // Sends a broadcast with a fixed action and the extras TYPE=4 and action=100. Nothing here
        // waits for a result.
        Intent i = new Intent("com.igexin.sdk.action.abB7BZNK3d94xd4ridvFI9");
        i.putExtra("TYPE", 4);
        i.putExtra("action", 100);
        mContext.sendBroadcast(i);
    }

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
                // When the login check fails, nothing is opened.
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    PubWeiyuActivity.toPubWeiyuActivity(mContext);
                }
            }
        });
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        fragments.add(ChannelFragment.newInstance(0));
        fragments.add(WeiyuListFragment.newInstance(0, 0));
        fragments.add(WeiyuListFragment.newInstance(1, 0));
        tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // rebuild the lists and reload them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(tabPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        // Index 2 is the "动态" feed (from 1) and index 1 is "推荐" (from 0), so opening from a push
        // lands on 动态.
        mTabLayout.setCurrentTab(isPush ? 2 : 1);
    }
}
