/*
 * Base for an activity that shows a paged list and, if asked, the device's last known place.
 * initView() builds the list from the layout and the subclass's hooks. A refresh or the load-more
 * listener calls the subclass's loadData(), whose answer must reach showData() or getDataFail().
 * isLoadingMore and refreshPending keep the two kinds of request apart: a refresh asked for during
 * a next-page load is put off and started from showData() or getDataFail(). The location part
 * reads the newest last known fix, caches it as JSON and reports it to onLocationSuccess() on the
 * main thread.
 */
package com.solradex.common.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solradex.common.R;
import com.solradex.common.model.LocationBean;
import com.solradex.common.tools.RecyclerViewDivider;
import com.solradex.common.tools.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a paged RecyclerView (default layout base_list). initView() sets up the list:
 * call super.initView() before using mRecyclerView, mAdapter, mEmptyView or tvEmpty.
 * <p>
 * Paging: loadData() asks for page {@link #page}; the answer comes back in showData(). A refresh
 * (getRefreshData(), swipe) asks for page 1 and replaces the list; other answers are appended.
 * A full page (pageCount items) means there is a next page, and page moves on to it.
 */
public abstract class BaseListActivity<P extends BasePresenter, T> extends MvpActivity<P>
        implements IBaseListView<T>, SwipeRefreshLayout.OnRefreshListener {

    protected List<T> dataList = new ArrayList<>();
    /**
     * The cached first page a subclass shows before the network answers.
     */
    protected List<T> localData;
    /**
     * The cache key of this list.
     */
    protected String key;
    protected int page = 1;
    /**
     * Page size; showData() compares every answer's size to it, so a subclass changes it before
     * the first load.
     */
    protected int pageCount = 20;
    protected boolean hasNextPage = true;
    protected boolean hasPrePage;
    /**
     * True until the first answer has been shown.
     */
    protected boolean isFirst = true;
    /**
     * When the last refresh started (ms).
     */
    protected long startTime;

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    protected View mEmptyView;
    protected TextView tvEmpty;

    /**
     * The last known place, set before onLocationSuccess().
     */
    protected LocationBean location;

    /**
     * Set by onRefresh(); the next showData() clears it and replaces dataList. A failed refresh
     * leaves it set, so the following answer still replaces the list.
     */
    private boolean isRefresh;
    /**
     * True from a load-more request until its answer or failure; while set, onRefresh() only
     * records refreshPending.
     */
    private boolean isLoadingMore;
    /** A refresh asked for while a next page was loading; it runs once that page's answer is in. */
    private boolean refreshPending;
    private LocationManager mLocationManager;
    /**
     * Main-looper handler, made by initLocation() or lazily by startLocation().
     */
    private Handler mHandler;
    /**
     * The onLocationSuccess() post still waiting to run, or null; kept so stopLocation() can
     * cancel it.
     */
    private Runnable mLocationCallback;

    @Override
    protected int getContentViewRes() {
        return R.layout.base_list;
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    protected abstract void loadData();

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Every later step uses the list, so a layout without it is reported at once by class name
        // rather than failing further down.
        if (mRecyclerView == null) {
            throw new IllegalStateException(getClass().getName() + ": the layout has no @id/recyclerview");
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Swipe refresh is optional: a layout without it still pages, and getRefreshData() then
        // loads without a spinner.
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
        if (hasEmptyView()) {
            // Inflated against the list only for its layout params, not attached; the adapter
            // shows it when there are no rows.
            mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.base_empty, mRecyclerView, false);
            tvEmpty = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
            mEmptyView.setVisibility(View.GONE);
            mAdapter.setEmptyView(mEmptyView);
        }
        View header = getHeaderView();
        if (header != null) {
            mAdapter.addHeaderView(header);
            // Only with a header is the header kept visible beside the empty view.
            mAdapter.setHeaderFooterEmpty(true, true);
        }
        // With hasLoadMore() false no listener is set and showData() leaves load-more alone, so
        // only the first page is ever shown.
        if (hasLoadMore()) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (hasNextPage) {
                        // Marks this load so onRefresh() waits for its answer instead of having it
                        // taken for a refresh.
                        isLoadingMore = true;
                        loadData();
                    } else {
                        // The adapter asked for more after the last page was already known; it is
                        // told the list has ended.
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

    protected boolean hasEmptyView() {
        return true;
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
     * Reloads from page 1 (showing the refresh spinner when swipe refresh is on).
     */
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
        // Taken only when the reload really starts, not when it is put off.
        startTime = System.currentTimeMillis();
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
        // Page 1 again after the last page was page 1 is a reload as well.
        boolean replace = isRefresh || (page == 1 && !hasNextPage);
        if (replace) {
            dataList.clear();
        }
        isRefresh = false;
        // Cleared before runPendingRefresh() below, so a refresh waiting on this page can start.
        isLoadingMore = false;
        isFirst = false;
        dataList.addAll(items);
        // Example with pageCount 20: an answer of 20 sets hasNextPage and moves page from 1 to 2;
        // an answer of 13 clears it and page stays, so a later load-more request only ends the
        // list.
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
        if (mEmptyView != null) {
            mEmptyView.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Last, once all paging state is settled, so the waiting refresh starts from page 1 with
        // nothing in flight.
        runPendingRefresh();
    }

    @Override
    public void getDataFail(String msg) {
        super.getDataFail(msg);
        stopRefreshing();
        // Only a failed next page puts the footer into its failed state; a failed refresh just
        // stops the spinner and leaves the old rows.
        if (isLoadingMore) {
            isLoadingMore = false;
            mAdapter.loadMoreFail();
        }
        runPendingRefresh();
    }

    private void runPendingRefresh() {
        if (refreshPending) {
            refreshPending = false;
            // Goes through getRefreshData() so the spinner shows again for the delayed refresh.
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

    // ------------------------------------------------------------------ location

    protected void initLocation() {
        // Only fetches the service; startLocation() reads last known fixes and never asks for
        // updates.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Takes the newest last known fix of the device (when location may be read; it is kept
     * under "LOCATION"), else the place kept under "LOCATION", and reports it through
     * onLocationSuccess(). Without either, nothing is reported.
     */
    protected void startLocation() {
        if (mHandler == null) {
            // Lets a subclass call startLocation() without calling initLocation() first.
            initLocation();
        }
        LocationBean bean = lastKnownLocation(mContext, mLocationManager);
        if (bean != null) {
            // A fix read now overwrites the cached one, so the cache holds the newest place read
            // here.
            SPUtil.put(mContext, "LOCATION", new Gson().toJson(bean));
        } else {
            String json = (String) SPUtil.get(mContext, "LOCATION", "");
            if (!TextUtils.isEmpty(json)) {
                // Without a fix now, e.g. no permission or no enabled provider with a fix, the
                // last cached place is used instead.
                bean = new Gson().fromJson(json, LocationBean.class);
            }
        }
        if (bean == null) {
            return;
        }
        location = bean;
        // Cancels an earlier report still waiting, so two quick calls give one
        // onLocationSuccess(), not two.
        stopLocation();
        mLocationCallback = new Runnable() {
            @Override
            public void run() {
                mLocationCallback = null;
                // The post runs after startLocation() has returned; an activity destroyed
                // meanwhile is not called back.
                if (!isDestroy) {
                    onLocationSuccess();
                }
            }
        };
        // Posted rather than called, so onLocationSuccess() never runs inside the caller's own
        // startLocation() call.
        mHandler.post(mLocationCallback);
    }

    protected void stopLocation() {
        if (mHandler != null && mLocationCallback != null) {
            mHandler.removeCallbacks(mLocationCallback);
            mLocationCallback = null;
        }
    }

    /**
     * Called when {@link #location} is set.
     */
    public void onLocationSuccess() {
    }

    /**
     * The newest last known fix of the enabled providers; null without one or without permission.
     */
    public static LocationBean lastKnownLocation(Context context, LocationManager manager) {
        // Either location permission is enough; without both, null is returned before any provider
        // is asked.
        if (manager == null
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        Location best = null;
        try {
            // Only enabled providers are asked, and the fix with the latest time wins, e.g. a
            // network fix 10 s old beats a GPS fix 5 min old.
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            // A permission lost while reading ends in null rather than an exception.
            return null;
        }
        if (best == null) {
            return null;
        }
        // Only latitude and longitude are kept from the fix.
        LocationBean bean = new LocationBean();
        bean.latitude = best.getLatitude();
        bean.longitude = best.getLongitude();
        return bean;
    }

    @Override
    protected void onDestroy() {
        // Removes a report still waiting before the activity goes away.
        stopLocation();
        super.onDestroy();
    }
}
