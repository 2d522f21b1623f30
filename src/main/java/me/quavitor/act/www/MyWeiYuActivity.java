/*
 * Shows a paged list of short posts for the logged-in user, or for another user whose uid arrives
 * in the intent extras. A presenter does the network work and calls back into this view. Its
 * callbacks change mList, which the adapter shares, and then notify the adapter. When there is no
 * network at startup, a JSON copy cached in shared preferences fills the list instead. Screens
 * that report, ding, delete, comment on or publish a post send EventBus events. The main-thread
 * handlers here filter those events by their source tag. Registration happens in initView and is
 * undone in onDestroy.
 */
package me.quavitor.act.www;

import EventMode.DelWeeyuuEvent;
import EventMode.DingStateCountEvent;
import EventMode.ReportWyEvent;
import EventMode.UpdateCommentCountEvent;
import EventMode.UpdateWeeyuuStateEvent;
import EventMode.UpdateWyListEvent;
import EventMode.WeeyuuEvent;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmModel.Code;
import UmModel.QueryResult;
import UmModel.WeeYuuEntry;
import UmModel.Weiyu;

import UmSqlite.ArticleManager;

import PrideVel.NetUtils;
import PrideVel.NetWorkUtil;
import PrideVel.PhoneDeviceUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import MivoLio.ProgressWheel;
import MivoLio.SwipyRefreshLayout;
import MivoLio.SwipyRefreshLayoutDirection;

import adapter.WeeYuuAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.IWenyiListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listviewitemdeleteanimationlib.FlingDismissListener;
import listviewitemdeleteanimationlib.MyListViewWrapper;
import listviewitemdeleteanimationlib.OnDismissCallback;

import presenter.WenyiListPresenter;

/**
 * Implements IWenyiListView so presenter results land in the load/publish/ding/delete callbacks
 * below. Implements OnDismissCallback so that removals animated by FlingDismissListener finish in
 * onDismiss.
 */
@ContentView(R.layout.activity_weiyu)
public class MyWeiYuActivity extends BaseActivity implements IWenyiListView, OnDismissCallback {
    @ViewInject(R.id.buttonFloat)
    FloatingActionButton buttonFloat;

    @ViewInject(R.id.listView)
    ListView mListView;

