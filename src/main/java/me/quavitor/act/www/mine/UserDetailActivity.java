/*
 * Shows one user's profile as a read-only list of label and value rows. The user id arrives in the
 * "ID" intent extra, and initPresenter reads it before building the view. initData creates the
 * presenter, data manager and adapter, then shows any cached profile and requests a refresh when
 * there is no cache or the cache is over an hour old. A refresh asks the presenter for the profile
 * by id, and showData rebuilds the rows from whichever profile it receives.
 */
package me.quavitor.act.www.mine;

import IxroLia.OneListAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.OneListFactory;

import UmModel.BookDetail;
import UmModel.UserBean;

import UmPresenter.GetUserInfoPresenter;

import PrideVel.DateTimeUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import me.quavitor.act.www.IView.IUserBeanView;
import me.quavitor.act.www.base.BaseList2Activity;

public class UserDetailActivity extends BaseList2Activity implements IUserBeanView {
    private String title = "用户资料";
    private GetUserInfoPresenter getUserInfoPresenter;

    private OneListAdapter adapter;
    private OneListFactory oneListFactory;

    private UserBean userInfo;
    private String nodata = "暂无该用户信息";
    private int id;

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected String getMainTitle() {
        return title;
    }

    /**
     * The id goes under the "ID" key that initPresenter reads back.
     */
    public static void toUserDetailActivity(final Context context, int id) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("ID",id);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        Bundle extras = getIntent().getExtras();
        // Without extras there is no id, so the screen closes, and the return keeps initView from
        // running.
        if(extras == null){
            finish();
            return;
        }
        // Bundle.getInt gives 0 when the "ID" key is absent.
        id = extras.getInt("ID");
        initView();
    }

    @Override
    public void showNoData() {
        super.showNoData();
        llNodata.setVisibility(View.VISIBLE);
        if(StringUtil.isNotBlank(nodata))
            tvNodata.setText(nodata);
    }

    @Override
    public void initView() {
        super.initView();
        initEvent();
        initData();
    }

    public void initData() {
        enablePullToRefresh(false);
        getUserInfoPresenter = new GetUserInfoPresenter(this, this);
        dataManager = new DataManager();
        oneListFactory = new OneListFactory();
        adapter = new OneListAdapter(this, dataManager, oneListFactory);
        listView.setAdapter(adapter);
        // Cached profiles are stored per user under "solradex_" plus the id.
        userInfo = PrefsUtil.getUserInfo(context, "solradex_" + id);
        // A cached profile counts only if it has a positive uid, and anything else goes straight
        // to a refresh.
        if (userInfo != null && userInfo.uid > 0) {
            // cached profile older than one hour is refreshed from the server
            if (System.currentTimeMillis() - userInfo.saveTime > 60 * 60 * 1000) {
                setRefreshing();
            }
            showData(userInfo);
        } else {
            setRefreshing();
        }
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        // The fetch uses the id taken from the intent, and results come back through showData.
        getUserInfoPresenter.getNewUserInfo(id);
    }

    @Override
    public void showUserBeans(final List<UserBean> userBeans) {

    }

    @Override
    public void showData(final UserBean data) {
        // Skips the update if the activity was destroyed before the result arrived.
        if(isDestroy) return;
        // showData can run twice (cache, then server), so the old rows are cleared before
        // rebuilding.
        dataManager.clearData();
        dataManager.dataList.add(new BookDetail("昵称",data.userName));
        if(StringUtil.isNotBlank(data.userSign)) dataManager.dataList.add(new BookDetail("签名",data.userSign));
        // A lone comma means the address is empty, and the remaining commas are shown as spaces.
        if(StringUtil.isNotBlank(data.userAddress) && !data.userAddress.equals(",")) dataManager.dataList.add(new BookDetail("地址",data.userAddress.replace(","," ")));
        // "2" maps to female, and any other non-blank value maps to male.
        if(StringUtil.isNotBlank(data.userGender)) dataManager.dataList.add(new BookDetail("性别",data.userGender.equals("2") ? "女" : "男"));
        if(StringUtil.isNotBlank(data.birthday)) dataManager.dataList.add(new BookDetail("年龄",""+DateTimeUtil.getAge(data.birthday)));
        if(StringUtil.isNotBlank(data.birthday)) dataManager.dataList.add(new BookDetail("星座",DateTimeUtil.getConstellation(data.birthday)));
        if(StringUtil.isNotBlank(data.qq)) dataManager.dataList.add(new BookDetail("QQ号",data.qq));
        if(StringUtil.isNotBlank(data.weibo)) dataManager.dataList.add(new BookDetail("微博",data.weibo));
        // Only the first ten characters are kept, so regTime must be at least that long.
        if(StringUtil.isNotBlank(data.regTime)) dataManager.dataList.add(new BookDetail("注册时间",data.regTime.substring(0,10)));
        // Adds view type 13 once per row built above.
        for (int i = 0; i < dataManager.dataList.size(); i++) {
            dataManager.viewTypeAllList.add(13);
        }
        adapter.notifyDataSetChanged();
        isLoadMoreEnabled = false;
        onRefreshCompleted();
    }
}
