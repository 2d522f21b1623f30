/*
 * Pages the same way as BaseInnerListActivity, but the fragment owns its presenter. initView
 * creates the presenter and onDestroyView detaches it, so each new view gets a fresh presenter and
 * a fresh list, since initView also resets every paging field. The empty view comes from the
 * layout instead of a footer row, and its bottom padding takes the height of the header above the
 * page. The host passes searches through loadData(String), which stores mKeyWord and refreshes.
 * The pager hands in its OuterScroller through setOuterScroller.
 */
package com.solradex.common.base;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.culiu.mhvp.core.InnerScrollerContainer;
import com.culiu.mhvp.core.OuterScroller;
import com.solradex.common.R;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with a paged ListView (layout base_inner_list), also usable as a page of a
 * MagicHeaderViewPager. The paging is that of BaseListActivity; the next page loads when the
 * list is scrolled to its end (or the load-more row is tapped). initView() creates the
 * presenter and sets up the list: call super.initView() first.
 */
public abstract class BaseInnerListFragment<P extends BasePresenter, T> extends BaseFragment
        implements IBaseListView<T>, SwipeRefreshLayout.OnRefreshListener, InnerScrollerContainer {

    /**
     * States of the load-more row (setLoadMoreState).
     */
    public static final int LOAD_MORE_IDLE = 0;
    public static final int LOAD_MORE_LOADING = 1;
    public static final int LOAD_MORE_END = 2;
    public static final int LOAD_MORE_GONE = 3;

    /**
     * Created in initView through createPresenter and detached in onDestroyView.
     */
    protected P mvpPresenter;

    protected List<T> dataList = new ArrayList<>();
    protected List<T> localData;
    protected String key;
    protected int page = 1;
    protected int pageCount = 20;
    protected boolean hasNextPage = true;
    /**
     * The current search; loadData(String) sets it before refreshing.
     */
    protected String mKeyWord;
    /**
     * Whether the user sees this page now (resumed, and the current page of its pager).
     */
    protected boolean isVisible;

    protected ListView mListView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected MultiItemTypeAdapter<T> mAdapter;
    protected View mEmptyView;
    protected TextView tvEmpty;

    protected OuterScroller mOuterScroller;
    /**
     * This page's index in the pager, passed together with mOuterScroller through
     * setOuterScroller.
     */
    protected int mPosition;

    private View mLoadMoreView;
    private ProgressBar pbLoadMore;
    private TextView tvLoadMore;
    /**
     * Starts as GONE, so the end-of-list scroll loads nothing until the first answer has set IDLE.
     */
    private int mLoadMoreState = LOAD_MORE_GONE;
    private boolean isRefresh;
    /** A refresh asked for while a next page was loading; it runs once that page's answer is in. */
    private boolean refreshPending;
    private boolean loadMoreFailed;

    @Override
    protected int getContentViewRes() {
        return R.layout.base_inner_list;
    }

    protected abstract P createPresenter();

    protected abstract MultiItemTypeAdapter<T> getAdapter();

    protected abstract void loadData();

    @Override
    public void setOuterScroller(OuterScroller outerScroller, int myPosition) {
        mOuterScroller = outerScroller;
        mPosition = myPosition;
    }

    @Override
    protected void initView() {
        // A new view starts a new list.
        dataList.clear();
        page = 1;
        hasNextPage = true;
        isRefresh = false;
        refreshPending = false;
        loadMoreFailed = false;
        // A new presenter is made for every view, matching the detach in onDestroyView.
        mvpPresenter = createPresenter();

        // The layout must hold views with the ids listView and emptyView; the refresh layout is
        // optional.
        mListView = (ListView) mRootView.findViewById(R.id.listView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefreshLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.base_refresh_color);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mSwipeRefreshLayout.setEnabled(canRefresh());
        }
        if (hasDivider()) {
            mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mContext, R.color.base_line_color)));
            mListView.setDividerHeight(1);
        } else {
            mListView.setDivider(null);
            mListView.setDividerHeight(0);
        }
        mListView.setFooterDividersEnabled(false);

        mEmptyView = mRootView.findViewById(R.id.emptyView);
        tvEmpty = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
        mEmptyView.setVisibility(View.GONE);
        int headerHeight = getHeaderHeight();
        if (headerHeight > 0) {
            // Below a header of that height only the rest of the screen is seen.
            mEmptyView.setPadding(0, 0, 0, headerHeight);
        }

        // Wrapped, so that the row shrinks to nothing while gone.
        FrameLayout loadMoreRow = new FrameLayout(mContext);
        mLoadMoreView = LayoutInflater.from(mContext).inflate(R.layout.base_load_more, loadMoreRow, false);
        pbLoadMore = (ProgressBar) mLoadMoreView.findViewById(R.id.pbLoadMore);
        tvLoadMore = (TextView) mLoadMoreView.findViewById(R.id.tvLoadMore);
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap clears the failure mark, so it is the only retry after a failed page.
                loadMoreFailed = false;
                loadMore();
            }
        });
        loadMoreRow.addView(mLoadMoreView);
        // The footer is added before setAdapter, which older platform versions require.
        mListView.addFooterView(loadMoreRow, null, false);
        setLoadMoreState(LOAD_MORE_GONE);

        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // After a failed page only a tap on the row asks again.
                if (!loadMoreFailed && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // totalItemCount includes the load-more footer, so this fires once the last
                    // row is on screen; loadMore decides whether anything is requested.
                    loadMore();
                }
            }
        });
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

    /**
     * The height of the header shown above this page (px), 0 when none.
     */
    protected int getHeaderHeight() {
        return 0;
    }

    private void loadMore() {
        // Requests only when paging is on, a next page exists and no page is loading or has ended.
        // Setting LOADING first keeps further scroll events from requesting again.
        if (hasLoadMore() && hasNextPage && mLoadMoreState == LOAD_MORE_IDLE) {
            setLoadMoreState(LOAD_MORE_LOADING);
            loadData();
        }
    }

    /**
     * Shows the load-more row as LOAD_MORE_IDLE (tap to load), LOAD_MORE_LOADING, LOAD_MORE_END
     * (no more) or hides it (LOAD_MORE_GONE).
     */
    public void setLoadMoreState(int state) {
        mLoadMoreState = state;
        if (mLoadMoreView == null) {
            return;
        }
        mLoadMoreView.setVisibility(state == LOAD_MORE_GONE ? View.GONE : View.VISIBLE);
        pbLoadMore.setVisibility(state == LOAD_MORE_LOADING ? View.VISIBLE : View.GONE);
        tvLoadMore.setText(state == LOAD_MORE_LOADING ? R.string.base_loading
                : state == LOAD_MORE_END ? R.string.base_load_end : R.string.base_load_more);
    }

    /**
     * Searches keyWord from page 1, unless it is the current search.
     */
    @Override
    public void loadData(String keyWord) {
        // A null keyword, or the one already searched, changes nothing. Example: "a" followed by
        // "a" loads once, while "a" followed by "b" reloads from page 1.
        if (keyWord != null && !keyWord.equals(mKeyWord)) {
            mKeyWord = keyWord;
            getRefreshData();
        }
    }

    public void getRefreshData() {
        // The spinner shows only when pull-to-refresh is enabled; the reload runs either way.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isEnabled()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (mLoadMoreState == LOAD_MORE_LOADING) {
            // A next page is still loading; its answer must not be taken for the refresh, so the
            // refresh waits for it.
            refreshPending = true;
            return;
        }
        // page is reset before loadData so that the subclass asks for the first page.
        page = 1;
        isRefresh = true;
        loadData();
    }

    @Override
    public void showData(List<T> data) {
        if (isDestroy || mAdapter == null) {
            return;
        }
        // A null answer counts as an empty page, and dataList receives its own copy.
        List<T> items = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        // A short first page leaves page at 1, so a later load fetches page 1 again and must
        // replace the rows, not append to them.
        if (isRefresh || (page == 1 && !hasNextPage)) {
            dataList.clear();
        }
        isRefresh = false;
        loadMoreFailed = false;
        dataList.addAll(items);
        // With pageCount 20, a 20-row answer moves page on and keeps paging; a shorter answer ends
        // the list.
        hasNextPage = items.size() >= pageCount;
        if (hasNextPage) {
            page++;
        }
        stopRefreshing();
        mAdapter.notifyDataSetChanged();
        if (!hasLoadMore() || dataList.isEmpty()) {
            setLoadMoreState(LOAD_MORE_GONE);
        } else {
            // A short answer after page 1 shows END, while a single short page hides the row.
            setLoadMoreState(hasNextPage ? LOAD_MORE_IDLE : page == 1 ? LOAD_MORE_GONE : LOAD_MORE_END);
        }
        mEmptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        // A refresh that waited for this page runs now.
        runPendingRefresh();
    }

    @Override
    public void getDataFail(String msg) {
        super.getDataFail(msg);
        stopRefreshing();
        // Only a failed next page is marked; back in IDLE, a tap on the row retries it.
        if (mLoadMoreState == LOAD_MORE_LOADING) {
            loadMoreFailed = true;
            setLoadMoreState(LOAD_MORE_IDLE);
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
        if (mListView != null) {
            // Position 0 is the first row, since this list adds no header.
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // True only when the pager shows this page and the fragment is resumed, because the hint
        // can arrive before the fragment is resumed.
        isVisible = isVisibleToUser && isResumed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the pager's hint decides.
        isVisible = getUserVisibleHint();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mvpPresenter != null) {
            // Runs after super.onDestroyView has set isDestroy and released the binding; initView
            // makes a new presenter for the next view.
            mvpPresenter.detachView();
        }
    }
}
