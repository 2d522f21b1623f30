/*
 * Shows a scrolling feed of Weiyu posts for one user, with the passed-in Weiyu pinned as a header
 * row, in modes chosen by the FROM extra: modes 1 and 2 count as the viewer's own feed and hide
 * the follow bar, while other modes show it. initView reads the extras and then runs initToolbar,
 * initEvent and initData. initData seeds the list from a cached first page and decides whether to
 * refresh; onRefresh asks WeiyuListPresenter for a page, whose answer arrives through showData,
 * showNoData or loadError. DataManager keeps rows in dataList and their view types in
 * viewTypeAllList, and each handler edits both at the same index. EventBus handlers keep the rows,
 * the cached first page and the follow state in step with events posted elsewhere.
 */
package me.quavitor.act.www.mine;

import PubStatic.Event;

import IxroLia.WeiyuListAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.WeiyuListFactory;

import UmModel.CommentBean;
import UmModel.Weiyu;

import UmPresenter.CommentPresenter;
import UmPresenter.WeiyuListPresenter;
import UmPresenter.WeiyuPresenter;

import PrideVel.DensityUtil;
import PrideVel.NetWorkUtil;
import PrideVel.PrefsUtil;
import PrideVel.SystemBarHelper;

import MivoLio.RealativeLayoutEx;
import me.quavitor.act.www.dialog.CommentDialog;
import MivoLio.materialdialogs.MaterialDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.IView.ICommentView;
import me.quavitor.act.www.IView.IWeiyuListView;
import me.quavitor.act.www.IView.IWeiyuView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseList2Activity;
import me.quavitor.act.www.weiyu.PublishFeedActivity;

public class UserWeiyuListActivity extends BaseList2Activity implements IWeiyuListView, IWeiyuView, ICommentView, BaseList2Activity.OnScrollYListener {

    private WeiyuListPresenter weiyuListPresenter;
    private WeiyuPresenter weiyuPresenter;
    private WeiyuListAdapter adapter;
    private WeiyuListFactory weiyuListFactory;

    @Bind(R.id.rlMain)
    RealativeLayoutEx rlMain;
    @Bind(R.id.rlBottom)
    RelativeLayout rlBottom;
    @Bind(R.id.tvFollow)
    TextView tvFollow;
    @Bind(R.id.ivFollow)
    ImageView ivFollow;
    @Bind(R.id.tvUserInfo)
    TextView tvUserInfo;
    @Bind(R.id.llFollow)
    LinearLayout llFollow;

    private CommentDialog commentDialog;
    private Weiyu weiyu;
    /**
     * Passed as the first argument of the addComment call made from this screen.
     */
    private int which = 5;
    private CommentPresenter commentPresenter;
    /**
     * Decides whether more pages may exist and caps the cached first page: a page shorter than 15
     * turns load-more off.
     */
    private int pageSize = 15;
    /**
     * First page cached in preferences under key; it is shown before the network answers and is
     * kept current by the event handlers.
     */
    private List<Weiyu> firstList;
    /**
     * Screen mode from the FROM extra; 1 and 2 mark the viewer's own feed, and 2 and 3 give the
     * right toolbar icon.
     */
    private int from;
    private int cid =0;

    /**
     * Cache key in the form from_uid_cid_viewerUid, for example 3_42_0_7 when mode 3 shows user 42
     * to viewer 7; it also prefixes the LOAD_TIME entry.
     */
    private String key;
    /**
     * Row index of the post being commented on; set when the comment dialog opens and read again
     * by toSend and addSuccess.
     */
    private int commentPos;
    /**
     * True for modes 1 and 2; hides the follow bar and lifts the one-page limit in onRefresh.
     */
    private boolean isMe;
    /**
     * Paging parameters for the presenter: type 0 with id 0 asks for the newest page, and type 1
     * with the last row's id asks for the next one.
     */
    private int type;
    private int id;

    public static void toUserWeiyuListActivity(Context context, Weiyu weiyu, int from) {
        toUserWeiyuListActivity(context, weiyu, from, -1);
    }

