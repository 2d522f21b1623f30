/*
 * Shows a user's profile as title/value rows built from the UserInfo passed as a Serializable
 * "user" extra. showUserInfo rebuilds the rows, and it is also the UserInfoView callback that
 * UserPagePresenter can call. loadData asks that presenter for the signed-in user's info. Refresh
 * and load-more are both switched off, and the follow callbacks do nothing.
 */
package com.solradex.im.ui;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.R;
import com.solradex.im.model.TitleContentInfo;
import com.solradex.im.presenter.UserInfoView;
import com.solradex.im.presenter.UserPagePresenter;

public class UserInfoActivity extends BaseListActivity<UserPagePresenter, TitleContentInfo> implements UserInfoView {
    UserInfo userInfo;

    @Override
    protected void initData() {
        initToolbar("个人资料");
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The extra must hold a Serializable UserInfo, as ImListActivity puts it.
            userInfo = (UserInfo) bundle.getSerializable("user");
            showUserInfo(userInfo);
        }
        mSwipeRefreshLayout.setEnabled(false);
        mAdapter.setEnableLoadMore(false);
    }

    @Override
    protected UserPagePresenter createPresenter() {
        return new UserPagePresenter(this);
    }

    @Override
    protected void loadData() {
        // Requests by the signed-in user's uid, not by the uid of the profile being shown.
        mvpPresenter.getUserInfo(UserInfoDataManager.getUserInfo().uid);
    }

    @Override
    protected BaseQuickAdapter<TitleContentInfo, BaseViewHolder> getAdapter() {
        BaseQuickAdapter adapter = new BaseQuickAdapter<TitleContentInfo, BaseViewHolder>(R.layout.item_userinfo, dataList) {

            @Override
            protected void convert(BaseViewHolder helper, TitleContentInfo item) {
                helper.setText(R.id.tvTitle, item.title);
                helper.setText(R.id.tvContent, item.content);
            }

        };
        return adapter;
    }

    @Override
    public void getDataFail(String result) {
        super.getDataFail(result);
        // Stops the refresh spinner when a request fails.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Rows are built only when the userInfo field has been set by initData. Their values come
        // from the argument.
        if (this.userInfo != null) {
            // Clearing first means repeated calls replace the rows instead of adding duplicates.
            dataList.clear();
            // The nickname row is always added, even when userName is null.
            dataList.add(new TitleContentInfo("昵称", userInfo.userName));
            if (StringUtils.isNotBlank(userInfo.userSign))
                dataList.add(new TitleContentInfo("签名", userInfo.userSign));
            // An address like "A,B" shows as "A B". A lone "," counts as empty and is skipped.
            if (StringUtils.isNotBlank(userInfo.userAddress) && !userInfo.userAddress.equals(","))
                dataList.add(new TitleContentInfo("地址", userInfo.userAddress.replace(",", " ")));
            // "2" shows as female, and any other non-blank value shows as male.
            if (StringUtils.isNotBlank(userInfo.userGender))
                dataList.add(new TitleContentInfo("性别", userInfo.userGender.equals("2") ? "女" : "男"));
            // Age and constellation are both derived from the same birthday string.
            if (StringUtils.isNotBlank(userInfo.birthday))
                dataList.add(new TitleContentInfo("年龄", "" + DateTimeUtils.getAge(userInfo.birthday)));
            if (StringUtils.isNotBlank(userInfo.birthday))
                dataList.add(new TitleContentInfo("星座", DateTimeUtils.getConstellation(userInfo.birthday)));
            if (StringUtils.isNotBlank(userInfo.qq))
                dataList.add(new TitleContentInfo("QQ号", userInfo.qq));
            if (StringUtils.isNotBlank(userInfo.weibo))
                dataList.add(new TitleContentInfo("微博", userInfo.weibo));
            // Keeps the first 10 characters, for example "YYYY-MM-DD" from "YYYY-MM-DD hh:mm". A
            // shorter non-blank regTime makes substring throw.
            if (StringUtils.isNotBlank(userInfo.regTime))
                dataList.add(new TitleContentInfo("注册时间", userInfo.regTime.substring(0, 10)));
            // A single notify after all rows are added refreshes the whole list.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void followSuccess(String result) {

    }

    @Override
    public void followFail(String err) {

    }
}
