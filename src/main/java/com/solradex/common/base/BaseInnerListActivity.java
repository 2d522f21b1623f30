/*
 * Subclasses supply the adapter and loadData. loadData is expected to fetch page number page,
 * since onRefresh and showData set that field just before; the answer comes back through showData
 * or getDataFail. Paging is driven by mLoadMoreState. loadMore only starts in LOAD_MORE_IDLE,
 * onRefresh waits while the state is LOAD_MORE_LOADING, and showData picks the next state from the
 * size of the answer. isRefresh tells showData whether to replace dataList or append to it.
 */
package com.solradex.common.base;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solradex.common.R;
import com.solradex.common.tools.DisplayUtils;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a paged ListView (default layout base_listview, ids listView and
 * swipeRefreshLayout); the paging is that of BaseListActivity. The next page loads when the list
 * is scrolled to its end (or the load-more row is tapped); the empty view is a row below the
 * header. initView() sets up the list: call super.initView() before using mListView or mAdapter.
 */
public abstract class BaseInnerListActivity<P extends BasePresenter, T> extends MvpActivity<P>
        implements IBaseListView<T>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * States of the load-more row (setLoadMoreState).
     */
    public static final int LOAD_MORE_IDLE = 0;
    public static final int LOAD_MORE_LOADING = 1;
    public static final int LOAD_MORE_END = 2;
    public static final int LOAD_MORE_GONE = 3;

    /**
     * The rows the adapter shows; each page is appended, and a refresh clears the list first.
     */
    protected List<T> dataList = new ArrayList<>();
    protected List<T> localData;
    protected String key;
    /**
     * The page the next loadData asks for; it grows by one only after a full page.
     */
    protected int page = 1;
    /**
     * An answer shorter than this means there is no next page.
     */
    protected int pageCount = 20;
    protected boolean hasNextPage = true;
    /**
     * Whether the screen is in the foreground.
     */
    protected boolean isVisible;

    protected ListView mListView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected MultiItemTypeAdapter<T> mAdapter;
    protected View mHeaderView;
    protected View mEmptyView;
    protected TextView tvEmpty;

    private View mLoadMoreView;
    private ProgressBar pbLoadMore;
    private TextView tvLoadMore;
    /**
     * Starts as GONE, so scrolling to the end loads nothing until the first answer has set IDLE.
     */
    private int mLoadMoreState = LOAD_MORE_GONE;
    /**
     * Set when a next page fails, so the end-of-list scroll does not ask again at once.
     */
    private boolean loadMoreFailed;
    /**
     * Set by onRefresh so that the next showData replaces the rows instead of appending.
     */
    private boolean isRefresh;
    /** A refresh asked for while a next page was loading; it runs once that page's answer is in. */
    private boolean refreshPending;

    @Override
    protected int getContentViewRes() {
        return R.layout.base_listview;
    }

    protected abstract MultiItemTypeAdapter<T> getAdapter();

    protected abstract void loadData();

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.listView);
        if (mListView == null) {
            // Subclass layouts must contain a ListView with this id; the refresh layout is
            // optional.
            throw new IllegalStateException(getClass().getName() + ": the layout has no @id/listView");
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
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
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);

        mHeaderView = getHeaderView();
        if (mHeaderView != null) {
            // Added as not selectable. The header and both footers are added before setAdapter,
            // which older platform versions require.
            mListView.addHeaderView(mHeaderView, null, false);
        }
        if (hasEmptyView()) {
            // Wrapped, so that the row shrinks to nothing while the empty view is gone.
            FrameLayout emptyRow = new FrameLayout(mContext);
            mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.base_empty, emptyRow, false);
            // Example: a screen 1920 px high with a 600 px header gives an empty view 1320 px
            // high, but never less than 160 dp.
            int headerHeight = getHeaderHeight();
            if (headerHeight > 0) {
                // Fills the rest of the screen below the header.
                mEmptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.max(DisplayUtils.getScreenHeight(mContext) - headerHeight, DisplayUtils.dip2px(mContext, 160))));
            } else {
                mEmptyView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            tvEmpty = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
            mEmptyView.setVisibility(View.GONE);
            emptyRow.addView(mEmptyView);
            // This row comes before the load-more row, so the empty view sits directly under the
            // header.
            mListView.addFooterView(emptyRow, null, false);
        }
        // Wrapped, so that the row shrinks to nothing while gone.
        FrameLayout loadMoreRow = new FrameLayout(mContext);
        mLoadMoreView = LayoutInflater.from(mContext).inflate(R.layout.base_load_more, loadMoreRow, false);
        pbLoadMore = (ProgressBar) mLoadMoreView.findViewById(R.id.pbLoadMore);
        tvLoadMore = (TextView) mLoadMoreView.findViewById(R.id.tvLoadMore);
        mLoadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap clears the failure mark, so tapping is the way to retry a failed page.
                loadMoreFailed = false;
                loadMore();
            }
        });
        loadMoreRow.addView(mLoadMoreView);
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
                onScrollY(getScrollY(view, firstVisibleItem));
                // After a failed page only a tap on the row asks again.
                if (!loadMoreFailed && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // totalItemCount includes the header and footer rows, so this fires once the
                    // last footer is on screen; loadMore decides whether anything is requested.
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

    protected boolean hasEmptyView() {
        return true;
    }

    /**
     * A view shown above the rows, or null.
     */
    protected View getHeaderView() {
        return null;
    }

    /**
     * The height of the header above the rows (px), 0 when none; the empty view fills the rest
     * of the screen.
     */
    protected int getHeaderHeight() {
        return 0;
    }

    /**
     * How far the list is scrolled (px), reported on every scroll.
     */
    protected void onScrollY(int y) {
    }

    /**
     * An estimate that takes every row above the first visible one to be as high as that row.
     * Example: a 300 px header, 100 px rows, firstVisibleItem 3 and its top at -40 give 40 + 300 +
     * 2 * 100 = 540.
     */
    private int getScrollY(AbsListView view, int firstVisibleItem) {
        View first = view.getChildAt(0);
        if (first == null) {
            return 0;
        }
        int y = -first.getTop();
        if (firstVisibleItem > 0) {
            int headerHeight = mHeaderView != null ? mHeaderView.getHeight() : 0;
            y += headerHeight + (mHeaderView != null ? firstVisibleItem - 1 : firstVisibleItem) * first.getHeight();
        }
        return y;
    }

    private void loadMore() {
        // Requests only when paging is on, a next page exists and no page is loading or has ended.
        // Setting LOADING first keeps further scroll events from requesting twice.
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
        // Before initView the state is only stored.
        if (mLoadMoreView == null) {
            return;
        }
        mLoadMoreView.setVisibility(state == LOAD_MORE_GONE ? View.GONE : View.VISIBLE);
        pbLoadMore.setVisibility(state == LOAD_MORE_LOADING ? View.VISIBLE : View.GONE);
        tvLoadMore.setText(state == LOAD_MORE_LOADING ? R.string.base_loading
                : state == LOAD_MORE_END ? R.string.base_load_end : R.string.base_load_more);
    }

    public void getRefreshData() {
        // The spinner shows only when pull-to-refresh is enabled, but the data reloads either way.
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
        // page is set to 1 before loadData so that the subclass asks for the first page.
        page = 1;
        isRefresh = true;
        loadData();
    }

    @Override
    public void showData(List<T> data) {
        if (isDestroy || mAdapter == null) {
            return;
        }
        // A null answer counts as an empty page, and dataList receives a copy rather than the
        // given list.
        List<T> items = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        // Besides a refresh, the rows are also replaced when the last answer was a short first
        // page: page stayed at 1, so the next load fetches that page again.
        if (isRefresh || (page == 1 && !hasNextPage)) {
            dataList.clear();
        }
        isRefresh = false;
        loadMoreFailed = false;
        dataList.addAll(items);
        // Example with pageCount 20: 20 rows give hasNextPage true and page 2, while 7 rows leave
        // page where it is and end the list.
        hasNextPage = items.size() >= pageCount;
        if (hasNextPage) {
            page++;
        }
        stopRefreshing();
        mAdapter.notifyDataSetChanged();
        if (!hasLoadMore() || dataList.isEmpty()) {
            setLoadMoreState(LOAD_MORE_GONE);
        } else {
            // Example: 7 rows on page 1 hide the row, since the whole list was one short page; 7
            // rows on page 2 show END.
            setLoadMoreState(hasNextPage ? LOAD_MORE_IDLE : page == 1 ? LOAD_MORE_GONE : LOAD_MORE_END);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // A refresh asked for during this page's load runs now that its answer is in.
        runPendingRefresh();
    }

    @Override
    public void getDataFail(String msg) {
        super.getDataFail(msg);
        stopRefreshing();
        // Only a failed next page is marked; the row goes back to IDLE so that a tap can retry it.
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
        // Hiding the loading dialog also stops the pull-to-refresh spinner.
        stopRefreshing();
    }

    private void stopRefreshing() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }
}
