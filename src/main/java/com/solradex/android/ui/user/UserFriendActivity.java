/*
 * Shows one user's friends as two swipeable tabs, following and fans, each a FriendFragment built
 * for the same user id. initView reads the user id and the starting tab from the intent extras and
 * sets the title, and initData then builds both pages and selects the starting tab.
 */
package com.solradex.android.ui.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solradex.android.R;
import com.solradex.android.adapter.UserPageAdapter;
import com.solradex.android.ui.fragment.FriendFragment;
import com.solradex.common.base.BaseActivity;
import com.solradex.common.base.BaseFragment;
import com.solradex.common.data.UserInfoDataManager;

import java.util.ArrayList;
import java.util.List;

public class UserFriendActivity extends BaseActivity {
    /**
     * Tab titles are matched to pages by index, so this order must match the order fragments are
     * added in initData.
     */
    private String tabs[] = {"关注","粉丝"};
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.line)
    View line;
    private List<BaseFragment> fragmentList;
    private UserPageAdapter userPageAdapter;
    private int userid;
    private int type;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_user_friend;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, userid and type keep their default of 0, so the first tab is selected.
        if(bundle!=null){
            userid = bundle.getInt("userid");
            type= bundle.getInt("type");
        }
        line.setVisibility(View.GONE);

        // The title says "我的好友" only when the requested id equals the logged-in user's uid.
        initToolbar(userid == UserInfoDataManager.getUserInfo().uid ?"我的好友": "TA的好友");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        // The second argument picks the list: 0 for the first tab and 1 for the second, matching
        // the tabs array.
        FriendFragment followFragment  = FriendFragment.newInstance(userid,0);
        fragmentList.add(followFragment);
        FriendFragment fansFragment  = FriendFragment.newInstance(userid,1);
        fragmentList.add(fansFragment);
        userPageAdapter = new UserPageAdapter(getSupportFragmentManager(), fragmentList, tabs);
        viewPager.setAdapter(userPageAdapter);
        // The limit equals the page count, 2, so neither page is destroyed while swiping between
        // them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setViewPager(viewPager);
        // type is used directly as the page index, so 1 opens on the fans tab.
        viewPager.setCurrentItem(type);
    }


}