    @ViewInject(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * True while a pull-to-refresh request is in flight, so the scroll listener will not start a
     * load-more at the same time. It is cleared by loadWebSuccess, loadWebFailed on a refresh,
     * updateWebFailed and updateSuccess.
     */
    private boolean isRefreshing;
    private View footerView;

    /**
     * Guards load-more. It is cleared before each page request so repeated scroll callbacks cannot
     * fire duplicates, and it is set back to true by a successful full page, a failed request or
     * a missing network.
     */
    private boolean hasNextPage = true;
    /**
     * Paging cursor sent to the presenter: 0 on refresh or when the list is empty, otherwise the
     * id of the last item in mList.
     */
    private int id;
    private ProgressWheel pb_footer;
    private TextView tv_footer;
    /**
     * Backing list shared with the adapter, so each change here must be followed by
     * notifyDataSetChanged. While a post is being published it sits at index 0.
     */
    List<Weiyu> mList;
    private WenyiListPresenter wenyiListPresenter = new WenyiListPresenter(this);
    /**
     * Read by loadWebSuccess and loadWebFailed to choose between replacing the list and appending
     * a page.
     */
    private int refresh_type;  //0 加载更多 1 刷新
    WeeYuuAdapter adapter;
    List<Weiyu> weeyuuList;
    /**
     * Tag sent to PubWeiyuActivity and to the adapter, matched against the source of incoming
     * events, and posted as the report "table" parameter.
     */
    String type = "myWeiyu";
    /**
     * Owner of the posts shown. It starts as the stored login uid and is replaced by the "uid"
     * extra. Caching happens only when it equals the stored uid.
     */
    private int uid;
    /**
     * Key shared by a loading dialog's show and dismiss calls. Delayed dismissals read this field
     * when they run, so a newer operation that overwrites it redirects them.
     */
    int notifyId;
    private RelativeLayout itemLayout;

    String content;
    String imgPath;
    /**
     * Contents of posts already published. A WeeyuuEvent carrying a content that is already here
     * is ignored, so the same post is not inserted and sent twice.
     */
    private Map<String, Boolean> map = new HashMap<>();
    private FlingDismissListener flingDismissListener;
    /**
     * Saved from the ReportWyEvent so the async response can find the row and choose its message.
     */
    private int reportPos;
    private int reportType;

    /**
     * The order matters: views are injected before initView uses them, and initData creates mList
     * before the listeners in initEvent can read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        // EventBus registration happens here and is undone in onDestroy. The footer is inflated
        // now but is only attached on the first successful load.
        initMainTitle("我的微语");
        EventBus.getDefault().register(this);
        flingDismissListener = new FlingDismissListener(new MyListViewWrapper(mListView), this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.ll_loadmore, null, false);
        tv_footer = (TextView) footerView.findViewById(R.id.tv_footer);
        pb_footer = (ProgressWheel) footerView.findViewById(R.id.pb_footer);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }

    @Override
    public void initEvent() {
        // A logged-in user opens the publish screen with this list's type tag; anyone else is sent
        // to login. initData hides this button when another user's list is shown.
        buttonFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPreferencesUtil.getBoolean("loginState", context)) {
                    Intent intent = new Intent(MyWeiYuActivity.this, PubWeiyuActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    startIntent(LoginActivity.class);
                }

            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more fires on a scroll-state change when the last adapter row is visible.
                // Once the footer is attached it counts as a row. With 15 posts plus the footer,
                // count is 16, so position 15 must be visible.
                if (view.getLastVisiblePosition()
                        == view.getCount() - 1
                        && !isRefreshing && hasNextPage) {
                    // Cleared before the request so further scroll-state changes cannot send
                    // duplicates. It is restored at once when there is no network.
                    hasNextPage = false;
                    refresh_type = 0;
                    if (NetWorkUtil.isNetworkAvailable(context)) {
                        if (mList.size() > 0) {
                            id = mList.get(mList.size() - 1).getId();
                        } else {
                            id = 0;
                        }
                        loadWebData();
                    } else {
                        hasNextPage = true;
                        showNoNetMsg();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only rows with state 0 open the detail screen. Rows marked 1 (sending) by
                // pubWeiyu or -1 (failed) by PubFailed do nothing. The "weeyuulist" source is what
                // the DingStateCountEvent handler matches.
                if (mList.get(position).getState() == 0) {
                    Intent intent = new Intent(MyWeiYuActivity.this, WeeYuuInfoActivity.class);
                    intent.putExtra("weeyuu", mList.get(position));
                    intent.putExtra("pos", position);
                    intent.putExtra("from", "weeyuulist");
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    public void initData() {
        uid = SharedPreferencesUtil.getInt("uid", context);
        // Extras mean another user's list: the uid comes from the extra (default 0), a titled back
        // bar is shown, and publishing is hidden.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            uid = extras.getInt("uid", 0);
            String userName = extras.getString("userName", "优美时光");
            initTitleWithBack(userName);
            buttonFloat.setVisibility(View.GONE);
        }

        mList = new ArrayList<>();
        weeyuuList = new ArrayList<>();
        adapter = new WeeYuuAdapter(context, mList, type);
        mListView.setAdapter(adapter);
        // With network, the refresh listener is called directly to load the first page, and the
        // spinner is started through post so it runs from the layout's message queue. Without
        // network only the cache is shown, and no pull-to-refresh listener is installed.
        if (NetWorkUtil.isNetworkAvailable(context)) {
            SwipyRefreshLayout.OnRefreshListener onRefreshListener = new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    updateList();
                }
            };
            swipyRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipyRefreshLayout.setRefreshing(true);
                }
            });
            onRefreshListener.onRefresh(swipyRefreshLayout.getDirection());
            swipyRefreshLayout.setOnRefreshListener(onRefreshListener);
        } else {
            loadLocalData();
        }

    }

    /**
     * A refresh resets the cursor to 0 and marks refresh mode. Without network it only stops the
     * spinner.
     */
    private void updateList() {
        if (NetWorkUtil.isNetworkAvailable(context)) {
            refresh_type = 1;
            isRefreshing = true;
            id = 0;
            loadWebData();
        } else {
            swipyRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The cache key is "myWyData" plus the stored login uid, and the cache is used only for the
     * user's own list. The cached items have their author fields refilled from the stored profile
     * before being appended.
     */
    private void loadLocalData() {
        String json = SharedPreferencesUtil.getString("myWyData" + SharedPreferencesUtil.getInt("uid", context), context);
        if (uid == SharedPreferencesUtil.getInt("uid", context) && !TextUtils.isEmpty(json)) {
            weeyuuList = new Gson().fromJson(json, new TypeToken<List<Weiyu>>() {
            }.getType());
            for (Weiyu wenzi : weeyuuList) {
                wenzi.setUid(SharedPreferencesUtil.getInt("uid", context));
                wenzi.setUserGender(SharedPreferencesUtil.getInt("userGender", context));
                wenzi.setUserName(SharedPreferencesUtil.getString("userName", context));
                wenzi.setUserHead(SharedPreferencesUtil.getString("userHead", context));
                wenzi.setUserSign(SharedPreferencesUtil.getString("userSign", context));
                wenzi.setUserCover(SharedPreferencesUtil.getString("userCover", context));
                mList.add(wenzi);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Sends both the viewer's stored uid and the shown uid with the cursor. The results return
     * through loadWebSuccess or loadWebFailed.
     */
    private void loadWebData() {
        wenyiListPresenter.loadMyWebData(SharedPreferencesUtil.getInt("uid", context), uid, id);
    }

    /**
     * Reports or hides the row at the event's position with a direct HTTP post. On code 200 the
     * row is removed through the fling-dismiss animation, which ends in onDismiss. A second report
     * before the first answers overwrites reportPos and reportType.
     */
    public void onEventMainThread(ReportWyEvent reportWyEvent) {
        if (reportWyEvent.getFrom().equals(type)) {
            reportPos = reportWyEvent.getPos();
            reportType = reportWyEvent.getType();
            RequestParams requestParams = new RequestParams();
            Weiyu weeyuu = mList.get(reportPos);
            requestParams.put("dataId", "" + weeyuu.getId());
            requestParams.put("table", type);
            requestParams.put("type", "" + reportType);
            requestParams.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
            NetUtils.getAsync().post(context,
                    CommonValue.reportWyUrl, requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            notifyId = (int) (System.currentTimeMillis() / 1000);
                            showLoadingDialog("处理中...", notifyId);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(String s) {
                            Code code = new Gson().fromJson(s, Code.class);
                            if (code.getCode() == 200) {
                                // Report type 0 shows a success message for one second; other
                                // types close the dialog at once.
                                if (reportType == 0) {
                                    showLoadingDialog("举报成功", notifyId);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            dismissLoadingDialog(notifyId);
                                        }
                                    }, 1000);
                                } else {
                                    dismissLoadingDialog(notifyId);
                                }
                                flingDismissListener.dismissOne(reportPos, mList.get(reportPos));
                            } else {
                                dismissLoadingDialog(notifyId);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, String s) {
                            showLoadingDialog("操作失败！", notifyId);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    dismissLoadingDialog(notifyId);
                                }
                            }, 1000);
                        }
                    });
        }
    }

