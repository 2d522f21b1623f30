/*
 * Shows hot authors as a three-column grid, first from a per-user local cache and then from the
 * network through UserTagPresenter. The network fetch happens only when the last one is older than
 * ten minutes. The cache key joins the request name with the current user's uid; loadData passes
 * the same key to the presenter. SPUtil stores the last fetch time in seconds under key + "time".
 */
package me.quavitor.act.www.ui.user;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GridSpacingItemDecoration;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;

import me.quavitor.act.www.adapter.HotAuthorAdapter;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.mvp.user.UserTagPresenter;

public class HotAuthorActivity extends BaseListActivity<UserTagPresenter, TagBean> implements IBaseListView<TagBean> {

    /**
     * Set in getItemDecoration and read again by initView; if getItemDecoration has not run yet,
     * it is still 0 there.
     */
    private int padding;
    private String url;

    @Override
    protected void initView() {
        super.initView();
        initToolbar("热门名人");
        mRecyclerView.setPadding(padding, padding, padding, padding);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The span count of 3 must match the 3 given to GridSpacingItemDecoration, or the spacing
        // would be computed for the wrong number of columns.
        return new GridLayoutManager(mContext, 3);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // 10dp converted to pixels, for example 30px at a density of 3; the same value serves as
        // item spacing and as RecyclerView padding.
        padding = DisplayUtils.dip2px(mContext, 10);
        return new GridSpacingItemDecoration(3, padding, false);
    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无标签");
        url = "getHotAuthorList";
        // Makes the cache and its timestamp per user, for example "getHotAuthorList_42" for uid
        // 42.
        key = url + "_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getUserTagList(mContext, key);
        // The cached list is shown at once, so the grid is not blank while a refresh runs.
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        // Seconds, to match the stored time. For example, now 1000 and old 300 give 700, which is
        // over 600, so a fetch starts. A first run reads the default 0, which always forces a
        // fetch.
        long nowTime = System.currentTimeMillis() / 1000;
        long oldTime = (long) SPUtil.get(mContext, key + "time", 0l);
        // refresh from the network at most every 10 minutes
        if ((nowTime - oldTime) > 600) {
            getRefreshData();
        } else {
            // With a fresh cache that holds nothing, no request is made to report emptiness, so
            // the empty view is shown here directly.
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
        // Passes the current page and the same cache key that initData used for the local list.
        mvpPresenter.loadHotAuthorData(page, key);
    }

    @Override
    protected HotAuthorAdapter getAdapter() {
        return new HotAuthorAdapter(mContext, dataList);
    }
}
