/*
 * Shows a paged list in a fragment whose rows can carry swipe menus. initView() makes the
 * presenter and wires swipe refresh, the adapter, an empty view and an optional header. It leaves
 * load-more off until showData() has shown a first page. A refresh (swipe or getRefreshData())
 * sets page to 1 and calls the subclass's loadData(). The answer comes back through showData() or
 * getDataFail(), which stop the spinner and tell the adapter whether more pages follow.
 */
package com.solradex.common.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.R;
import com.solradex.common.tools.DisplayUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with a paged SwipeMenuRecyclerView (rows with swipe menus; default layout
 * base_list2, ids recyclerview and swipeRefreshLayout); the paging is that of BaseListActivity.
 * Subclasses may set the list up themselves in initView() instead of calling super.initView().
 */
public abstract class BaseList2Fragment<P extends BasePresenter, T> extends BaseFragment
        implements IBaseListView<T>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Made by createPresenter() in every initView() and detached in onDestroyView().
     */
    protected P mvpPresenter;

    protected List<T> dataList = new ArrayList<>();
    protected int page = 1;
    /**
     * Page size: an answer with at least this many items counts as full, so another page is
     * assumed to exist.
     */
    protected int pageCount = 20;
    protected boolean hasNextPage = true;

    protected SwipeMenuRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected View mEmptyView;
    protected TextView tvEmpty;

    /**
     * Set by onRefresh() and cleared by the next showData(), which then replaces dataList instead
     * of appending to it.
     */
    private boolean isRefresh;

    @Override
    protected int getContentViewRes() {
        return R.layout.base_list2;
    }

    protected abstract P createPresenter();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    protected abstract void loadData();

    @Override
    protected void initView() {
        mvpPresenter = createPresenter();
        mRecyclerView = (SwipeMenuRecyclerView) mRootView.findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.base_refresh_color);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setEnabled(canRefresh());
        mRecyclerView.setLayoutManager(getLayoutManager());
        mAdapter = getAdapter();
        // Lets the header stay on screen together with the empty view when there are no rows.
        mAdapter.setHeaderFooterEmpty(true, true);
        if (isHasEmptyView()) {
            mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.base_empty, mSwipeRefreshLayout, false);
            // With a header, the empty view gets the screen height minus getHeaderHeight(), e.g.
            // 1920 - 400 = 1520 px, so the two fill the screen; with 0 it simply matches its
            // parent.
            mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getHeaderHeight() == 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                            : DisplayUtils.getScreenHeight(mContext) - getHeaderHeight()));
            tvEmpty = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
            mAdapter.setEmptyView(mEmptyView);
            // Hidden until showData() finds dataList empty, so it never shows before the first
            // answer.
            mEmptyView.setVisibility(View.GONE);
        }
        View header = getHeaderView();
        if (header != null) {
            mAdapter.addHeaderView(header);
        }
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasNextPage comes from the last showData(); after a short answer the adapter is
                // told the list has ended instead of asking for more.
                if (hasNextPage) {
                    loadData();
                } else {
                    mAdapter.loadMoreEnd(page == 1);
                }
            }
        }, mRecyclerView);
        // Offered once the first page is shown.
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
    }

    protected boolean canRefresh() {
        return true;
    }

    protected boolean isHasEmptyView() {
        return true;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    /**
     * A view shown above the rows, or null.
     */
    protected View getHeaderView() {
        return null;
    }

    /**
     * The height of the header above the rows, in px; the empty view takes the rest of the screen.
     */
    protected int getHeaderHeight() {
        return 0;
    }

    public void getRefreshData() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isEnabled()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        // Runs the same reload as a swipe; the spinner only shows when swipe refresh is enabled,
        // but the load happens either way.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // dataList is kept until the answer arrives, so the old rows stay on screen during the
        // reload.
        page = 1;
        isRefresh = true;
        loadData();
    }

    @Override
    public void showData(List<T> data) {
        if (isDestroy || mAdapter == null) {
            return;
        }
        // Copied so dataList never shares the caller's list; null counts as an empty page.
        List<T> items = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        // A first page that came back short also makes the next answer replace the list: 7 of 20
        // rows leave page at 1 and hasNextPage false, so the next answer does not append to them.
        boolean replace = isRefresh || (page == 1 && !hasNextPage);
        if (replace) {
            dataList.clear();
        }
        isRefresh = false;
        dataList.addAll(items);
        // Example with pageCount 20: 20 items set hasNextPage and move page from 1 to 2; 5 items
        // then end the list with page still 2.
        hasNextPage = items.size() >= pageCount;
        if (hasNextPage) {
            page++;
        }
        stopRefreshing();
        if (replace) {
            // Also starts the adapter's load-more over.
            mAdapter.setNewData(dataList);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // From the first answer on, scrolling to the end may ask for the next page.
        mAdapter.setEnableLoadMore(true);
        if (hasNextPage) {
            mAdapter.loadMoreComplete();
        } else {
            // page == 1 here means the list never got past its first page.
            mAdapter.loadMoreEnd(page == 1);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void getDataFail(String msg) {
        // dataList and page are left as they were, so the footer's retry asks for the same page
        // again; isRefresh also stays set, so the next answer still replaces the list.
        super.getDataFail(msg);
        stopRefreshing();
        if (mAdapter != null) {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void hideLoading() {
        // Stops the refresh spinner whenever the base class hides its loading indicator.
        super.hideLoading();
        stopRefreshing();
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void smoothToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mvpPresenter != null) {
            // Detached with the view; the next initView() makes a new presenter.
            mvpPresenter.detachView();
        }
    }
}
