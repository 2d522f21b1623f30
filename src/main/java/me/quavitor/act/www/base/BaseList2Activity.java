/*
 * Abstract base for a screen that pages a ListView, with swipe-to-refresh and load-more. initView
 * sets up the toolbar, the status bar and an inflated footer, and initEvent then wires the footer
 * tap and the scroll listener, so initView must run first. Loads are guarded by mCurrentState: a
 * swipe, a footer tap or reaching the end of the list moves it off ACTION_IDLE, and the load
 * callbacks end in onRefreshCompleted, which returns it to ACTION_IDLE. While scrolling, rows that
 * leave the screen have their video player stopped, and an optional listener receives the scroll
 * offset near the top.
 */
package me.quavitor.act.www.base;

import IxroLia.base.DataManager;

import PrideVel.DensityUtil;
import PrideVel.NetWorkUtil;
import PrideVel.SystemBarHelper;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.backends.pipeline.Fresco;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.Map;

import me.quavitor.act.www.R;

@SuppressWarnings("ALL")
public abstract class BaseList2Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Values shared by action and mCurrentState: 0 means no load is running, 1 means a
     * pull-to-refresh and 2 means a load-more.
     */
    protected static final int ACTION_PULL_TO_REFRESH = 1;
    protected static final int ACTION_LOAD_MORE_REFRESH = 2;
    public static final int ACTION_IDLE = 0;
    @Bind(R.id.tvRight)
    public TextView tvRight;
    @Bind(R.id.ivRight)
    public ImageView ivRight;
    @Bind(R.id.iv_nodata)
    public ImageView ivNodata;
    @Bind(R.id.toolbar)
    public Toolbar mToolbar;
    @Bind(R.id.listView)
    public ListView listView;
    @Bind(R.id.appBarLayout)
    public RelativeLayout appBarLayout;
    @Bind(R.id.line)
    public View line;
    @Bind(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.llNodata)
    public LinearLayout llNodata;
    @Bind(R.id.llNoNet)
    public LinearLayout llNoNet;
    @Bind(R.id.tv_nodata)
    public TextView tvNodata;
    /**
     * action holds the kind of the last requested load. page starts at 1, and onRefresh(int)
     * resets it to 1 on each pull-to-refresh.
     */
    protected int action = ACTION_PULL_TO_REFRESH;
    protected int page = 1;
    protected String url = "", key;
    protected DataManager dataManager;
    protected Map<String, String> params;
    protected LinearLayout llFooter;
    protected int pageSize = 15;
    protected View footerView;
    protected ProgressBar pbLoading;
    protected TextView tvOver;
    /**
     * Guards against overlapping loads. The footer tap and the end-of-list check start a load-more
     * only while this is ACTION_IDLE, and onRefreshCompleted sets it back.
     */
    protected int mCurrentState = ACTION_IDLE;
    /**
     * Adapter positions of the first and one-past-last visible rows at the last recorded scroll
     * step. onScroll compares new positions with these to tell the scroll direction.
     */
    public int mFirstVisibleItem, mLastVisibleItem;
    /**
     * isLoadMoreEnabled starts false, so reaching the list end loads nothing until a subclass or
     * loadError turns it on. isPullToRefreshEnabled decides whether onRefreshCompleted re-enables
     * the swipe layout.
     */
    protected boolean isLoadMoreEnabled = false, isPullToRefreshEnabled = true;
    /**
     * True while the list is dragged or flung, false once it settles.
     */
    protected boolean isScroll = false;


    protected boolean canBack() {
        return false;
    }

    protected String getMainTitle() {
        return "优美时光";
    }

    @Override
    public void onLocationSuccess() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_weiyu_list;
    }

    protected boolean hasPadding() {
        return false;
    }

    /**
     * Stops the video player inside a row that is leaving view. Null views and rows without
     * R.id.videoPlayer are skipped. Only a player whose currentState is 2 or 7 is switched to UI
     * state 6, after which all players are released.
     */
    public void GCView(View view) {
        if (view != null) {
            if (view.findViewById(R.id.videoPlayer) != null) {
                JCVideoPlayer videoPlayer = (JCVideoPlayer) view.findViewById(R.id.videoPlayer);
                if (videoPlayer != null && (videoPlayer.currentState == 2 || videoPlayer
                        .currentState == 7)) {
                    videoPlayer.setUiWitStateAndScreen(6);
                    JCVideoPlayer.releaseAllVideos();
                }
            }
        }

    }

    /**
     * Row views that were first and last on screen at the last recorded scroll step. onScroll
     * passes one of them to GCView when it moves off.
     */
    private View fistView, lastView;

    @Override
    public void initView() {
        super.initView();
        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);
        // The footer is inflated without a parent. Its llFooter, pbLoading and tvOver are kept in
        // fields used by initEvent and the load callbacks.
        footerView = LayoutInflater.from(context).inflate(R.layout.widget_pull_to_refresh_footer, null, false);
        llFooter = (LinearLayout) footerView.findViewById(R.id.llFooter);
        pbLoading = (ProgressBar) footerView.findViewById(R.id.pb_loading);
        tvOver = (TextView) footerView.findViewById(R.id.tv_over);
        // Sets the flag as well as the layout, so that onRefreshCompleted later knows to re-enable
        // swiping after a load-more disabled it.
        enablePullToRefresh(true);
        if (hasPadding()) {
            int padding = DensityUtil.dip2px(context, 10);
            listView.setPadding(padding, padding, padding, padding);
        }
        listView.setFooterDividersEnabled(false);
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this);
        SystemBarHelper.setHeightAndPadding(this, appBarLayout);
        mToolbar.setTitle(getMainTitle());
        // canBack is false here, so the back arrow and home-as-up appear only if a subclass
        // overrides it. The action bar is read after setSupportActionBar so that it wraps this
        // toolbar.
        if (canBack()) {
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
        }
        setSupportActionBar(mToolbar);
        if (canBack()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Relies on initView having filled llFooter, pbLoading and tvOver; if called earlier, the
     * first line throws NullPointerException.
     */
    public void initEvent() {
        llFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while any load is running is ignored. After loadError the state is already
                // ACTION_IDLE, so a tap then acts as a retry.
                if (mCurrentState != ACTION_IDLE) {
                    return;
                }
                pbLoading.setVisibility(View.VISIBLE);
                tvOver.setText("正在加载");
                // The 300 ms delay lets the footer show its loading text before the request
                // starts. mCurrentState is checked on the tap and again when the delay ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentState != ACTION_IDLE) {
                            return;
                        }
                        // Swiping is disabled while the load-more runs so that a pull cannot start
                        // on top of it; onRefreshCompleted re-enables it.
                        mCurrentState = ACTION_LOAD_MORE_REFRESH;
                        action = ACTION_LOAD_MORE_REFRESH;
                        swipeRefreshLayout.setEnabled(false);
                        onRefresh(ACTION_LOAD_MORE_REFRESH);
                    }
                }, 300);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When the list comes to rest with its last position visible (for example
                    // getCount() 16 and last visible position 15), and no load is running and
                    // load-more is enabled, a load-more starts. It is set up the same way as the
                    // footer tap but without the delay.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isScroll = false;
                        // 空闲时滑动到列表最后一个且允许加载更多，加载更多
                        if (view.getLastVisiblePosition() == (view.getCount() - 1) && mCurrentState == ACTION_IDLE &&
                                isLoadMoreEnabled) {
                            pbLoading.setVisibility(View.VISIBLE);
                            tvOver.setText("正在加载");
                            mCurrentState = ACTION_LOAD_MORE_REFRESH;
                            action = ACTION_LOAD_MORE_REFRESH;
                            swipeRefreshLayout.setEnabled(false);
                            onRefresh(ACTION_LOAD_MORE_REFRESH);
                        }
                        // Image loading is paused only during a fling and resumed when scrolling
                        // stops; a slow touch drag keeps loading images.
                        Fresco.getImagePipeline().resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isScroll = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        isScroll = true;
                        Fresco.getImagePipeline().pause();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Moving down: the first visible position has grown past the recorded one.
                // Example: recorded first 0, now first 1 with 6 visible, so the record becomes 1
                // and 7. The row that was on top at the last step goes to GCView, which skips it
                // if it is still null on the first step.
                if (mFirstVisibleItem < firstVisibleItem) { // 下滑
                    mFirstVisibleItem = firstVisibleItem;
                    mLastVisibleItem = firstVisibleItem + visibleItemCount;
                    GCView(fistView);
                    fistView = view.getChildAt(0);
                    lastView = view.getChildAt(visibleItemCount - 1);
                } else if (mLastVisibleItem > (firstVisibleItem + visibleItemCount)) {
                    // Moving up: the recorded end is past the new one. Example: recorded 1 and 7,
                    // now first 0 with 6 visible; since 7 > 6 the record becomes 0 and 6, and the
                    // previous bottom row goes to GCView.
                    mFirstVisibleItem = firstVisibleItem;
                    mLastVisibleItem = firstVisibleItem + visibleItemCount;
                    GCView(lastView);
                    fistView = view.getChildAt(0);
                    lastView = view.getChildAt(visibleItemCount - 1);
                }
                if (scrollYListener != null) {
                    // The offset is reported only while position 0 is the first visible row, so
                    // the listener gets no updates once the top row has scrolled out.
                    if(firstVisibleItem == 0){
                        scrollYListener.OnScrollY(getScrollY());
                    }
                }
            }
        });
    }

    /**
     * Estimates the scroll offset in pixels from the first visible child, assuming every row has
     * that child's height. Example: first visible position 3, row height 200 and child top -50
     * give 50 + 600 = 650. With no children it returns 0.
     */
    public int getScrollY() {
        int scrollY = 0;
        View c = listView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight() ;
        }
        return scrollY;

    }

    @Override
    public void loadNoMore() {
        super.loadNoMore();
        // Ends the running load and turns the footer into a disabled end marker, so taps on it no
        // longer start a load-more.
        if (!isDestroy) {
            onRefreshCompleted();
            pbLoading.setVisibility(View.GONE);
            tvOver.setText("-End-");
            llFooter.setEnabled(false);
        }
    }

    @Override
    public void loadError() {
        // After ending the load, the response depends on what is shown. With an empty list and no
        // network, the no-network view appears, and a tap on it hides it and requests a
        // pull-to-refresh. With rows already loaded, the footer becomes a tap-to-reload prompt and
        // load-more is enabled. An empty list with network available, or a null dataManager, gets
        // nothing beyond the completed refresh.
        if (!isDestroy) {
            onRefreshCompleted();
            if (dataManager != null) {
                if (dataManager.dataList.size() == 0) {
                    if (!NetWorkUtil.isNetworkAvailable(context)) {
                        llNoNet.setVisibility(View.VISIBLE);
                        llNoNet.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                llNoNet.setVisibility(View.GONE);
                                onRefresh(ACTION_PULL_TO_REFRESH);
                            }
                        });
                    }
                } else {
                    pbLoading.setVisibility(View.GONE);
                    tvOver.setText("点击重新加载");
                    isLoadMoreEnabled = true;
                }
            }
        }
    }

    @Override
    public void showNoData() {
        if (!isDestroy) {
            onRefreshCompleted();
        }
    }

    @Override
    public void showNoServer() {
        super.showNoServer();
        if (!isDestroy) {
            onRefreshCompleted();
        }
    }

    @Override
    public void loadFinish() {
        super.loadFinish();
    }

    /**
     * The null check lets this be called before the views are bound; the flag is recorded either
     * way.
     */
    public void enablePullToRefresh(boolean enablePullToRefresh) {
        this.isPullToRefreshEnabled = enablePullToRefresh;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enablePullToRefresh);
        }
    }

    /**
     * Swiping is re-enabled only if pull-to-refresh is allowed. The spinner is stopped only for a
     * pull, because a load-more shows its progress in the footer instead. Every call leaves
     * mCurrentState at ACTION_IDLE.
     */
    public void onRefreshCompleted() {
        if (!isDestroy) {
            if (isPullToRefreshEnabled) {
                swipeRefreshLayout.setEnabled(true);
            }
            switch (mCurrentState) {
                case ACTION_PULL_TO_REFRESH:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
            mCurrentState = ACTION_IDLE;

        }

    }

    /**
     * Sets only action, plus page = 1 for a pull, and does not touch mCurrentState. Callers that
     * need the guard set that themselves, as onRefresh() and the load-more paths do.
     */
    public void onRefresh(int action) {
        if (!isDestroy) {
            this.action = action;
            if (action == ACTION_PULL_TO_REFRESH) {
                page = 1;
            }

        }
    }

    /**
     * Called by SwipeRefreshLayout on a pull. It marks the state before delegating, so the
     * end-of-list check and the footer tap stay blocked until the load completes.
     */
    @Override
    public void onRefresh() {
        if (!isDestroy) {
            mCurrentState = ACTION_PULL_TO_REFRESH;
            onRefresh(ACTION_PULL_TO_REFRESH);
        }
    }

    /**
     * Posting to the layout puts the spinner and refresh into the view's message queue rather than
     * running them immediately. The refresh then takes the same path as a user pull.
     */
    public void setRefreshing() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    public interface OnListRefreshListener {
        void onRefresh(int action);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled as a back press;
        // other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Optional; onScroll calls it only when it is non-null.
     */
    protected OnScrollYListener scrollYListener;

    public void setOnScrollYListener(OnScrollYListener onScrollYListener) {
        this.scrollYListener = onScrollYListener;

    }

    public interface OnScrollYListener {
        void OnScrollY(int py);
    }
}
