/*
 * Shows one user's following and follower lists as two FriendFragment pages in a ViewPager linked
 * to a sliding tab bar. initView reads the user id and starting tab from the intent extras and
 * picks the title by comparing that id with the logged-in user's uid. initData builds the pages
 * from those fields, so it depends on them being set first. The shared preference
 * UserFriendActivity is set to true here and back to false in onDestroy.
 */
package me.quavitor.act.www.ui.user;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solradex.common.base.BaseActivity;
import com.solradex.common.base.BaseFragment;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.UserPageAdapter;
import me.quavitor.act.www.ui.fragment.FriendFragment;

public class UserFriendActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.line)
    View line;

    private int userid;
    private int type;
    private List<BaseFragment> fragmentList;

    private String[] tabs = {"关注", "粉丝"};
    private UserPageAdapter userPageAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_user_friend;
    }

    @Override
    protected void initView() {
        // If there are no extras, userid and type stay 0, so the first page opens and the title
        // compares the uid against 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userid = bundle.getInt("userid");
            type = bundle.getInt("type");
        }
        line.setVisibility(View.GONE);

        String title = userid == UserInfoDataManager.getUserInfo().uid ?
                "我的好友" : "TA的好友";
        initToolbar(title);
        SPUtil.put(mContext, "UserFriendActivity", true);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        // The second argument, 0 or 1, matches each page's position in tabs and the index that
        // type selects.
        FriendFragment attFragment = FriendFragment.newInstance(userid, 0);
        fragmentList.add(attFragment);
        FriendFragment folFragment = FriendFragment.newInstance(userid, 1);
        fragmentList.add(folFragment);

        userPageAdapter = new UserPageAdapter(getSupportFragmentManager(), fragmentList, tabs);
        viewPager.setAdapter(userPageAdapter);
        // With a limit of 2, both pages stay alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtil.put(mContext, "UserFriendActivity", false);
    }
}
