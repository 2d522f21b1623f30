/*
 * Shows the channel list for one user, with a locally cached copy shown at once and a network
 * reload only when the cache is stale. The user id comes in through newInstance, and initData
 * builds a cache key from it. The presenter gets the same key in loadData, and the adapter is
 * given the user id.
 */
package com.solradex.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solradex.android.adapter.ChannelAdapter2;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.Channel;
import com.solradex.android.mvp.user.UserTagPresenter;
import com.solradex.common.base.BaseInnerListFragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;

import java.util.List;

public class UserTagFragment extends BaseInnerListFragment<UserTagPresenter, Channel> implements IBaseListView<Channel> {

    public List<Channel> localData;

    public int userId ;

    @Override
    protected boolean hasDivider() {
        return true;
    }

    public static UserTagFragment newInstance(int uid) {
        UserTagFragment fragment = new UserTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UID", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only arguments are read here; the "UID" written by onSaveInstanceState is not read back.
        if (getArguments() != null) {
            userId = getArguments().getInt("UID");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("UID", userId);
    }

    @Override
    protected int getHeaderHeight() {
        // Header is 0.6 of screen width, e.g. 1080 px wide gives 648 px.
        return (int)(DisplayUtils.getScreenWidth(mContext)*0.6);
    }

    @Override
    protected UserTagPresenter createPresenter() {
        return new UserTagPresenter(this,mContext);
    }

    @Override
    protected void initView() {
        super.initView();
        hideToolbar();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无内容");
        // Per-user key, e.g. user 42 gives "getUserChannelList_42"; the same key plus "time" holds
        // the last load time.
        key = "getUserChannelList_" + userId;
        localData = LocalDataManager.getChannelList(mContext, key);
        if (localData!=null&&localData.size()>0) {
            showData(localData);
        }
        // Times are in seconds, so a reload happens after more than 600 s: a stored time of 1000
        // with a current time of 1700 gives 700 and refreshes. A missing time defaults to 0, which
        // always counts as stale.
        if (System.currentTimeMillis() / 1000 - (long) SPUtil.get(mContext, key + "time", 0L) > 10 * 60) {
            getRefreshData();
        } else {
            // Fresh cache but nothing to show: the load-more state is set to 3 and the empty view
            // is shown.
            if (dataList.size()==0) {
                setLoadMoreState(3);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(userId,page,key);
    }

    @Override
    protected ChannelAdapter2 getAdapter() {
        return new ChannelAdapter2(mContext, dataList,userId);
    }


}
