/*
 * Shows one user's list of posts (the logged-in user's by default, or the uid passed in the
 * extras) and lets the user publish, like, report, delete and play the music of each post. Pages
 * come from WenyiListPresenter, which answers through the IWenyiListView callbacks such as
 * loadWebSuccess and PubSuccess. Row actions arrive as EventBus events handled by the
 * onEventMainThread methods, and ChangeReceiver copies player broadcasts into the play state of
 * the playing row. mList is shared with the adapter, so every handler changes it in place and then
 * calls notifyDataSetChanged. The first page of the user's own list is cached in SharedPreferences
 * under "myWyData" plus the uid and read back when there is no network.
 */
package me.quavitor.act.www.weiyu;

import EventMode.DelWeeyuuEvent;
import EventMode.DingStateCountEvent;
import EventMode.PlayWyMusicEvent;
import EventMode.ReportWyEvent;
import EventMode.UpdateCommentCountEvent;
import EventMode.UpdateWeeyuuStateEvent;
import EventMode.UpdateWyListEvent;
import EventMode.WeeyuuEvent;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Code;
import UmModel.QueryResult;
import UmModel.WeeYuuEntry;
import UmModel.Weiyu;
import UmModel.XiamiMusic;

import PrideVel.FileUtil;
import PrideVel.NetWorkUtil;
import PrideVel.PhoneDeviceUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import MivoLio.ProgressWheel;
import MivoLio.SwipyRefreshLayout;
import MivoLio.SwipyRefreshLayoutDirection;

import adapter.WeiyuAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listviewitemdeleteanimationlib.FlingDismissListener;
import listviewitemdeleteanimationlib.MyListViewWrapper;
import listviewitemdeleteanimationlib.OnDismissCallback;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.MyApplication;
import me.quavitor.act.www.R;
import me.quavitor.act.www.login.LoginActivity;

import presenter.WenyiListPresenter;

import umservice.MusicPlayerService;