    /**
     * Forwards a ding or like for the row's id to the presenter, together with the icon to
     * animate. The outcome comes back in showDingSuccess or showDingFail.
     */
    public void onEventMainThread(UpdateWeeyuuStateEvent updateWeeyuuStateEvent) {
        if (updateWeeyuuStateEvent.getFrom().equals(type)) {
            int pos = updateWeeyuuStateEvent.getPos();
            int dingState = updateWeeyuuStateEvent.getDingState();
            int likeState = updateWeeyuuStateEvent.getLikeState();
            String type = updateWeeyuuStateEvent.getType();
            int uid = SharedPreferencesUtil.getInt("uid", context);
            int id = mList.get(pos).getId();
            wenyiListPresenter.dingWy(pos, type, uid, id, dingState, likeState, updateWeeyuuStateEvent.getIv());
        }
    }

    /**
     * Not filtered by source: any in-range position gets its comment count raised by one.
     */
    public void onEventMainThread(UpdateCommentCountEvent updateCommentCountEvent) {
        int pos = updateCommentCountEvent.getPos();
        if (pos >= 0 && pos < mList.size()) {
            mList.get(pos).setCommentcount(mList.get(pos).getCommentcount() + 1);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(DelWeeyuuEvent delWeeyuuEvent) {
        // Only the row of this screen's own list: every open list screen gets the event.
        if (delWeeyuuEvent.getItemLayout().getContext() != context) {
            return;
        }
        // The presenter's delWy answers through showDelSuccess or showDelFailed and
        // removeItemByPos.
        itemLayout = delWeeyuuEvent.getItemLayout();
        int pos = delWeeyuuEvent.getPos();
        int uid = SharedPreferencesUtil.getInt("uid", context);
        int id = mList.get(pos).getId();
        notifyId = (int) System.currentTimeMillis() / 1000;
        showLoadingDialog("删除中...", notifyId);
        wenyiListPresenter.delWy(pos, uid, id);
    }

    /**
     * Matches the source set by the item click, so a ding made on the detail screen raises the hot
     * count here. It also marks the row dinged and stores the new count locally.
     */
    public void onEventMainThread(DingStateCountEvent dingStateCountEvent) {
        if (dingStateCountEvent.getFrom().equals("weeyuulist")) {
            int pos = dingStateCountEvent.getPos();
            int hot = mList.get(pos).getHot() + 1;
            mList.get(pos).setHot(hot);
            mList.get(pos).setDinged(1);
            adapter.notifyDataSetChanged();
            ArticleManager.getInstance(context).updateHotCount(mList.get(pos).getId(), hot);
        }
    }

    /**
     * getWeiyu must run before pubWeiyu, because pubWeiyu acts on whatever sits at index 0.
     */
    public void onEventMainThread(WeeyuuEvent weeyuuEvent) {
        if (weeyuuEvent.getType().equals(type)
                && !map.containsKey(weeyuuEvent.getContent())) {
            getWeiyu(weeyuuEvent);
            pubWeiyu();
        }
    }

    /**
     * Shows the new row at once in the sending state (1). PubSuccess and PubFailed both act on
     * index 0, so that row must still be first when the reply arrives.
     */
    public void pubWeiyu() {
        notifyId = (int) System.currentTimeMillis() / 1000;
        showLoadingDialog("发送中...", notifyId);
        mList.get(0).setState(1);
        adapter.notifyDataSetChanged();
        wenyiListPresenter.pubWeiyu(mList.get(0));
    }

    /**
     * Builds a local post from the event's text and image path plus the stored profile and phone
     * model. It has no id or publish date until PubSuccess copies them from the server reply.
     */
    private void getWeiyu(WeeyuuEvent weeyuuEvent) {
        content = weeyuuEvent.getContent();
        imgPath = weeyuuEvent.getImgPath();
        Weiyu wy = new Weiyu();
        wy.setContent(content);
        wy.setImage(imgPath);
        wy.setUserName(SharedPreferencesUtil.getString("userName", context));
        wy.setUserCover(SharedPreferencesUtil.getString("userCover", context));
        wy.setUserSign(SharedPreferencesUtil.getString("userSign", context));
        wy.setUserHead(SharedPreferencesUtil.getString("userHead", context));
        wy.setUserCover(SharedPreferencesUtil.getString("userCover", context));
        wy.setUid(SharedPreferencesUtil.getInt("uid", context));
        wy.setPhoneModel(PhoneDeviceUtil.getPhoneModel());
        wy.setUserGender(SharedPreferencesUtil.getInt("userGender", context));
        mList.add(0, wy);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showDelLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Reuses the delete dialog's notifyId to show the result, then closes it after 1000 ms.
     */
    @Override
    public void showDelFailed() {
        showLoadingDialog("删除失败", notifyId);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissLoadingDialog(notifyId);
            }
        }, 1000);


    }

