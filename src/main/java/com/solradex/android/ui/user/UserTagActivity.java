/*
 * Shows one of two lists chosen by the "type" extra: type 1 is the signed-in user's tags in a
 * linear list, and type 2 is the hot author list in a three-column grid with 10dp spacing. The
 * mode is read first, then the base setup, toolbar and grid padding follow. Cached rows stored
 * under a key built from the list name and user id appear at once, and a network refresh runs only
 * when the saved fetch time is over ten minutes old.
 */
package com.solradex.android.ui.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solradex.android.adapter.TagBeanAdapter;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.TagBean;
import com.solradex.android.mvp.user.UserTagPresenter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GridSpacingItemDecoration;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;

/**
 * description：我的标签
 */
public class UserTagActivity extends BaseListActivity<UserTagPresenter, TagBean> implements IBaseListView<TagBean> {

    /**
     * Stays 1 when the extra is missing; 1 and 2 are the values the checks below test.
     */
    private int type = 1;
    private String url;
    private int padding;

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            type = extras.getInt("type", 1);
        // type is read before super.initView() so the mode-dependent overrides below already see
        // it whenever the base setup calls them.
        super.initView();
        initToolbar(type == 1 ? "我的标签" : "热门名人");
        if (type == 2)
            mRecyclerView.setPadding(padding, padding, padding, padding);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (type == 2)
            return new GridLayoutManager(mContext, 3);
        else
            return super.getLayoutManager();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        if (type == 2) {
            padding = DisplayUtils.dip2px(mContext, 10);
            return new GridSpacingItemDecoration(3, padding, false);
        } else
            return super.getItemDecoration();
    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无标签");
        url = type == 1 ? "getUserTagList" : "getHotAuthorList";
        // One cache slot per user and per list, e.g. uid 42 in type 2 gives "getHotAuthorList_42".
        key = url + "_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getUserTagList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        // Seconds since the time saved under key + "time": saved 1000 and now 1700 gives 700 >
        // 600, so it refreshes; with nothing saved the default 0 always forces a refresh.
        if (System.currentTimeMillis() / 1000 - (long) SPUtil.get(mContext, key + "time", 0l) > 600)
            getRefreshData();
        else {
            // A fresh cache with no rows shows the empty view instead of asking the server.
            if (dataList.size() == 0)
                mEmptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected UserTagPresenter createPresenter() {
        return new UserTagPresenter(this, mContext);
    }

    @Override
    protected void loadData() {
        // Type 1 loads the tag list for the signed-in uid; any other type loads the hot author
        // list, which takes no uid.
        if (type == 1)
            mvpPresenter.loadData(UserInfoDataManager.getUserInfo().uid, page, key);
        else
            mvpPresenter.loadHotAuthorData(page, key);
    }

    @Override
    protected TagBeanAdapter getAdapter() {
        return new TagBeanAdapter(mContext, dataList, type);
    }


}
