/*
 * Shows a paged list of short posts for either the general channel or, when the launch extra
 * "which" is 1, the music channel, and keeps it in step with the network, a per-user cache and a
 * background music player. The list first fills from JSON cached under the channel type plus the
 * user id. The presenter then fetches fresh data: a pull refresh replaces the list and the cache,
 * while scrolling to the footer loads the page after the last row's id. EventBus events drive
 * playing, reporting, liking, deleting, comment counts and publishing, each changing the shared
 * list before the adapter redraws. A receiver registered in initView and unregistered in onDestroy
 * maps music service broadcasts onto row play states.
 */
package me.quavitor.act.www.weiyu;

import EventMode.DelWeeyuuEvent;
import EventMode.DingStateCountEvent;
import EventMode.PlayWyMusicEvent;
import EventMode.RePubWeeyuuEvent;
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
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import biz.IWenyiListView;

import com.android.volley.VolleyError;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnykov.fab.FloatingActionButton;
import com.melnykov.fab.ScrollDirectionListener;
import com.mobclick.android.MobclickAgent;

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
import me.quavitor.act.www.WebViewActivity;
import me.quavitor.act.www.login.LoginActivity;

import presenter.WenyiListPresenter;

import umservice.MusicPlayerService;

@ContentView(R.layout.activity_weiyu)
public class WeiYuActivity extends BaseActivity implements IWenyiListView, OnDismissCallback {
    @ViewInject(R.id.fab)
    FloatingActionButton buttonFloat;
    @ViewInject(R.id.listView)
    ListView mListView;
    @ViewInject(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * footerView is the load-more row, added once the list has data and removed when a page comes
     * back short; headView is the optional banner row.
     */
    private View footerView, headView;
    /**
     * mList is the list the adapter shows; weeyuuList holds the last page parsed from the cache or
     * the server.
     */
    WeiyuAdapter adapter;
    List<Weiyu> mList, weeyuuList;
    /**
     * id is the cursor sent with each load: 0 for a refresh, or the id of the last row when
     * loading the next page.
     */
    private int id;
    private Map<String, Integer> ids = new HashMap<>();
    private FlingDismissListener flingDismissListener;
    /**
     * hasNextPage gates the scroll-triggered load; it becomes true after a full page of 15 rows or
     * a failed load.
     */
    private boolean hasNextPage = false;
    /**
     * refresh_type tells loadWebSuccess and loadWebFailed which request answered: 1 for a pull
     * refresh, 0 for a next page. which is the launch extra; 1 selects the music channel and is
     * passed on to the presenter.
     */
    private int refresh_type, which;
    private WenyiListPresenter wenyiListPresenter = new WenyiListPresenter(this);
    /**
     * type names the channel; it keys the cache, the stored play position and the adapter, and
     * most event handlers ignore events whose type or origin differs from it.
     */
    private String type = "Weiyu";
    /**
     * Guards initData so the list, adapter and listeners are built only once per instance.
     */
    public boolean isFirstLoadData = true;
    private String xmMusic, content;
    private List<String> images;
    /**
     * Kept in fields because the report request's callback reads them after the network round
     * trip.
     */
    private int reportPos, reportType;
    /**
     * playPos is the row last asked to play; the receiver reads the stored copy in preferences
     * instead.
     */
    private int playPos = -1;
    Intent service;
    private Weiyu playWeiyu;
    ImageView weiyu_head;
    /**
     * Maps player broadcasts onto the row whose index was saved under "playPos" plus type: ispause
     * sets play state 2, isstart and isplay set 3, and isstop sets 0 and clears the saved path. An
     * index outside the list, for example 20 when the list holds 15 rows, is ignored.
     */
    private BroadcastReceiver ChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // The index comes from preferences rather than the field, so it matches whatever
                // the last play request stored, even from another instance.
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
    /**
     * Set in onCreate; getInstance returns whichever instance ran onCreate last.
     */
    public static WeiYuActivity weiYuActivity;

    public static WeiYuActivity getInstance() {
        return weiYuActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first so the annotated views exist before initView uses them.
        ViewInjectUtils.inject(this);
        weiYuActivity = this;
        // initView must come before initEvent because it inflates headView, which initEvent
        // attaches a click listener to.
        initView();
        initEvent();
        Bundle bundle = getIntent().getExtras();
        // Without extras, which stays 0 and the general channel is shown.
        if (bundle != null) which = bundle.getInt("which", 0);
        if (which == 1) {
            type = "MusicWeiyu";
            initTitleWithBack("音乐频道");
            // Runs after initView turned swipe-back off, so only the music channel enables it.
            setSwipeBackEnable(true);
        } else initMainTitle("微语");
        // Called last because the cache key, the adapter and the first load all depend on the type
        // chosen above.
        initData();
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);
        // Wraps the list so rows can be removed with an animation; the removal finishes in
        // onDismiss.
        flingDismissListener = new FlingDismissListener(
                new MyListViewWrapper(mListView), this
        );
        // Pairs with the unregister in onDestroy; the onEventMainThread methods receive events
        // from here on.
        EventBus.getDefault().register(this);
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ll_loadmore, null, false);
        headView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.weiyu_head, null, true);
        weiyu_head = (ImageView) headView.findViewById(R.id.weiyu_head);
        String wy_img = MobclickAgent.getConfigParams(WeiYuActivity.this, "wy_img");
        String wy_open = MobclickAgent.getConfigParams(WeiYuActivity.this, "wy_open");
        // The banner is added only when remote config gives a non-empty image and wy_open equal to
        // "1"; otherwise the list has no header and the header count is 0.
        if (!TextUtils.isEmpty(wy_img) && !TextUtils.isEmpty(wy_open))
            if (wy_open.equals("1")) {
                DrawableRequestBuilder requestBuilder = Glide.with(context).load(wy_img);
                requestBuilder.into(weiyu_head);
                mListView.addHeaderView(headView);
            }
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // These four actions are exactly the ones ChangeReceiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.musicplay.ispause");
        filter.addAction("com.musicplay.isplay");
        filter.addAction("com.musicplay.isstart");
        filter.addAction("com.musicplay.isstop");
        registerReceiver(ChangeReceiver, filter);
    }

    @Override
    public void initEvent() {
        // The listener is set even when the header was not added to the list, in which case it
        // never fires.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read at click time, so the current config value is used.
                String wy_link = MobclickAgent.getConfigParams(WeiYuActivity.this, "wy_link");
                if (!TextUtils.isEmpty(wy_link)) {
                    Intent intent = new Intent(WeiYuActivity.this, WebViewActivity.class);
                    intent.putExtra("url", wy_link);
                    startActivity(intent);
                }
            }
        });
        buttonFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a stored login state; without it the login screen opens
                // instead.
                if (SharedPreferencesUtil.getBoolean("loginState", context)) {
                    Intent intent = new Intent(WeiYuActivity.this, PubWeiyuActivity.class);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else startIntent(LoginActivity.class);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include the header, so with the banner shown, position 1 maps
                // to mList index 0.
                int headViewCount = mListView.getHeaderViewsCount();
                // Only rows in state 0 open the detail screen; rows still sending (1) or failed
                // (-1) do not.
                if (mList.get(position - headViewCount).getState() == 0) {
                    Intent intent = new Intent(WeiYuActivity.this, WeeYuuInfoActivity.class);
                    intent.putExtra("weeyuu", mList.get(position - headViewCount));
                    intent.putExtra("pos", position - headViewCount);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        if (isFirstLoadData) {
            isFirstLoadData = false;
            mList = new ArrayList<>();
            weeyuuList = new ArrayList<>();
            // The cache key joins type and user id, e.g. "Weiyu" with uid 42 gives "Weiyu42", so
            // each channel and user has its own copy.
            String jsonData =
                    SharedPreferencesUtil.getString(type + SharedPreferencesUtil.getInt("uid", context), context);
            if (!TextUtils.isEmpty(jsonData)) {
                weeyuuList = new Gson().fromJson(jsonData, new TypeToken<List<Weiyu>>() {
                }.getType());
                // 更新UI
                mList.addAll(weeyuuList);
                // The footer is added here only when cached rows exist; loadWebSuccess adds it
                // otherwise.
                if (mList.size() > 0) mListView.addFooterView(footerView, null, false);
            }
            //设置适配器
            adapter = new WeiyuAdapter(context, mList, type);
            mListView.setAdapter(adapter);
            // Both direction callbacks are empty; paging is driven by the scroll-state listener
            // passed alongside them.
            buttonFloat.attachToListView(
                    mListView,
                    new ScrollDirectionListener() {
                        @Override
                        public void onScrollDown() {
                        }

                        @Override
                        public void onScrollUp() {
                        }
                    },
                    new AbsListView.OnScrollListener() {
                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem,
                                             int visibleItemCount, int totalItemCount) {
                        }

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // Fires when scrolling changes state while the last row, usually the
                            // footer, is visible. hasNextPage is cleared before the request so
                            // further scroll events don't start a second load. loadWebFailed and
                            // the no-network branch set it back so the next scroll retries.
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                if (hasNextPage) {
                                    hasNextPage = false;
                                    refresh_type = 0;
                                    if (NetWorkUtil.isNetworkAvailable(context)) {
                                        // The next page is requested after the last row's id, e.g.
                                        // a last id of 880 sends id 880; an empty list sends 0.
                                        if (mList.size() > 0)
                                            id = mList.get(mList.size() - 1).getId();
                                        else id = 0;
                                        loadWebData();
                                    } else {
                                        hasNextPage = true;
                                        showNoNetMsg();
                                    }
                                }
                            }
                        }
                    }
            );

            //设置监听器
            SwipyRefreshLayout.OnRefreshListener listener = new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    updateList();
                }
            };
            // 首次进入时直接刷新一次
            listener.onRefresh(swipyRefreshLayout.getDirection());
            //再添加监听器
            swipyRefreshLayout.setOnRefreshListener(listener);
        }
    }

    /**
     * A pull refresh resets the cursor to 0; with no network it only stops the spinner, leaving
     * the list and hasNextPage unchanged.
     */
    private void updateList() {
        if (NetWorkUtil.isNetworkAvailable(context)) {
            refresh_type = 1;
            id = 0;
            loadWebData();
        } else
            swipyRefreshLayout.setRefreshing(false);
    }

    private void loadWebData() {
        // Sends the uid, the cursor id and which; the answer comes back through loadWebSuccess or
        // loadWebFailed.
        wenyiListPresenter.loadWebData(
                context, SharedPreferencesUtil.getInt("uid", context), id, which);
    }

    /**
     * Handles a play tap on a row of this channel. A row in play state 0 becomes the new track:
     * all other rows reset to 0, the service is started when its status is 1 or sent a JUMP
     * broadcast otherwise, and the index and path are stored for the receiver. For a row in any
     * other state, status 2 sends PLAY and marks it 3, status 3 sends PAUSE and marks it 2.
     */
    public void onEventMainThread(final PlayWyMusicEvent event) {
        if (event.getType().equals(type)) {
            playPos = event.getPos();
            playWeiyu = mList.get(playPos);
            // xmMusic holds JSON that is parsed into the track's title and source.
            XiamiMusic xiamiMusic = new Gson().fromJson(playWeiyu.xmMusic, XiamiMusic.class);
            Intent broadcastIntent = new Intent();
            if (playWeiyu.getPlayState() == 0) {
                for (Weiyu wy : mList) if (wy != playWeiyu) wy.setPlayState(0);
                if (MusicPlayerService.status == 1) {
                    service = new Intent(WeiYuActivity.this, MusicPlayerService.class);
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
                // Stored under "playPos" plus type so the receiver updates the row of the matching
                // channel.
                SharedPreferencesUtil.putInt("playPos" + type, playPos, context);
                SharedPreferencesUtil.putString("playPath", xiamiMusic.getSrc(), context);
                // State 1 is set on the new row right away; the receiver overwrites it when the
                // service reports back.
                mList.get(playPos).setPlayState(1);
                MyApplication.getInstance().setWeiyu(playWeiyu);
                adapter.notifyDataSetChanged();
            } else if (MusicPlayerService.status == 2) {
                broadcastIntent.setAction("com.musicplay.action.PLAY");
                mList.get(playPos).setPlayState(3);
                sendBroadcast(broadcastIntent);
            } else if (MusicPlayerService.status == 3) {
                broadcastIntent.setAction("com.musicplay.action.PAUSE");
                mList.get(playPos).setPlayState(2);
                sendBroadcast(broadcastIntent);
            }
        }
    }

    /**
     * Reports or hides a row of this channel by posting its id, table and report type. On a 200
     * code the row is flung out of the list; report type 0 shows a result message, and other types
     * only close the dialog. Any other code or a network error only closes the dialog.
     */
    public void onEventMainThread(final ReportWyEvent event) {
        if (event.getFrom().equals(type)) {
            reportPos = event.getPos();
            reportType = event.getType();
            Map<String, String> params = new HashMap<>();
            Weiyu weeyuu = mList.get(reportPos);
            params.put("dataId", "" + weeyuu.getId());
            // The table parameter is the channel type, so general and music posts are sent with
            // different table names.
            params.put("table", type);
            params.put("type", "" + reportType);
            params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
            VolleyRequest.RequestPost(
                    context, CommonValue.reportWyUrl, "reportWy" + weeyuu.getId(), params, new VolleyInterface(context) {
                        @Override
                        public void onLoadingStart() {
                            showLoadingMsg("处理中...");
                        }

                        @Override
                        public void onMySuccess(String result) {
                            Code code = new Gson().fromJson(result, Code.class);
                            if (code.getCode() == 200) {
                                if (reportType == 0) showLoadingResult("举报成功");
                                else dismissLoadingDialog(notifyId);
                                // The row leaves through dismissOne, and onDismiss then deletes
                                // the item from mList by object.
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
                    }
            );
        }
    }

    /**
     * Hands a ding or like for a row of this channel to the presenter, with the row's current ding
     * and like states and the icon view passed through unchanged.
     */
    public void onEventMainThread(final UpdateWeeyuuStateEvent event) {
        if (event.getFrom().equals(type)) {
            int pos = event.getPos();
            int dingState = event.getDingState();
            int likeState = event.getLikeState();
            // This local type is the action name, compared to "like" here, and it hides the
            // channel type field for the rest of the block.
            String type = event.getType();
            int uid = SharedPreferencesUtil.getInt("uid", context);
            int id = mList.get(pos).getId();
            if (type.equals("like")) {
                showLoadingMsg("收藏中...");
            }
            wenyiListPresenter.dingWy(context, pos, type, uid, id, dingState, likeState, event.getIv());
        }
    }

    // 更新微语
    public void onEventMainThread(UpdateWyListEvent event) {
        // No channel check here, so the row is added whatever this screen's type is.
        mList.add(0, event.getWeeyuu());
        // Rebuilds the map from track source to row index, since the insertion shifted every index
        // by one; a source that appears on two rows keeps the later index.
        for (int i = 0; i < mList.size(); i++) {
            Weiyu weiyu = mList.get(i);
            if (!TextUtils.isEmpty(weiyu.xmMusic)) {
                XiamiMusic xiamiMusic = new Gson().fromJson(weiyu.xmMusic, XiamiMusic.class);
                ids.put(xiamiMusic.getSrc(), i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    //更新评论数
    public void onEventMainThread(final UpdateCommentCountEvent event) {
        int pos = event.getPos();
        // A position outside 0 to size minus one is ignored; within range the row's comment count
        // goes up by one. There is no channel check.
        if (mList != null && pos >= 0 && pos < mList.size()) {
            mList.get(pos).setCommentcount(mList.get(pos).getCommentcount() + 1);
            adapter.notifyDataSetChanged();
        }
    }

    //删除微语
    public void onEventMainThread(final DelWeeyuuEvent event) {
        // Only the row of this screen's own list: every open list screen gets the event.
        if (event.getItemLayout().getContext() != context) {
            return;
        }
        int pos = event.getPos();
        int uid = SharedPreferencesUtil.getInt("uid", context);
        // The row stays in mList until it is removed through removeItemByPos and onDismiss.
        int id = mList.get(pos).getId();
        showLoadingMsg("删除中...");
        wenyiListPresenter.delWy(context, pos, uid, id);
    }

    // 更新热度
    public void onEventMainThread(final DingStateCountEvent event) {
        // Raises heat by one and marks the row dinged without looking at its previous state,
        // unlike showDingSuccess, which toggles.
        if (event.getFrom().equals(type)) {
            int pos = event.getPos();
            int hot = mList.get(pos).getHot() + 1;
            mList.get(pos).setHot(hot);
            mList.get(pos).setDinged(1);
            adapter.notifyDataSetChanged();
        }
    }

    // 发布微语
    public void onEventMainThread(WeeyuuEvent weeyuuEvent) {
        // Builds the new row at index 0 from the event, then sends it.
        if (weeyuuEvent.getType().equals(type)) {
            getWeiyu(weeyuuEvent);
            pubWeiyu();
        }
    }

    // 重新发布微语
    public void onEventMainThread(RePubWeeyuuEvent weeyuuEvent) {
        // Resends whatever row is at index 0, with no channel check.
        pubWeiyu();
    }

    /**
     * Works on the row at index 0; state 1 marks it as sending until PubSuccess or PubFailed sets
     * it to 0 or -1.
     */
    public void pubWeiyu() {
        showLoadingMsg("发送中...");
        mList.get(0).setState(1);
        adapter.notifyDataSetChanged();
        wenyiListPresenter.pubWeiyu(context, mList.get(0));
    }

    /**
     * Author fields come from the stored profile of the logged-in user, so the row can be shown
     * before the server assigns an id.
     */
    private void getWeiyu(final WeeyuuEvent event) {
        content = event.getContent();
        images = event.getImages();
        xmMusic = event.getXmMusic();
        Weiyu wy = new Weiyu();
        wy.setContent(content);
        wy.setImages(images);
        wy.setXmMusic(xmMusic);
        wy.setUserName(SharedPreferencesUtil.getString("userName", context));
        wy.setUserCover(SharedPreferencesUtil.getString("userCover", context));
        wy.setUserSign(SharedPreferencesUtil.getString("userSign", context));
        wy.setUserHead(SharedPreferencesUtil.getString("userHead", context));
        wy.setUid(SharedPreferencesUtil.getInt("uid", context));
        wy.setPhoneModel(PhoneDeviceUtil.getPhoneModel());
        wy.setUserGender(SharedPreferencesUtil.getInt("userGender", context));
        // Index 0 is where pubWeiyu, PubSuccess and PubFailed look for it.
        mList.add(0, wy);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both were registered in initView; unregistering stops events and broadcasts from
        // reaching this destroyed screen.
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

    @Override
    public void showDingSuccess(String type, int pos, ImageView iv) {
        Weiyu wy = mList.get(pos);
        if (type.equals("ding")) {
            if (wy.getDinged() == 1)
                wy.setHot(wy.getHot() - 1);
            else
                wy.setHot(wy.getHot() + 1);
            wy.setDinged(1 - wy.getDinged());
            iv.startAnimation(AnimationUtils.loadAnimation(
                    context, R.anim.dianzan_anim));
        } else {
            String msg;
            if (wy.getLiked() == 1)
                msg = "取消收藏成功！";
            else
                msg = "收藏成功！";
            showLoadingResult(msg);
            wy.setLiked(1 - wy.getLiked());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void PubFailed(int type) {
        // The type argument is not used; the top row is marked failed with state -1.
        showLoadingResult("发布失败");
        mList.get(0).setState(-1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void PubSuccess(String result, int type) {
        // Only type 1 answers are handled. On code 200 the server's pubdate, id and images replace
        // the local ones, the picture directory is emptied, and the row becomes 0 so it can be
        // opened; any other code marks it -1.
        if (type == 1) {
            QueryResult qr = new Gson().fromJson(result, QueryResult.class);
            if (qr.getCode() == 200) {
                showLoadingResult("发布成功");
                FileUtil.delAllFile(DownLoaderDir.weiyuPic);
                Weiyu wy = qr.getWeeyuu();
                mList.get(0).setPubdate(wy.getPubdate());
                mList.get(0).setId(wy.getId());
                mList.get(0).setImages(wy.getImages());
                mList.get(0).setState(0);
            } else {
                showLoadingResult("发布失败");
                mList.get(0).setState(-1);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadWebFailed() {
        // Re-arms paging so the next scroll to the footer retries; the spinner is stopped only
        // when the failed request was a refresh.
        hasNextPage = true;
        if (refresh_type == 1)
            swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void loadWebSuccess(String result) {
        WeeYuuEntry dataEntry = new Gson().fromJson(result, WeeYuuEntry.class);
        // The page is kept in weeyuuList, which updateSuccess also reads.
        weeyuuList = dataEntry.getResult();
        if (mListView.getFooterViewsCount() == 0) mListView.addFooterView(footerView, null, false);
        if (refresh_type == 0) {
            // For a next page the cache is written only when the list was empty and rows arrived,
            // so a later page never overwrites a cached first page.
            if (mList.size() == 0 && weeyuuList.size() > 0)
                SharedPreferencesUtil.putString(
                        type + SharedPreferencesUtil.getInt("uid", context), new Gson().toJson(weeyuuList), context);
        } else {
            // A refresh stops the spinner, clears the list and replaces the cache with this first
            // page.
            swipyRefreshLayout.setRefreshing(false);
            if (mList.size() > 0) mList.clear();
            SharedPreferencesUtil.putString(
                    type + SharedPreferencesUtil.getInt("uid", context), new Gson().toJson(weeyuuList), context);
        }
        if (weeyuuList.size() > 0) {
            mList.addAll(weeyuuList);
            adapter.notifyDataSetChanged();
        }
        // A page with fewer than 15 rows is treated as the last one: 14 rows removes the footer
        // and stops paging, while exactly 15 keeps the footer and allows another load.
        if (weeyuuList.size() < 15) {
            hasNextPage = false;
            mListView.removeFooterView(footerView);
        } else hasNextPage = true;
    }

    @Override
    public void removeItemByPos(int pos) {
        // Starts the fling-away animation; the item itself leaves mList in onDismiss.
        flingDismissListener.dismissOne(pos, mList.get(pos));
    }

    @Override
    public void canRefresh(boolean isCan) {

    }

    @Override
    public void onDismiss(@NonNull ViewGroup listView, @NonNull FlingDismissListener.DeleteItemWrapper[] reverseSortedPositions) {
        // Removes by item rather than by index, so rows whose positions shifted while the
        // animation ran are still matched correctly.
        for (FlingDismissListener.DeleteItemWrapper deleteItem : reverseSortedPositions)
            mList.remove(deleteItem.item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts each row of the last fetched page at the top one at a time, which reverses their order:
     * a page A, B, C ends up as C, B, A above the old rows. The page is cached under "myWyData"
     * plus the uid, separately from the channel cache, and the spinner is stopped in every case.
     */
    public void updateSuccess() {
        int upDateCount = weeyuuList.size();
        if (upDateCount > 0) {
            for (Weiyu wenzi : weeyuuList) {
                mList.add(0, wenzi);
            }
            SharedPreferencesUtil.putString(
                    "myWyData" + SharedPreferencesUtil.getInt("uid", context),
                    new Gson().toJson(weeyuuList), context);
            adapter.notifyDataSetChanged();
        }
        swipyRefreshLayout.setRefreshing(false);
    }
}