    @Override
    public void showDelSuccess() {
        showLoadingDialog("删除成功", notifyId);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissLoadingDialog(notifyId);
            }
        }, 1000);
    }

    /**
     * A failed ding leaves counts and state untouched and only shows the server message.
     */
    @Override
    public void showDingFail() {
        showNoServerMsg();
    }

    @Override
    public void showDingSuccess(String type, int pos, ImageView iv) {
        Weiyu wy = mList.get(pos);
        if (type.equals("ding")) {
            if (wy.getDinged() == 1) {
                wy.setHot(wy.getHot() - 1);
            } else {
                wy.setHot(wy.getHot() + 1);
            }
            wy.setDinged(1 - wy.getDinged());
            iv.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void PubFailed(int type) {
        showLoadingDialog("发布失败", notifyId);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissLoadingDialog(notifyId);
            }
        }, 1000);
        mList.get(0).setState(-1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void PubSuccess(String result, int type) {
        QueryResult qr = new Gson().fromJson(result, QueryResult.class);
        if (qr.getCode() == 200) {
            // The local image path is read before the server path overwrites it. When both are
            // non-empty, the server path is stored as a preference key mapping to the local file.
            String image = mList.get(0).getImage();
            // Records the content so a repeat WeeyuuEvent with the same text is ignored.
            map.put(mList.get(0).getContent(), true);
            showLoadingDialog("发布成功", notifyId);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dismissLoadingDialog(notifyId);
                }
            }, 1000);
            Weiyu wy = qr.getWeeyuu();
            mList.get(0).setPubdate(wy.getPubdate());
            mList.get(0).setId(wy.getId());
            mList.get(0).setImage(wy.getImage());
            mList.get(0).setState(0);
            if (!TextUtils.isEmpty(wy.getImage()) && !TextUtils.isEmpty(image)) {
                SharedPreferencesUtil.putString(wy.getImage(), image, context);
            }
            // Other screens are told about the finished post, now with its server id and state 0.
            EventBus.getDefault().post(new UpdateWyListEvent(mList.get(0)));
        } else {
            showMsg(getString(R.string.pub_fail));
            mList.get(0).setState(-1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadWebFailed() {
        if (refresh_type == 1) {
            isRefreshing = false;
            swipyRefreshLayout.setRefreshing(false);
        } else {
            hasNextPage = true;
        }
    }

    @Override
    public void loadWebSuccess(String result) {
        swipyRefreshLayout.setRefreshing(false);
        // The footer is attached once, as a non-selectable row, and only after the first
        // successful load.
        if (mListView.getFooterViewsCount() == 0)
            mListView.addFooterView(footerView, null, false);
        isRefreshing = false;
        WeeYuuEntry dataEntry = new Gson().fromJson(result, WeeYuuEntry.class);
        if (dataEntry.getFlag().equals("success")) {
            weeyuuList = dataEntry.getResult();
            // A refresh clears the list first, so an empty mList below means this is the first
            // page. Only that page of the user's own list is cached.
            if (refresh_type == 1) mList.clear();
            if (weeyuuList.size() > 0) {
                if (mList.size() == 0 && uid == SharedPreferencesUtil.getInt("uid", context)) {
                    SharedPreferencesUtil.putString("myWyData" + SharedPreferencesUtil.getInt("uid", context), new Gson().toJson(weeyuuList), context);
                }
                if (refresh_type == 0) {
                    mList.addAll(weeyuuList);
                } else {
                    mList.addAll(0, weeyuuList);
                }
                adapter.notifyDataSetChanged();
            }
            // Pages hold 15 posts. A shorter page ends paging and the footer shows the "no more"
            // text. Example: 12 results stop paging, while 15 allow another request.
            if (weeyuuList.size() < 15) {
                hasNextPage = false;
                pb_footer.setVisibility(View.GONE);
                tv_footer.setText("没有更多了");
            } else {
                hasNextPage = true;
            }
        }
    }

    @Override
    public void updateWebFailed() {
        isRefreshing = false;
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateWebSuccess(String result) {
        WeeYuuEntry we = new Gson().fromJson(result, WeeYuuEntry.class);
        weeyuuList = we.getResult();
        updateSuccess();
    }

    @Override
    public void removeItemByPos(int position) {
        flingDismissListener.dismissOne(position, mList.get(position));
    }

    /**
     * Each post is inserted at index 0, so their order is reversed: results a, b, c end up as c,
     * b, a ahead of the existing rows. The cache is then overwritten with only these results.
     */
    public void updateSuccess() {
        int upDateCount = weeyuuList.size();
        if (upDateCount > 0) {
            for (Weiyu wenzi : weeyuuList) {
                wenzi.setUid(SharedPreferencesUtil.getInt("uid", context));
                wenzi.setUserGender(SharedPreferencesUtil.getInt("userGender", context));
                wenzi.setUserName(SharedPreferencesUtil.getString("userName", context));
                wenzi.setUserHead(SharedPreferencesUtil.getString("userHead", context));
                wenzi.setUserSign(SharedPreferencesUtil.getString("userSign", context));
                mList.add(0, wenzi);
            }
            SharedPreferencesUtil.putString("myWyData" + SharedPreferencesUtil.getInt("uid", context), new Gson().toJson(weeyuuList), context);
            adapter.notifyDataSetChanged();
        }
        isRefreshing = false;
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void delLocalWyById(int dataId) {
        ArticleManager.getInstance(context).deleteWeeyuu(dataId);
    }

    @Override
    public void canRefresh(boolean isCan) {

    }

    /**
     * Collapses the row view, then removes the item at the given position once the animation ends.
     */
    private void deletePattern(View view, final int position) {
        final Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mList.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        collapse(view, al);
    }

    /**
     * Shrinks the view's layout height linearly from its measured height over 300 ms and hides it
     * on the last frame. Example: from 200 px, it is 150 px at interpolated time 0.25.
     */
    private void collapse(final View view, final Animation.AnimationListener al) {
        final int originHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = originHeight - (int) (originHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (al != null) {
            animation.setAnimationListener(al);
        }
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    @Override
    public void onDismiss(@NonNull ViewGroup viewGroup, @NonNull FlingDismissListener.DeleteItemWrapper[] reverseSortedPositions) {
        for (FlingDismissListener.DeleteItemWrapper deleteItem : reverseSortedPositions) {
            mList.remove(deleteItem.item);
        }
        adapter.notifyDataSetChanged();
    }
}