    public static void toUserWeiyuListActivity(Context context, Weiyu weiyu, int from, int position) {
        Intent intent = new Intent(context, UserWeiyuListActivity.class);
        intent.putExtra("WEIYU", weiyu);
        intent.putExtra("FROM", from);
        intent.putExtra("POSITION", position);
        context.startActivity(intent);
    }

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_userfeeds_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // from and isMe are only assigned in initView and here, so these checks see the extras
        // only if initView has already run. Own feeds drop the 48dp bottom padding because the
        // follow bar is hidden.
        if (from == 2 || from == 1) {
            listView.setPadding(0, 0, 0, 0);
            isMe = true;
        } else {
            listView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 48));
        }
        rlBottom.setVisibility(isMe ? View.GONE : View.VISIBLE);
        String uid = PrefsUtil.getUid(context);
        // Modes 1, 2 and 3 zero the stored push count for this viewer and post UpdateMsgNum
        // carrying the mode.
        if (from == 1) {
            mToolbar.setTitle("好友动态");
            PrefsUtil.putInt("Push" + uid + "4", 0, context);
            EventBus.getDefault().post(new Event.UpdateMsgNum(from));
        } else if (from == 2 || from == 3) {
            mToolbar.setTitle("个人动态");
            PrefsUtil.putInt("Push" + uid + "4", 0, context);
            EventBus.getDefault().post(new Event.UpdateMsgNum(from));
        }
        // Marks this mode's screen as open; onDestroy sets the same flag back to false.
        PrefsUtil.putBoolean("USERWEIYULISTACTIVITY" + from, true, context);
    }

    @Override
    protected void initPresenter() {
        weiyuPresenter = new WeiyuPresenter(context, this);
        weiyuListPresenter = new WeiyuListPresenter(context, this);
        commentPresenter = new CommentPresenter(context, this);
        weiyuPresenter.init();
    }

    @Override
    public void initView() {
        super.initView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            weiyu = (Weiyu) bundle.getSerializable("WEIYU");
            from = bundle.getInt("FROM");
        } else {
            finish();
        }

        // Places the pull-to-refresh spinner below the action bar: it starts at the bar height and
        // travels 70dp further.
        int start = DensityUtil.getActionBarHeight(context);
        swipeRefreshLayout.setProgressViewOffset(true,
                start, DensityUtil.dip2px(context, 70) + start);
        listView.setDividerHeight(DensityUtil.dip2px(context, 5));
        enablePullToRefresh(true);
        setOnScrollYListener(this);

        // initToolbar runs after initEvent, so its click listener on ivRight replaces the one set
        // in initEvent.
        initToolbar();
        initEvent();
        // initData needs weiyu and from, which are read from the extras above.
        initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        tvUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handlers read the weiyu field at click time, so they act on the
                // current header post.
                UserDetailActivity.toUserDetailActivity(context, weiyu.uid);
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (from == 2) {
                    PublishFeedActivity.toPublishFeedActivity(context);
                } else if (from == 3) {
                    new MaterialDialog.Builder(context)
                            .title(R.string.dialog_title)
                            .items(new CharSequence[]{"举报"})
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    showMsg("举报成功！");
                                }
                            })
                            .show();
                }
            }
        });

        llFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current follow state; on success followSuccess flips it and redraws
                // the bar.
                weiyuPresenter.followStatus(weiyu.uid, weiyu.followed);
            }
        });
    }

    public void initToolbar() {
        // type is still 0 when initView calls this, so the right icon is shown.
        if (type != 6) {
            ivRight.setVisibility(View.VISIBLE);
        }
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublishFeedActivity.toPublishFeedActivity(context);
            }
        });
    }

    public void initData() {
        updateFollowStatus();

        // A fresh DataManager is built here, with the header weiyu at index 0 and view type 0;
        // later code treats a list of size 1 as empty for this reason.
        dataManager = new DataManager();
        dataManager.weiyuListType = from;
        dataManager.isMe = isMe;
        weiyuListFactory = new WeiyuListFactory();
        dataManager.dataList.add(weiyu);
        dataManager.viewTypeAllList.add(0);
        key = from + "_" + weiyu.uid + "_" + cid + "_" + PrefsUtil.getUid(context);
        firstList = PrefsUtil.getFirstData(context, key);
        // Cached rows are shown at once, and a full cached page of 15 turns load-more on.
        if (firstList != null && firstList.size() > 0) {
            for (Weiyu weiyuInfo : firstList) {
                dataManager.viewTypeAllList.add(weiyuInfo.type);
            }
            dataManager.initData(firstList);
            isLoadMoreEnabled = firstList.size() >= pageSize;
        }
        adapter = new WeiyuListAdapter(this, dataManager, weiyuListFactory);
        if (isLoadMoreEnabled) {
            listView.addFooterView(footerView);
        }
        listView.setAdapter(adapter);
        // Size 1 means only the header, so nothing was cached and a refresh starts at once.
        // Otherwise mode 1 refreshes immediately when the stored push count is positive, and every
        // other case refreshes only if the last load is old enough.
        if (dataManager.dataList.size() == 1) {
            setRefreshing();
        } else if (from == 1) {
            int msgNum = PrefsUtil.getInt("Push" + 4, context);
            if (msgNum > 0) {
                onRefresh(1);
                clearNotice();
            } else {
                checkIsRefresh();
            }
        } else {
            checkIsRefresh();
        }
    }

    private void checkIsRefresh() {
        // 60 * 60 * 1000 is 3,600,000 ms, so this refreshes only when more than an hour has passed
        // since the time stored under LOAD_TIME plus key.
        if (System.currentTimeMillis() - PrefsUtil.getLong("LOAD_TIME" + key, context) > 60 * 60 * 1000) {
            onRefresh(1);
            clearNotice();
        }
    }

    private void clearNotice(){
        // Broadcasts with TYPE 4 and action 100; the 4 matches the one in the push-count keys.
        Intent intent = new Intent("com.igexin.sdk.action.abB7BZNK3d94xd4ridvFI9");
        intent.putExtra("TYPE", 4);
        intent.putExtra("action", 100);
        sendBroadcast(intent);
    }

    @Override
    public void showData(final List<Weiyu> weiyuList) {
        // Results are applied after a 1000 ms delay on a full refresh and at once for load-more;
        // the isDestroy check skips the update if the activity was torn down during the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy) {
                    // A full refresh drops all rows and re-adds the header before the new page is
                    // appended.
                    if (action == 1) {
                        dataManager.clearData();
                        dataManager.dataList.add(weiyu);
                        dataManager.viewTypeAllList.add(0);
                    }
                    loadData(weiyuList);
                    adapter.notifyDataSetChanged();
                    onRefreshCompleted();
                }
            }
        }, action == 1 ? 1000 : 0);
    }

    /**
     * Appends each post's view type, then the rows, keeping both lists the same length. A page of
     * at least pageSize, e.g. 15 posts, keeps load-more on and adds the footer if none is
     * attached; a shorter page, e.g. 9, turns it off and removes an attached footer.
     */
    public void loadData(List<Weiyu> list) {
        for (Weiyu weiyuInfo : list) {
            dataManager.viewTypeAllList.add(weiyuInfo.type);
        }
        dataManager.initData(list);
        isLoadMoreEnabled = list.size() >= pageSize;
        if (isLoadMoreEnabled) {
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView);
            }
        } else {
            if (listView.getFooterViewsCount() == 1) {
                listView.removeFooterView(footerView);
            }
        }
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        if (action == 1) {
            type = 0;
            id = 0;
        } else {
            // Load-more is refused when the viewer does not follow this user and at least pageSize
            // rows, header included, are shown; e.g. the header plus 14 posts is 15 rows, so a
            // second page is blocked. loadError then stops the spinner and shows the reload
            // prompt.
            if (!isMe && dataManager.dataList.size() >= pageSize && weiyu.followed == 0) {
                showMsg("未关注只能查看第一页动态！");
                loadError();
                return;
            }
            // The next page continues from the id of the last row.
            id = dataManager.dataList.size() == 0 ? 0 : ((Weiyu) dataManager.dataList.get(dataManager.dataList.size() - 1)).id;
            type = 1;
        }
        weiyuListPresenter.loadData(type, id, weiyu.uid, from, cid,key);
    }

    @Override
    public void loadNoMore() {
    }

    public void onEvent(Event.PubWySuccessEvent event) {
        // A new post goes right after the header at index 1; a lone NODATA placeholder is removed
        // first so it does not stay below the post.
        if (dataManager.dataList.size() == 2 && dataManager.dataList.get(1).equals("NODATA")) {
            dataManager.dataList.remove(1);
            dataManager.viewTypeAllList.remove(1);
        }
        dataManager.dataList.add(1, event.getmWeiyu());
        dataManager.viewTypeAllList.add(1, event.getmWeiyu().type);
        adapter.notifyDataSetChanged();

        // Only mode 2 updates the cache: a full page of 15 drops index 14, its last entry, before
        // the new post is prepended, so the cache stays at 15.
        if (from == 2) {
            if (firstList != null && firstList.size() == pageSize) {
                firstList.remove(14);
            } else if (firstList == null) {
                firstList = new ArrayList<>();
            }
            firstList.add(0, event.getmWeiyu());
            PrefsUtil.saveFirstData(firstList, key, context);
        }
    }

    public void onEvent(Event.RemoveWyByPos event) {
        // Removes the same index from both lists so they stay parallel.
        dataManager.dataList.remove(event.getPos());
        dataManager.viewTypeAllList.remove(event.getPos());
        adapter.notifyDataSetChanged();
    }

    public void onEvent(Event.ChangeFollowStatusEvent event) {
        // In mode 3 the new status is copied to the header, to every post row and to the cached
        // page, which is then saved; mode 1 reloads from the top instead.
        if (from == 3) {
            weiyu.followed = event.getStatus();
            for (int i = 0; i < dataManager.dataList.size(); i++) {
                // placeholder rows such as "NODATA" are not feed items
                if (!(dataManager.dataList.get(i) instanceof Weiyu)) {
                    continue;
                }
                Weiyu weiyuinfo = (Weiyu) dataManager.dataList.get(i);
                weiyuinfo.followed = weiyu.followed;
            }
            adapter.notifyDataSetChanged();
            if (firstList != null) {
                for (int i = 0; i < firstList.size(); i++) {
                    Weiyu weiyuinfo = firstList.get(i);
                    weiyuinfo.followed = weiyu.followed;
                }
                PrefsUtil.saveFirstData(firstList, key, context);
            }
        }else if(from == 1){
            onRefresh(1);
        }
    }

    public void onEvent(Event.ChangeWeiyuStatusEvent event) {
        // Replaces the row but leaves its view type unchanged.
        dataManager.dataList.set(event.getPos(), event.getWeiyu());
        adapter.notifyDataSetChanged();
    }

    public void onEvent(Event.CommentStatusEvent event) {
        // Only events from the same mode are applied; getNum is added to that row's comment count.
        if (event.getFrom() == from) {
            int pos = event.getPosition();
            ((Weiyu) dataManager.dataList.get(pos)).commentcount += event.getNum();
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(Event.PPStatusEvent event) {
        // Only redraws; no row data is changed here.
        adapter.notifyDataSetChanged();
    }

    public void onEvent(Event.ReportWyEvent event) {
        // Reports the post at the event position, passing its author uid, its id and 0.
        Weiyu weiyu = (Weiyu) dataManager.dataList.get(event.getPos());
        weiyuListPresenter.reportWy(weiyu.uid, weiyu.id, 0);
    }

    public void onEvent(Event.AddComment event) {
        // The comment dialog is created once and reused. Because commentPos is a field, toSend
        // comments on the row chosen by the most recent event; a position of -1 is ignored.
        if (event.getFrom() == from) {
            commentPos = event.getPos();
            if (commentPos != -1) {
                if (commentDialog == null) {
                    commentDialog = new CommentDialog(context, new CommentDialog.ICommentListener() {
                        @Override
                        public void toSend(String comment) {
                            commentDialog.dismiss();
                            Weiyu wy = (Weiyu) dataManager.dataList.get(commentPos);
                            if(commentPresenter == null){
                                commentPresenter = new CommentPresenter(context,UserWeiyuListActivity.this);
                            }
                            commentPresenter.addComment(which, wy.id, 0, "", comment);
                        }
                    });
                }
                if (!commentDialog.isShowing()) {
                    commentDialog.showDialog();
                }
            }
        }
    }

    @Override
    public void showCommentData(List<CommentBean> commentBeans) {

    }

    @Override
    public void delSuccess() {

    }

    @Override
    public void delFail() {

    }

    /**
     * Clears the dialog's text and increments the count of the row at commentPos, the row the
     * dialog was last opened for.
     */
    @Override
    public void addSuccess(CommentBean commentBean) {
        showMsg("评论成功!");
        if (commentDialog != null) {
            commentDialog.cleanData();
        }
        ((Weiyu) dataManager.dataList.get(commentPos)).commentcount++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addFail() {
        showMsg("评论失败!");
    }

    @Override
    public void showWeiyuData(Weiyu weiyu) {

    }

    @Override
    public void followSuccess() {
        // 1 - followed flips 0 to 1 and 1 to 0.
        weiyu.followed = 1 - weiyu.followed;
        updateFollowStatus();
        EventBus.getDefault().post(new Event.ChangeFollowStatusEvent(weiyu.followed));
        EventBus.getDefault().post(new Event.ChangeHomeFollowStatusEvent(weiyu.uid, weiyu.followed));
        // Writes 0 under a key in the cache-key shape for mode 1 and cid 0, with the viewer as
        // both users.
        String key = "1_" + PrefsUtil.getUid(context) + "_0_" + PrefsUtil.getUid(context);
        PrefsUtil.putLong(key, 0, context);
    }

    /**
     * Only a followed value of 1 shows the followed text, selected state and done icon; any other
     * value shows the unfollowed state.
     */
    public void updateFollowStatus() {
        if (weiyu != null) {
            tvFollow.setText(weiyu.followed == 1 ? "已关注" : "未关注");
            tvFollow.setSelected(weiyu.followed == 1);
            ivFollow.setImageResource(weiyu.followed == 1 ? R.drawable.icon_done : R.drawable.icon_plus);
        }
    }

    @Override
    public void loadError() {
        if (!isDestroy) {
            onRefreshCompleted();
            if (dataManager != null) {
                // With only the header row and no network, a NONET placeholder with view type 10
                // is appended. With other rows present, the footer shows a reload prompt and
                // load-more is turned back on so the page can be requested again.
                if (dataManager.dataList.size() == 1) {
                    if (!NetWorkUtil.isNetworkAvailable(context)) {
                        dataManager.dataList.add("NONET");
                        dataManager.viewTypeAllList.add(10);
                        listView.setPadding(0, 0, 0, 0);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    pbLoading.setVisibility(View.GONE);
                    tvOver.setText("点击重新加载");
                    isLoadMoreEnabled = true;
                }
            }
        }
    }

    public void onEventMainThread(Event.UpdateUserCover event) {
        String userCover = PrefsUtil.getUserInfo(context).userCover;
        // Only mode 2 rewrites covers, giving every post row the cover now stored in the user
        // info; other modes just redraw.
        if (from == 2) {
            for (int i = 0; i < dataManager.dataList.size(); i++) {
                // placeholder rows such as "NODATA" are not feed items
                if (!(dataManager.dataList.get(i) instanceof Weiyu)) {
                    continue;
                }
                ((Weiyu) dataManager.dataList.get(i)).userCover = userCover;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.LoadAgainEvent event) {
        if (!isDestroy) {
            // Drops a NODATA or NONET string at index 1 before turning pull-to-refresh back on and
            // reloading from the top.
            if (dataManager.dataList.size() > 1 && dataManager.dataList.get(1) instanceof String) {
                dataManager.dataList.remove(1);
                dataManager.viewTypeAllList.remove(1);
            }
            adapter.notifyDataSetChanged();
            enablePullToRefresh(true);
            onRefresh(1);
        }
    }

    @Override
    public void showNoData() {
        super.showNoData();
        if (dataManager != null) {
            // Resets to just the header if other rows exist, then appends a NODATA placeholder
            // with view type 9, so the list becomes the header plus one placeholder.
            if (dataManager.dataList.size() > 1) {
                dataManager.clearData();
                dataManager.dataList.add(weiyu);
                dataManager.viewTypeAllList.add(0);
            }
            listView.setPadding(0, 0, 0, 0);
            dataManager.dataList.add("NODATA");
            dataManager.viewTypeAllList.add(9);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnScrollY(int scrollY) {
        // Below 255 the bar's alpha equals scrollY, e.g. 100 gives argb(100, 250, 250, 250), the
        // divider is hidden and the icons turn white. From 255 on, the bar is opaque, the divider
        // shows and the icons turn gray.
        if (scrollY < 255) {
            appBarLayout.setBackgroundColor(Color.argb(scrollY, 250, 250, 250));
            line.setAlpha(0);
        } else {
            line.setAlpha(1);
            appBarLayout.setBackgroundColor(Color.argb(255, 250, 250, 250));
        }

        if (scrollY < 255) {
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_white_24dp);
            mToolbar.setTitleTextColor(Color.WHITE);
            if (from == 3 || from == 2) {
                ivRight.setImageResource(from == 3 ? R.drawable.ic_topbar_more_white : R.drawable.ic_feed_add_white);
            }
            SystemBarHelper.setStatusBarLightMode(this);
        } else {
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
            mToolbar.setTitleTextColor(0xff333333);
            if (from == 3 || from == 2) {
                ivRight.setImageResource(from == 3 ? R.drawable.ic_topbar_more_gray : R.drawable.ic_feed_add);
            }
            SystemBarHelper.setStatusBarDarkMode(this);
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the open flag set in onCreate for this mode.
        PrefsUtil.putBoolean("USERWEIYULISTACTIVITY" + from, false, context);
    }

}
