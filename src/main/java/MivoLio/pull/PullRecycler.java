/*
 * Builds its view tree in code: a FrameLayout holding a SwipeRefreshLayout around the
 * RecyclerView, plus two centered state texts over it. mCurrentState is the single guard for
 * requests. onRefresh sets pull-to-refresh, and the scroll listener or a footer retry sets
 * load-more. Only onRefreshCompleted returns it to idle, so the caller must call
 * onRefreshCompleted after every request, success or failure, or no further page is ever asked
 * for. The ILayoutManager supplies the last visible position for the load-more test and the span
 * setup for the adapter.
 */
package MivoLio.pull;

import MivoLio.pull.layoutmanager.ILayoutManager;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;

/**
 * 下拉刷新、上拉加载的列表: a RecyclerView in a SwipeRefreshLayout. Pulling down asks the
 * listener for ACTION_PULL_TO_REFRESH; while load-more is enabled, reaching the last row asks
 * for ACTION_LOAD_MORE_REFRESH and shows the adapter's loading footer. Over the list it can show
 * an empty text (no data) or a no-network text, a tap on which calls OnLoadAgainListener.
 * Both go away once the adapter has rows.
 */
public class PullRecycler extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    public static final int ACTION_IDLE = 0;
    public static final int ACTION_PULL_TO_REFRESH = 1;
    public static final int ACTION_LOAD_MORE_REFRESH = 2;

    public interface OnRecyclerRefreshListener {
        void onRefresh(int action);
    }

    public interface OnLoadAgainListener {
        void onLoadAgain();
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView tvNoData;
    private TextView tvNoNet;
    private ILayoutManager mLayoutManager;
    private BaseListAdapter mAdapter;
    private OnRecyclerRefreshListener listener;
    private OnLoadAgainListener loadAgainListener;
    /**
     * One of ACTION_IDLE, ACTION_PULL_TO_REFRESH or ACTION_LOAD_MORE_REFRESH; anything but idle
     * blocks a new load-more.
     */
    private int mCurrentState = ACTION_IDLE;
    /**
     * Off by default, so no page after the first is asked for until enableLoadMore(true).
     */
    private boolean isLoadMoreEnabled = false;

    public PullRecycler(Context context) {
        super(context);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    private void setUpView() {
        Context context = getContext();
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setColorSchemeColors(0xFF2BB673);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Both texts start hidden, since stateText sets them GONE. They are added after the swipe
        // layout so they draw above the list.
        tvNoData = stateText(context, "暂无数据");
        addView(tvNoData, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tvNoNet = stateText(context, "网络不给力,点击重试");
        tvNoNet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadAgainListener != null) {
                    loadAgainListener.onLoadAgain();
                }
            }
        });
        addView(tvNoNet, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (checkIfNeedLoadMore()) {
                    // Set at once, not in the posted runnable, so scroll callbacks that arrive
                    // before it runs see a busy state and post no second request.
                    mCurrentState = ACTION_LOAD_MORE_REFRESH;
                    // the footer is added after this scroll callback, not inside it
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.onLoadMoreStateChanged(true);
                            // Pull-to-refresh stays off while a page loads; onRefreshCompleted
                            // turns it back on if it is enabled.
                            mSwipeRefreshLayout.setEnabled(false);
                            if (listener != null) {
                                listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
                            }
                        }
                    });
                }
            }
        });
    }

    private static TextView stateText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(0xFF999999);
        tv.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dip2px(context, 20);
        tv.setPadding(padding, padding, padding, padding);
        tv.setVisibility(View.GONE);
        return tv;
    }

    private boolean checkIfNeedLoadMore() {
        // Nothing happens before both setAdapter and setLayoutManager have been called, and
        // nothing while any request runs.
        if (mCurrentState != ACTION_IDLE || !isLoadMoreEnabled || mAdapter == null || mLayoutManager == null) {
            return false;
        }
        // An empty list asks for nothing, because the first page comes by refresh. A retry footer
        // asks for nothing either; it waits for a tap.
        if (mAdapter.getDataCount() == 0 || mAdapter.isNoNetFooterShown()) {
            return false;
        }
        // Example: 20 data rows and no footer give a count of 20, so the request fires once
        // position 19 is visible.
        return mLayoutManager.findLastVisiblePosition() >= mAdapter.getItemCount() - 1;
    }

    public void setOnRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnLoadAgainListener(OnLoadAgainListener listener) {
        this.loadAgainListener = listener;
    }

    public void setLayoutManager(ILayoutManager manager) {
        this.mLayoutManager = manager;
        // Whichever of this and setAdapter comes second sets up the spans, so the order of the two
        // calls does not matter.
        mRecyclerView.setLayoutManager(manager.getLayoutManager());
        if (mAdapter != null) {
            manager.setUpAdapter(mAdapter);
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (decoration != null) {
            mRecyclerView.addItemDecoration(decoration);
        }
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        if (mLayoutManager != null) {
            mLayoutManager.setUpAdapter(adapter);
        }
        // Reached from a tap on the adapter's retry footer and ignored while another request runs.
        // Otherwise it starts the next page as a scroll would, without adding a footer, since the
        // adapter already shows one.
        adapter.setOnFooterRetryListener(new BaseListAdapter.OnFooterRetryListener() {
            @Override
            public void onFooterRetry() {
                if (mCurrentState == ACTION_IDLE) {
                    mCurrentState = ACTION_LOAD_MORE_REFRESH;
                    mSwipeRefreshLayout.setEnabled(false);
                    if (listener != null) {
                        listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
                    }
                }
            }
        });
        // Only changes and inserts hide the state texts. Removing rows never shows them again;
        // that is left to showNoDataView or showNoNetView.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                hideStateViewsIfData();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                hideStateViewsIfData();
            }
        });
    }

    private void hideStateViewsIfData() {
        // Counts data rows only, so a footer alone does not hide the texts.
        if (mAdapter != null && mAdapter.getDataCount() > 0) {
            tvNoData.setVisibility(View.GONE);
            tvNoNet.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the spinner and starts a pull-to-refresh, as if the user had pulled.
     */
    public void setRefreshing() {
        // Posted so it runs after the view is laid out. setRefreshing(true) on the swipe layout
        // does not call its listener, hence the explicit onRefresh.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * Asks the listener for the first page (without showing the spinner when called directly).
     */
    @Override
    public void onRefresh() {
        // Also called by the swipe layout when the user pulls.
        mCurrentState = ACTION_PULL_TO_REFRESH;
        if (listener != null) {
            listener.onRefresh(ACTION_PULL_TO_REFRESH);
        }
    }

    /**
     * Ends the running refresh: hides the spinner, or the loading footer after a page.
     */
    public void onRefreshCompleted() {
        // The footer is removed only after a page. It is kept if loadNoNet has turned it into a
        // retry text, so the user can tap it. After a pull-to-refresh it is left alone.
        if (mCurrentState == ACTION_LOAD_MORE_REFRESH && mAdapter != null && !mAdapter.isNoNetFooterShown()) {
            mAdapter.onLoadMoreStateChanged(false);
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // Restores pull-to-refresh as set by enablePullToRefresh, since a page load switched it
        // off.
        mSwipeRefreshLayout.setEnabled(isPullToRefreshEnabled);
        mCurrentState = ACTION_IDLE;
    }

    private boolean isPullToRefreshEnabled = true;

    public void enablePullToRefresh(boolean enable) {
        isPullToRefreshEnabled = enable;
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void enableLoadMore(boolean enable) {
        isLoadMoreEnabled = enable;
        // While a page loads, the footer is kept; onRefreshCompleted removes it when that page
        // ends.
        if (!enable && mAdapter != null && mCurrentState != ACTION_LOAD_MORE_REFRESH) {
            mAdapter.onLoadMoreStateChanged(false);
        }
    }

    public void showNoDataView(boolean show) {
        tvNoData.setVisibility(show ? View.VISIBLE : View.GONE);
        // The two texts are never visible together: showing one hides the other.
        if (show) {
            tvNoNet.setVisibility(View.GONE);
        }
    }

    public void showNoNetView(boolean show) {
        tvNoNet.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            tvNoData.setVisibility(View.GONE);
        }
    }

    public void setNoDataTxt(String text) {
        tvNoData.setText(text);
    }

    /**
     * While a request runs the no-network text ignores taps, so a tap cannot start a second one.
     */
    public void setNoNetClickable(boolean clickable) {
        tvNoNet.setEnabled(clickable);
    }

    public void setSelection(int position) {
        // Jumps without animation. The position is an adapter position, with the footer counted.
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * With clipToPadding off, rows scroll through this padding instead of being cut off at it.
     */
    public void setReclylerPaddiing(int left, int top, int right, int bottom) {
        mRecyclerView.setPadding(left, top, right, bottom);
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }
}