@ContentView(R.layout.activity_weiyu)
public class MyWeiYuActivity extends BaseActivity implements IWenyiListView, OnDismissCallback {
    /**
     * Starts true so the first scroll to the bottom may request a page; it stays false once a page
     * shorter than 15 arrives, until a later full page sets it again.
     */
    private boolean hasNextPage = true;
    @ViewInject(R.id.fab)
    FloatingActionButton buttonFloat;
    @ViewInject(R.id.listView)
    ListView mListView;
    @ViewInject(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;

    /**
     * The same instance is given to WeiyuAdapter, so it must be changed in place (clear, add,
     * remove) and never reassigned. A newly published post sits at index 0 until the server
     * answers.
     */
    List<Weiyu> mList;
    /**
     * The last page read from the server or the cache; it is reassigned on each successful load.
     */
    List<Weiyu> weeyuuList;

    private WenyiListPresenter wenyiListPresenter = new WenyiListPresenter(this);

    /**
     * Paging cursor sent to the server: the id of the last loaded item when loading more, or 0
     * when starting from the top.
     */
    private int id;
    /**
     * Whose posts are listed; comparing it with the logged-in uid decides whether the cache is
     * read and written.
     */
    private int uid;
    private TextView tv_footer;
    private ProgressWheel pb_footer;
    private View footerView;
    /**
     * 1 for a pull refresh, 0 for loading more. loadWebSuccess uses it to choose between
     * prepending and appending, and loadWebFailed uses it to choose which flag to reset.
     */
    private int refresh_type;
    /**
     * True while a pull refresh is in flight, so that reaching the bottom does not start a second
     * request.
     */
    private boolean isRefreshing;
    WeiyuAdapter adapter;
    /**
     * Tag compared with the type or from field of incoming events, so that only events meant for
     * this list are handled. It is also sent as the report "table" value and forms part of the
     * "playPos" preference key.
     */
    String type = "myWeiyu";
    /**
     * Row index of the post whose music was last started from this list; -1 until a play event
     * arrives.
     */
    private int playPos = -1;
    /**
     * Kept in fields because the report request's callback reads them after the handler has
     * returned.
     */
    private int reportPos;
    private int reportType;
    Intent service;
    private Weiyu playWeiyu;
    /**
     * Contents that have been published successfully; the WeeyuuEvent handler skips any content
     * already present here.
     */
    private Map<String, Boolean> map = new HashMap<>();
    /**
     * Animates a row away and then calls onDismiss, which removes the item from mList.
     */
    private FlingDismissListener flingDismissListener;
    private RelativeLayout itemLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because the annotated view fields stay null until they are
        // injected.
        ViewInjectUtils.inject(this);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        initMainTitle("我的微语");
        // Registration is paired with the unregister in onDestroy; EventBus delivers each
        // onEventMainThread handler on the main thread.
        EventBus.getDefault().register(this);
        flingDismissListener = new FlingDismissListener(new MyListViewWrapper(mListView), this);
        // Inflated once here but added to the list only after the first successful load, in
        // loadWebSuccess.
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ll_loadmore, null, false);
        tv_footer = (TextView) footerView.findViewById(R.id.tv_footer);
        pb_footer = (ProgressWheel) footerView.findViewById(R.id.pb_footer);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Listens for the player's status broadcasts; this registration is undone in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.musicplay.ispause");
        filter.addAction("com.musicplay.isplay");
        filter.addAction("com.musicplay.isstart");
        filter.addAction("com.musicplay.isstop");
        registerReceiver(ChangeReceiver, filter);
    }

    @Override
    public void initEvent() {
        buttonFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a logged-in user; otherwise the login screen opens instead.
                if (SharedPreferencesUtil.getBoolean("loginState", context)) {
                    Intent intent = new Intent(MyWeiYuActivity.this, PubWeiyuActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    startIntent(LoginActivity.class);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows in state 0 open the detail screen. A post still being sent has state 1
                // (set in pubWeiyu) and a failed one has -1 (set in PubFailed), so neither can be
                // opened.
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
        // Defaults to the logged-in user. Any extras mean another user's list is shown, so the
        // title gets a back button and the publish button is hidden; extras without "uid" make uid
        // 0.
        uid = SharedPreferencesUtil.getInt("uid", context);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getInt("uid", 0);
            initTitleWithBack(bundle.getString("userName", "优美时光"));
            buttonFloat.setVisibility(View.GONE);
        }
        mList = new ArrayList<>();
        weeyuuList = new ArrayList<>();
        adapter = new WeiyuAdapter(context, mList, type);
        mListView.setAdapter(adapter);
        // The scroll direction callbacks are left empty; paging is done by the OnScrollListener
        // passed in the third argument.
        buttonFloat.attachToListView(mListView, new ScrollDirectionListener() {
            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrollUp() {
            }
        }, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when the scroll state changes while the last row is visible. Once the
                // footer has been added, it counts in getCount, so reaching the footer triggers
                // the load.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (!isRefreshing && hasNextPage) {
                        // Cleared before the request so repeated scroll events cannot start a
                        // second load. loadWebSuccess sets it back to true when a full page
                        // arrives; loadWebFailed and the no-network branch set it back too.
                        hasNextPage = false;
                        refresh_type = 0;
                        if (NetWorkUtil.isNetworkAvailable(context)) {
                            // Example: if the last loaded post has id 120, the next page is
                            // requested with cursor 120; an empty list starts from 0.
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
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // With a network connection the first page is fetched straight away and the pull listener
        // is installed; without one only the cache is shown and no refresh listener is set.
        if (NetWorkUtil.isNetworkAvailable(context)) {
            SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    updateList();
                }
            };
            // Posted so the spinner is switched on after the layout has been attached, rather than
            // during onCreate.
            swipyRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipyRefreshLayout.setRefreshing(true);
                }
            });
            // Calls the listener directly to start the first load instead of waiting for a pull.
            listener.onRefresh(swipyRefreshLayout.getDirection());
            swipyRefreshLayout.setOnRefreshListener(listener);
        } else {
            loadLocalData();
        }
    }

    /**
     * Restarts from the top (cursor 0) as a refresh. Without a network connection it only stops
     * the spinner.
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
     * Reads the cache only for the logged-in user's own list. The author fields of each cached
     * post are filled from the stored profile before the post is added to mList.
     */
    private void loadLocalData() {
        String jsonData = SharedPreferencesUtil.getString("myWyData" + SharedPreferencesUtil.getInt("uid", context), context);
        if (uid == SharedPreferencesUtil.getInt("uid", context) && !TextUtils.isEmpty(jsonData)) {
            weeyuuList = new Gson().fromJson(jsonData, new TypeToken<List<Weiyu>>() {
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

    private void loadWebData() {
        // Sends the logged-in uid, the listed uid and the cursor; the answer comes back through
        // loadWebSuccess or loadWebFailed.
        wenyiListPresenter.loadMyWebData(context, SharedPreferencesUtil.getInt("uid", context), uid, id);
    }

    /**
     * Tapping a row in play state 0 clears every other row to 0, starts the player service or asks
     * it to jump to this song, and marks the row 1. Tapping a row in any other state toggles
     * between the pause and play actions according to MusicPlayerService.status.
     */
    public void onEventMainThread(PlayWyMusicEvent event) {
        if (event.getType().equals(type)) {
            playPos = event.getPos();
            playWeiyu = mList.get(playPos);
            // The post's music is stored as a JSON string and is parsed into XiamiMusic for its
            // title and source path.
            XiamiMusic xiamiMusic = new Gson().fromJson(playWeiyu.xmMusic, XiamiMusic.class);
            Intent broadcastIntent = new Intent();
            if (playWeiyu.getPlayState() == 0) {
                for (Weiyu wy : mList) {
                    // Compares by identity, so only the tapped object keeps its current state
                    // while the others are reset.
                    if (wy != playWeiyu) {
                        wy.setPlayState(0);
                    }
                }
                if (MusicPlayerService.status == 1) {//非播放状态
                    service = new Intent(MyWeiYuActivity.this, MusicPlayerService.class);
                    service.putExtra("musicName", xiamiMusic.getTitle());
                    service.putExtra("musicPath", xiamiMusic.getSrc());
                    service.putExtra("pos", playPos);
                    startService(service);
                } else {
                    broadcastIntent.setAction("com.musicplay.action.JUMP");
                    broadcastIntent.putExtra("musicName", xiamiMusic.getTitle());
                    broadcastIntent.putExtra("musicPath", xiamiMusic.getSrc());
                    broadcastIntent.putExtra("pos", playPos);
                    sendBroadcast(broadcastIntent);
                }
                // ChangeReceiver reads this key to find the row whose state it should update.
                SharedPreferencesUtil.putInt("playPos" + type, playPos, context);
                SharedPreferencesUtil.putString("playPath", xiamiMusic.getSrc(), context);
                mList.get(playPos).setPlayState(1);
                MyApplication.getInstance().setWeiyu(playWeiyu);
                adapter.notifyDataSetChanged();
            } else {
                if (MusicPlayerService.status == 2) {//暂停状态
                    broadcastIntent.setAction("com.musicplay.action.PLAY");
                    mList.get(playPos).setPlayState(3);
                    sendBroadcast(broadcastIntent);
                } else if (MusicPlayerService.status == 3) {//播放状态
                    broadcastIntent.setAction("com.musicplay.action.PAUSE");
                    mList.get(playPos).setPlayState(2);
                    sendBroadcast(broadcastIntent);
                }
            }
        }
    }

    /**
     * Posts the post id, this list's type as the table and the report type. On code 200 the row is
     * dismissed with the fling animation; report type 0 also shows a success message, while other
     * types only close the dialog.
     */
    public void onEventMainThread(ReportWyEvent event) {
        if (event.getFrom().equals(type)) {
            reportPos = event.getPos();
            reportType = event.getType();
            Map<String, String> params = new HashMap<>();
            Weiyu weeyuu = mList.get(reportPos);
            params.put("dataId", weeyuu.getId() + "");
            params.put("table", type);
            params.put("type", reportType + "");
            params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
            // The request tag includes the post id, so each post gets its own tag.
            VolleyRequest.RequestPost(context, CommonValue.reportWyUrl, "reportWy" + weeyuu.getId(), params, new VolleyInterface(context) {
                @Override
                public void onLoadingStart() {
                    showLoadingMsg("处理中...");
                }

                @Override
                public void onMySuccess(String result) {
                    Code code = new Gson().fromJson(result, Code.class);
                    if (code.getCode() == 200) {
                        if (reportType == 0) {
                            showLoadingResult("举报成功");
                        } else {
                            dismissLoadingDialog(notifyId);
                        }
                        flingDismissListener.dismissOne(reportPos, mList.get(reportPos));
                    } else {
                        dismissLoadingDialog(notifyId);
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    dismissLoadingDialog(notifyId);
                }

                @Override
                public void onLoadingFinish() {

                }
            });
        }
    }

    /**
     * The local type, uid and id shadow the fields, so the fields are left unchanged. The
     * presenter later calls showDingSuccess with the same pos and ImageView.
     */
    public void onEventMainThread(UpdateWeeyuuStateEvent event) {
        if (event.getFrom().equals(type)) {//从哪个页面传回来的
            int pos = event.getPos();
            int dingState = event.getDingState();//当前状态
            int likeState = event.getLikeState();//当前状态
            String type = event.getType();
            int uid = SharedPreferencesUtil.getInt("uid", context);
            int id = mList.get(pos).getId();
            wenyiListPresenter.dingWy(context, pos, type, uid, id, dingState, likeState, event.getIv());
        }
    }

    /**
     * No type filter is applied here; the bounds check makes positions outside the list do
     * nothing.
     */
    public void onEventMainThread(UpdateCommentCountEvent event) {
        int pos = event.getPos();
        if (pos >= 0 && pos < mList.size()) {
            mList.get(pos).setCommentcount(mList.get(pos).getCommentcount() + 1);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(DelWeeyuuEvent event) {
        // Only the row of this screen's own list: every open list screen gets the event.
        if (event.getItemLayout().getContext() != context) {
            return;
        }
        itemLayout = event.getItemLayout();
        int pos = event.getPos();
        int uid = SharedPreferencesUtil.getInt("uid", context);
        // The presenter's answer comes back through the delete and removal callbacks below.
        int id = mList.get(pos).getId();
        showLoadingMsg("删除中...");
        wenyiListPresenter.delWy(context, pos, uid, id);
    }

    /**
     * Handles the "weeyuulist" value that onItemClick passes to the detail screen as "from", so
     * pos is the row that was opened. It adds one to the count and marks the row liked.
     */
    public void onEventMainThread(DingStateCountEvent event) {
        if (event.getFrom().equals("weeyuulist")) {
            int pos = event.getPos();
            int hot = mList.get(pos).getHot() + 1;
            mList.get(pos).setHot(hot);
            mList.get(pos).setDinged(1);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(WeeyuuEvent weeyuuEvent) {
        // A single & evaluates both sides. Content already published (a key in map) is not sent
        // again.
        if (weeyuuEvent.getType().equals(type) & !map.containsKey(weeyuuEvent.getContent())) {
            getWeiyu(weeyuuEvent);
            pubWeiyu();
        }
    }

    /**
     * getWeiyu has just put the new post at index 0. State 1 marks it as sending until PubSuccess
     * or PubFailed, both of which also work on index 0.
     */
    public void pubWeiyu() {
        showLoadingMsg("发送中...");
        mList.get(0).setState(1);
        adapter.notifyDataSetChanged();
        wenyiListPresenter.pubWeiyu(context, mList.get(0));
    }

    /**
     * Content of the most recent publish request.
     */
    String content;

    /**
     * Builds the post from the stored profile and the event, then inserts it at index 0 without
     * redrawing; pubWeiyu does the redraw. The post has no id until PubSuccess copies one from the
     * server.
     */
    private void getWeiyu(WeeyuuEvent event) {
        content = event.getContent();
        Weiyu wy = new Weiyu();
        wy.setContent(content);
        wy.setImages(event.getImages());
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
        // Undoes both registrations made in initView, so no events or broadcasts reach the
        // activity after it is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(ChangeReceiver);
    }

    @Override
    public void showDelFailed() {
        showLoadingResult("删除失败");
    }

    @Override
    public void showDelSuccess() {
        showLoadingResult("删除成功");
    }

    /**
     * For "ding" this toggles the like: a liked post with hot 5 becomes hot 4 with dinged 0, and
     * an unliked one with hot 5 becomes hot 6 with dinged 1. Other types only redraw the list.
     */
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

    /**
     * State -1 keeps the row from opening the detail screen. Its content is not put into map, so
     * the same content can be published again.
     */
    @Override
    public void PubFailed(int type) {
        showLoadingResult("发布失败");
        mList.get(0).setState(-1);
        adapter.notifyDataSetChanged();
    }

    /**
     * On code 200 the content is recorded in map so a repeated event is ignored, the local picture
     * folder is emptied, and the server's date, id and images are copied onto the row. State 0
     * then makes the row clickable, and UpdateWyListEvent announces the post.
     */
    @Override
    public void PubSuccess(String result, int type) {
        QueryResult qr = new Gson().fromJson(result, QueryResult.class);
        if (qr.getCode() == 200) {
            map.put(mList.get(0).getContent(), true);
            showLoadingResult("发布成功");
            FileUtil.delAllFile(DownLoaderDir.weiyuPic);
            Weiyu wy = qr.getWeeyuu();
            mList.get(0).setPubdate(wy.getPubdate());
            mList.get(0).setId(wy.getId());
            mList.get(0).setImages(wy.getImages());
            mList.get(0).setState(0);
            EventBus.getDefault().post(new UpdateWyListEvent(mList.get(0)));
        } else {
            showMsg(getString(R.string.pub_fail));
            mList.get(0).setState(-1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed refresh stops the spinner; a failed load-more sets hasNextPage again so the next
     * scroll retries.
     */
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
        if (mListView.getFooterViewsCount() == 0) {
            // The footer is added only once and is not selectable, so tapping it does nothing.
            mListView.addFooterView(footerView, null, false);
        }
        isRefreshing = false;
        WeeYuuEntry dataEntry = new Gson().fromJson(result, WeeYuuEntry.class);
        if (dataEntry.getFlag().equals("success")) {
            weeyuuList = dataEntry.getResult();
            if (refresh_type == 1) {
                // After this clear, the mList.size() == 0 check below also holds, so every pull
                // refresh of the own list rewrites the cache.
                mList.clear();
            }
            if (weeyuuList.size() > 0) {
                if (mList.size() == 0 && uid == SharedPreferencesUtil.getInt("uid", context)) {
                    // Only the logged-in user's first page is cached, which is when the list is
                    // empty before adding.
                    SharedPreferencesUtil.putString("myWyData" + SharedPreferencesUtil.getInt("uid", context), new Gson().toJson(weeyuuList), context);
                }
                if (refresh_type == 0) {
                    mList.addAll(weeyuuList);
                } else {
                    // After a refresh mList has been cleared, so prepending gives the same order
                    // as appending.
                    mList.addAll(0, weeyuuList);
                }
                adapter.notifyDataSetChanged();
            }
            // fewer than a full page means there is nothing more to load
            if (weeyuuList.size() < 15) {
                // Example: a page of 9 posts ends paging and shows the end-of-list text, while a
                // page of 15 leaves paging on.
                hasNextPage = false;
                pb_footer.setVisibility(View.GONE);
                tv_footer.setText("没有更多了");
            } else {
                hasNextPage = true;
            }
        }
    }

    @Override
    public void removeItemByPos(int pos) {
        // Only starts the animation; the item is removed from mList later, in onDismiss.
        flingDismissListener.dismissOne(pos, mList.get(pos));
    }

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
    public void canRefresh(boolean isCan) {
    }

    private void deletePattern(final View view, final int position) {
        Animation.AnimationListener al = new Animation.AnimationListener() {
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

    private void collapse(final View view, Animation.AnimationListener al) {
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


    /**
     * Removes each dismissed row by its item object rather than by position, so the order of the
     * array does not change which rows go.
     */
    @Override
    public void onDismiss(@NonNull ViewGroup listView,
                          @NonNull FlingDismissListener.DeleteItemWrapper[] reverseSortedPositions) {
        for (FlingDismissListener.DeleteItemWrapper deleteItem : reverseSortedPositions) {
            mList.remove(deleteItem.item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps each player broadcast to a play state on the row stored under "playPos" plus type:
     * pause gives 2, start and play give 3, and stop gives 0 and also clears "playPath". The local
     * playPos and context shadow the activity's own fields, and the bounds check ignores the -1
     * default or a position outside the list.
     */
    private BroadcastReceiver ChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                int playPos = SharedPreferencesUtil.getInt("playPos" + type, context);
                if (playPos >= 0 && playPos < mList.size()) {
                    if (action.equals("com.musicplay.ispause")) {
                        mList.get(playPos).setPlayState(2);
                    } else if (action.equals("com.musicplay.isstart")) {
                        mList.get(playPos).setPlayState(3);
                    } else if (action.equals("com.musicplay.isstop")) {
                        mList.get(playPos).setPlayState(0);
                        SharedPreferencesUtil.putString("playPath", "", context);
                    } else if (action.equals("com.musicplay.isplay")) {
                        mList.get(playPos).setPlayState(3);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
