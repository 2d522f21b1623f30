/*
 * Shows the logged-in user's saved pictures in a three-column grid, 24 to a page. Startup reads a
 * per-user cache and fetches from the presenter only when there is no cached list or the last load
 * is more than five hours old.
 */
package com.solradex.android.ui.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.adapter.FavPicAdapter;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.FavPic;
import com.solradex.android.mvp.favpic.MineFavPicPresenter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GridSpacingItemDecoration;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;

//我保存的图片
public class MineFavPicActivity extends BaseListActivity<MineFavPicPresenter, FavPic>
    implements IBaseListView<FavPic> {

    private int column = 3;

    private int space;

    @Override protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(mContext, column);
    }

    @Override protected void initView() {
        super.initView();
        initToolbar("我的图集");
        // Page size set to 24, eight rows of three.
        pageCount = 24;
    }

    @Override protected RecyclerView.ItemDecoration getItemDecoration() {
        // space is set here and also passed to FavPicAdapter in getAdapter, so getAdapter would
        // see 0 if it ran before this method.
        space = DisplayUtils.dip2px(mContext, 5);
        return new GridSpacingItemDecoration(column, space, true);
    }

    @Override protected void initData() {
        // The key includes the uid, so each user gets a separate cache.
        key = "getFavPicList_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getFavPicList(mContext, key);
        if (localData != null) {
            showData(localData);
            //5小时加载一次
            long liveTime = (System.currentTimeMillis() / 1000) - (long) SPUtil.get(mContext,
                "LOAD_TIME" + key, 0L);
            // 4 * 3600 + 3600 = 18000 seconds, five hours. A missing LOAD_TIME defaults to 0 and
            // so counts as stale. Stale cached data calls loadData, while a missing cache goes
            // through getRefreshData.
            if (liveTime > 4 * 60 * 60 + 60 * 60) {
                loadData();
            }
        } else {
            getRefreshData();
        }
    }

    @Override protected MineFavPicPresenter createPresenter() {
        return new MineFavPicPresenter(this);
    }

    @Override protected void loadData() {
        mvpPresenter.getFavPicList(key, page);
    }

    @Override protected BaseQuickAdapter<FavPic, BaseViewHolder> getAdapter() {
        return new FavPicAdapter(this, dataList, column, space, 1);
    }
}
