/*
 * Base class for list screens that combines a SwipeRefreshLayout pull-to-refresh with a
 * footer-driven load-more on a ListView. It sets up the toolbar, footer and scroll handling, while
 * subclasses override onRefresh(int) to request a page and fill dataManager. Two fields keep the
 * state: mCurrentState says whether a request is running and is reset to ACTION_IDLE by
 * onRefreshCompleted, while action records whether the last request was a pull or a load-more.
 * Loader callbacks such as loadError and loadNoMore update the footer text, and scrolling releases
 * video players in rows that leave the screen.
 */
package me.quavitor.act.www.fragment;

import IxroLia.base.DataManager;

import PrideVel.DensityUtil;
import PrideVel.NetWorkUtil;
import PrideVel.SystemBarHelper;

import MivoLio.LinearLayoutEx;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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

/**
 * 描述：列表Fragment基类
 **/
public abstract class BaseList2Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Views bound from the layout by the view binder when the fragment's view is created.
     */
    @Bind(R.id.ivRight)
    ImageView ivRight;
    @Bind(R.id.tvRight)
    TextView tvRight;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.appBarLayout)
    RelativeLayout appBarLayout;
    @Bind(R.id.mainLayout)
    LinearLayoutEx mainLayout;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.llNodata)
    LinearLayout llNodata;
    @Bind(R.id.llNoNet)
    LinearLayout llNoNet;
    @Bind(R.id.iv_nodata)
    ImageView ivNodata;
    /**
     * Footer views are inflated in initView and are null until then.
     */
    protected LinearLayout llFooter;
    protected ProgressBar pbLoading;
    protected TextView tvOver;
    protected View footerView;// footerview
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kind of the last request; showData in subclasses clears the list only when this is
     * ACTION_PULL_TO_REFRESH.
     */
    protected int action = ACTION_PULL_TO_REFRESH;// 动作
    /**
     * Next page to request; reset to 1 by onRefresh(int) on a pull.
     */
    protected int page = 1;
    protected String url = "";// listviewurl
    protected Map<String, String> params;
    /**
     * A response shorter than this many rows switches load-more off.
     */
    protected int pageSize = 15; // 页面条数
    public static final int ACTION_IDLE = 0;
    public static final int ACTION_PULL_TO_REFRESH = 1;
    public static final int ACTION_LOAD_MORE_REFRESH = 2;
    /**
     * ACTION_IDLE means no request is running; the footer and scroll triggers start a load-more
     * only in that state.
     */
    protected int mCurrentState = ACTION_IDLE;
    protected boolean isLoadMoreEnabled = false;// 是否可以加载更多
    protected boolean isPullToRefreshEnabled = false;// 是否可以下拉刷新
    /**
     * Row range from the last onScroll step that changed it, used to tell which edge row left the
     * screen.
     */
    public int mFirstVisibleItem;
    public int mLastVisibleItem;
    /**
     * Top and bottom row views at that step, checked for a running video once they scroll away.
     */
    private View fistView;
    private View lastView;
    public boolean isOpen = false;
    /**
     * Cache key set by subclasses and passed with each page request.
     */
    protected String key;

    protected boolean canBack() {
        return false;
    }

    protected boolean hasPadding() {
        return false;
    }

    protected String getMainTitle() {
        return "优美时光";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_weiyu_list;
    }

    // 滑出屏幕的条目若在播放视频，则停止并释放播放器
    public void GCView(View cur) {
        // Only a row containing a videoPlayer whose currentState is 2 or 7 is reset and all
        // players released; other rows are left untouched.
        if (cur != null && cur.findViewById(R.id.videoPlayer) != null) {
            JCVideoPlayer video = (JCVideoPlayer) cur.findViewById(R.id.videoPlayer);
            if (video != null) {
                if (video.currentState == 2 || video.currentState == 7) {
                    video.setUiWitStateAndScreen(6);
                    JCVideoPlayer.releaseAllVideos();
                }
            }
        }
    }

    /**
     * The toolbar's home button closes the whole activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getActivity().finish();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void initView() {
        super.initView();
        swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The footer is inflated without a parent so it can be added to the ListView later.
        footerView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.widget_pull_to_refresh_footer, null, false);
        llFooter = (LinearLayout) footerView.findViewById(R.id.llFooter);
        pbLoading = (ProgressBar) footerView.findViewById(R.id.pb_loading);
        tvOver = (TextView) footerView.findViewById(R.id.tv_over);
        listView.setSelector(R.drawable.selector);
        listView.setFooterDividersEnabled(false);
        // hasPadding and canBack are hooks that subclasses override to add 10 dp list padding or a
        // back icon.
        if (hasPadding()) {
            int p = DensityUtil.dip2px(context, 10f);
            listView.setPadding(p, p, p, p);
        }
        if (canBack()) {
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
        }
        // The host activity must be an AppCompatActivity, because the toolbar is installed as its
        // support action bar.
        SystemBarHelper.immersiveStatusBar(getActivity());
        SystemBarHelper.setStatusBarDarkMode(getActivity());
        SystemBarHelper.setHeightAndPadding(getActivity(), appBarLayout);
        toolbar.setTitle(getMainTitle());
        toolbar.setTitleTextAppearance(getActivity(), R.style.ToolBarStyle);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Must run after initView, since it uses the footer views created there.
     */
    public void initEvent() {
        llFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCurrentState != ACTION_IDLE) {
                    return;
                }
                pbLoading.setVisibility(View.VISIBLE);
                tvOver.setText("正在加载");
                // The 300 ms delay shows the loading text first; the state is checked again
                // because a pull may have started during the wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentState != ACTION_IDLE) {
                            return;
                        }
                        mCurrentState = ACTION_LOAD_MORE_REFRESH;
                        action = ACTION_LOAD_MORE_REFRESH;
                        // Pull-to-refresh is disabled during a load-more, and onRefreshCompleted
                        // turns it back on.
                        swipeRefreshLayout.setEnabled(false);
                        onRefresh(action);
                    }
                }, 300);
            }
        });
        // Keeps isOpen in step with the soft keyboard.
        mainLayout.setOnSoftKeyboardListener(new LinearLayoutEx.OnSoftKeyboardListener() {

            @Override
            public void onShown() {
                isOpen = true;
            }

            @Override
            public void onHidden() {
                isOpen = false;
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // getCount includes the footer, so this fires when the footer is the last
                        // visible row, no request is running and the last page was full.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1) && mCurrentState == ACTION_IDLE && isLoadMoreEnabled) {
                            pbLoading.setVisibility(View.VISIBLE);
                            tvOver.setText("正在加载");
                            mCurrentState = ACTION_LOAD_MORE_REFRESH;
                            action = ACTION_LOAD_MORE_REFRESH;
                            swipeRefreshLayout.setEnabled(false);
                            onRefresh(action);
                        }
                        // Image loading pauses during a fling and resumes once scrolling stops.
                        Fresco.getImagePipeline().resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Fresco.getImagePipeline().pause();
                        break;
                    default:
                        break;
                }

            }

            // Example: rows 3 to 7 visible (first 3, count 5, last 8); when first becomes 4, the
            // old top row has scrolled off and its player is released.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mFirstVisibleItem < firstVisibleItem) {
                    mFirstVisibleItem = firstVisibleItem;
                    mLastVisibleItem = firstVisibleItem + visibleItemCount;
                    GCView(fistView);
                    fistView = view.getChildAt(0);
                    lastView = view.getChildAt(visibleItemCount - 1);
                } else if (mLastVisibleItem > firstVisibleItem + visibleItemCount) {
                    mFirstVisibleItem = firstVisibleItem;
                    mLastVisibleItem = firstVisibleItem + visibleItemCount;
                    GCView(lastView);
                    fistView = view.getChildAt(0);
                    lastView = view.getChildAt(visibleItemCount - 1);
                }
            }
        });
    }

    /**
     * Shows the end text and hides the spinner after the last page.
     */
    @Override
    public void loadNoMore() {
        super.loadNoMore();
        if (!isDestroy) {
            pbLoading.setVisibility(View.GONE);
            tvOver.setText("-End-");
        }
    }

    /**
     * With an empty list and no network, the no-network panel retries as a pull when tapped; with
     * rows already shown, the footer becomes a retry button by enabling load-more. An empty list
     * with a working network only stops the spinner.
     */
    @Override
    public void loadError() {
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
    public void loadFinish() {
        super.loadFinish();
        if (!isDestroy) {
            onRefreshCompleted();
        }
    }

    /**
     * Sets the flag and the layout's enabled state together.
     */
    public void enablePullToRefresh(boolean enabled) {
        isPullToRefreshEnabled = enabled;
        swipeRefreshLayout.setEnabled(enabled);
    }

    /**
     * Turns the swipe layout back on after a load-more disabled it, stops the spinner only for a
     * pull, and always returns to ACTION_IDLE.
     */
    public void onRefreshCompleted() {
        if (!isDestroy) {
            swipeRefreshLayout.setEnabled(true);
            switch (mCurrentState) {
                case ACTION_PULL_TO_REFRESH:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                case ACTION_LOAD_MORE_REFRESH:
                    break;
                default:
                    break;
            }
            mCurrentState = ACTION_IDLE;
        }
    }
    /**
     * Called by the swipe gesture and by setRefreshing; marks a pull as running before delegating
     * to the overload subclasses extend.
     */
    @Override
    public void onRefresh() {
        if (!isDestroy) {
            mCurrentState = ACTION_PULL_TO_REFRESH;
            onRefresh(ACTION_PULL_TO_REFRESH);
        }
    }

    /**
     * Subclasses call this first, then send their request, so page is already 1 when a pull
     * fetches.
     */
    public void onRefresh(int ac) {
        if (!isDestroy) {
            action = ac;
            if (ac == ACTION_PULL_TO_REFRESH)
                page = 1;
        }
    }

    /**
     * Created by subclasses when they load; loadError skips list checks while it is null.
     */
    protected DataManager dataManager;

    /**
     * Posting waits until the layout can show the spinner; setRefreshing(true) does not call the
     * listener, so onRefresh() is called directly to start the load.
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
}
