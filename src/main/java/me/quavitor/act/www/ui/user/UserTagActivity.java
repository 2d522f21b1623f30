/*
 * Shows one of two lists, chosen by the intent extra "type": the current user's tags (1, the
 * default) as a plain list, or hot authors (2) as a three-column grid with 10dp spacing. initData
 * first shows any list that LocalDataManager has cached under a key built from the request name
 * and the user's uid. It then asks the network only when the time stored under that key plus
 * "time" is more than ten minutes old. loadData sends the request that matches the type to
 * UserTagPresenter, with the current page and the cache key.
 */
package me.quavitor.act.www.ui.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GridSpacingItemDecoration;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;

import me.quavitor.act.www.adapter.TagBeanAdapter;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.mvp.user.UserTagPresenter;

public class UserTagActivity extends BaseListActivity<UserTagPresenter, TagBean> implements
        IBaseListView<TagBean> {
    private int type = 1;//1 我的标签 2 热门名人

    private int padding;
    private String url;

    @Override
    protected void initView() {
        // type is set before super.initView() runs, since getLayoutManager, getItemDecoration and
        // getAdapter all branch on it; a missing bundle or key keeps 1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 1);
        }
        super.initView();

        initToolbar(type == 1 ? "我的标签" : "热门名人");
        if (type == 2) {
            // padding is assigned only inside getItemDecoration, so it is still 0 here unless that
            // method has already run.
            mRecyclerView.setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return type == 2 ? new GridLayoutManager(mContext, 3) : super.getLayoutManager();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        RecyclerView.ItemDecoration decoration = null;
        if (type == 2) {
            padding = DisplayUtils.dip2px(mContext, 10);
            decoration = new GridSpacingItemDecoration(3, padding, false);
        } else {
            decoration = super.getItemDecoration();
        }
        return decoration;
    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无标签");
        url = type == 1 ? "getUserTagList" : "getHotAuthorList";
        // The key keeps the two lists and each user apart, e.g. getUserTagList_42 for uid 42; the
        // same key is passed to the presenter in loadData.
        key = url + "_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getUserTagList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        // The stored time is in seconds, like now below. With nothing stored it is 0, so stayTime
        // equals the current epoch seconds and a refresh happens. Example: saved 300 s ago gives
        // 300, which is not over 600, so no request is made.
        long oldTime = (long) SPUtil.get(mContext, key + "time", 0l);
        long now = System.currentTimeMillis() / 1000;
        long stayTime = now - oldTime;
        if (stayTime > 10 * 60) {
            getRefreshData();
        } else {
            // When the cache is fresh but held nothing, no request is made and the empty view is
            // shown instead.
            if (dataList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected UserTagPresenter createPresenter() {
        return new UserTagPresenter(this, mContext);
    }

    @Override
    protected void loadData() {
        if (type == 1) {
            mvpPresenter.loadData(UserInfoDataManager.getUserInfo().uid, page, key);
        } else {
            mvpPresenter.loadHotAuthorData(page, key);
        }

    }

    @Override
    protected TagBeanAdapter getAdapter() {
        return new TagBeanAdapter(mContext, dataList, type);
    }
}
