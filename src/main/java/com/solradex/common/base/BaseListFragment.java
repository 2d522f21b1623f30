/*
 * Base for a fragment that shows a paged list which can also be searched by keyword. initView()
 * resets the paging state, makes the presenter and builds the list, so a recreated view starts
 * empty. Refreshes and load-more requests call the subclass's loadData(), whose answer comes back
 * through showData() or getDataFail(). Unlike BaseListActivity, refreshes are counted, so several
 * may be in flight and each answer to one replaces the list. A refresh asked for during a
 * next-page load waits for that page, as in the activity.
 */
package com.solradex.common.base;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.R;
import com.solradex.common.tools.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with a paged RecyclerView (default layout base_list); the paging is that of
 * BaseListActivity. initView() creates the presenter and sets up the list: call super.initView()
 * first.
 */
public abstract class BaseListFragment<P extends BasePresenter, T> extends BaseFragment
        implements IBaseListView<T>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Made anew by every initView() and detached in onDestroyView().
     */
    protected P mvpPresenter;

    protected List<T> dataList = new ArrayList<>();
    protected List<T> localData;
    protected String key;
    protected int page = 1;
    protected int pageCount = 20;
    protected boolean hasNextPage = true;
    /**
     * The search text given to loadData(String).
     */
    protected String mKeyWord;

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected View mEmptyView;
    protected TextView tvEmpty;

    /**
     * Refreshes whose answer has not come yet: each answer to one starts the list over, also
     * when two are in flight (a first load and the one onResume asks for).
     */
    private int refreshes;
    /**
     * True from a load-more request until its answer or failure; onRefresh() only records
     * refreshPending meanwhile.
     */
    private boolean isLoadingMore;
    /** A refresh asked for while a next page was loading; it runs once that page's answer is in. */
    private boolean refreshPending;

    @Override
    protected int getContentViewRes() {
        return R.layout.base_list;
    }

    protected abstract P createPresenter();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    protected abstract void loadData();

    @Override
    protected void initView() {
        // A new view starts a new list.
        dataList.clear();
        // The fields outlive the view, so without this reset a recreated view would append to old
        // rows and ask for a later page.
        page = 1;
        hasNextPage = true;
        refreshes = 0;
        isLoadingMore = false;
        refreshPending = false;
        mvpPresenter = createPresenter();

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefreshLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.base_refresh_color);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setEnabled(canRefresh());
        }
        mRecyclerView.setLayoutManager(getLayoutManager());
        // Asked before getAdapter(): some subclasses compute sizes there that their adapter uses.
        RecyclerView.ItemDecoration decoration = getItemDecoration();
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
        mAdapter = getAdapter();
        // Always made here, which is why showData() needs no null check for it.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.base_empty, mRecyclerView, false);
        tvEmpty = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
        mEmptyView.setVisibility(View.GONE);
        mAdapter.setEmptyView(mEmptyView);
        View header = getHeaderView();
        if (header != null) {
            mAdapter.addHeaderView(header);
            mAdapter.setHeaderFooterEmpty(true, true);
        }
        if (hasLoadMore()) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (hasNextPage) {
                        isLoadingMore = true;
                        loadData();
                    } else {
                        mAdapter.loadMoreEnd(page == 1);
                    }
                }
            }, mRecyclerView);
            // Offered once the first page is shown.
            mAdapter.setEnableLoadMore(false);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
    }

    protected boolean canRefresh() {
        return true;
    }

    protected boolean hasLoadMore() {
        return true;
    }

    protected boolean hasDivider() {
        return false;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    /**
     * A thin line between the rows when hasDivider(), else none.
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        if (!hasDivider()) {
            return null;
        }
        return new RecyclerViewDivider(mContext, LinearLayoutManager.VERTICAL, 1,
                ContextCompat.getColor(mContext, R.color.base_line_color));
    }

    /**
     * A view shown above the rows, or null.
     */
    protected View getHeaderView() {
        return null;
    }

    /**
     * Searches keyWord from page 1, unless it is the current search.
     */
    @Override
    public void loadData(String keyWord) {
        // A null keyword is ignored, and giving the current one again does not reload.
        if (keyWord != null && !keyWord.equals(mKeyWord)) {
            mKeyWord = keyWord;
            getRefreshData();
        }
    }

    public void getRefreshData() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isEnabled()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (isLoadingMore) {
            // A next page is still loading; its answer must not be taken for the refresh, so the
            // refresh waits for it.
            refreshPending = true;
            return;
        }
        page = 1;
        // Counted rather than flagged: two refreshes in flight leave refreshes at 2, so both
        // answers replace the list.
        refreshes++;
        loadData();
    }

    @Override
    public void showData(List<T> data) {
        if (isDestroy || mAdapter == null) {
            return;
        }
        List<T> items = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        // A first page that came back short also makes the next answer replace the list.
        boolean replace = refreshes > 0 || (page == 1 && !hasNextPage);
        if (replace) {
            dataList.clear();
            // Reset because an earlier refresh answer may already have moved page on. Example with
            // pageCount 20 and two refreshes pending: the first answer of 20 moves page from 1 to
            // 2; the second resets it to 1 and moves it to 2 again, not 3.
            page = 1;
        }
        // Never goes below 0, so a plain load-more answer leaves the count alone.
        if (refreshes > 0) {
            refreshes--;
        }
        isLoadingMore = false;
        dataList.addAll(items);
        // A short answer, e.g. 8 of 20, clears hasNextPage and leaves page where it was.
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
        if (hasLoadMore()) {
            mAdapter.setEnableLoadMore(true);
            if (hasNextPage) {
                mAdapter.loadMoreComplete();
            } else {
                // page == 1 here means the list never got past its first page.
                mAdapter.loadMoreEnd(page == 1);
            }
        }
        mEmptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        // Run last, once the paging state is settled, so the waiting refresh starts cleanly.
        runPendingRefresh();
    }

    @Override
    public void getDataFail(String msg) {
        super.getDataFail(msg);
        stopRefreshing();
        // A failed refresh still counts as answered, so a later load-more answer is appended
        // rather than taken for a refresh.
        if (refreshes > 0) {
            refreshes--;
        }
        if (isLoadingMore) {
            isLoadingMore = false;
            // Rows and page stay as they were, so the footer's retry asks for the same page again.
            mAdapter.loadMoreFail();
        }
        runPendingRefresh();
    }

    private void runPendingRefresh() {
        if (refreshPending) {
            refreshPending = false;
            getRefreshData();
        }
    }

    @Override
    public void hideLoading() {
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

    /**
     * How far a list with a LinearLayoutManager is scrolled, in px (rows taken as high as the
     * first visible one).
     */
    public int getScollYDistance(RecyclerView recyclerView) {
        // Other layout managers give 0; GridLayoutManager passes, since it extends
        // LinearLayoutManager.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChild = layoutManager.findViewByPosition(position);
        if (firstVisibleChild == null) {
            return 0;
        }
        // Example: first visible row 3, each row 200 px high, its top at -50 px gives 3 * 200 + 50
        // = 650 px; rows of differing heights make this only an estimate.
        return position * firstVisibleChild.getHeight() - firstVisibleChild.getTop();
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
