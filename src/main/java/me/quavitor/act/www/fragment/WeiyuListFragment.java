/*
 * Shows a paged, pull-to-refresh list of Weiyu posts for one source (from) and an optional
 * category (cid), with the first page cached under a key built in onCreate. initView sets up the
 * toolbar and calls initData, which shows the cached page at once. initData then refreshes if the
 * list is empty or the time stored under "LOAD_TIME" + key is over an hour old. onRefresh asks
 * WeiyuListPresenter for a new first page or for the page after the last shown id, and showData
 * passes the result through loadData into the shared DataManager lists. The event handlers update
 * dataList, viewTypeAllList and, for some events, the cached first page.
 */
package me.quavitor.act.www.fragment;

import PubStatic.Event;

import IxroLia.WeiyuListAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.WeiyuListFactory;

import UmModel.CommentBean;
import UmModel.Weiyu;

import UmPresenter.CommentPresenter;
import UmPresenter.WeiyuListPresenter;

import PrideVel.DensityUtil;
import PrideVel.PrefsUtil;
import PrideVel.SystemUtils;

import MivoLio.dialog.CommentDialog;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.List;

import me.quavitor.act.www.IView.ICommentView;
import me.quavitor.act.www.IView.IWeiyuListView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.weiyu.PublishFeedActivity;

public class WeiyuListFragment extends BaseList2Fragment implements
        IWeiyuListView, ICommentView {
    /**
     * Passed unchanged as the first argument of the addComment call in the comment dialog.
     */
    private int which = 5;
    private int from;
    /**
     * Stays 0 here, yet is part of the cache key and of every loadData request.
     */
    private int otherid = 0;
    private int cid;
    private String title;
    /**
     * A returned page with at least this many items turns load-more on, and a shorter page turns
     * it off.
     */
    private int pageSize = 15;
    /**
     * Set to 0 for a refresh from the top and 1 for load-more; onUserVisible only auto-refreshes
     * when the last request had type 0.
     */
    private int type;
    /**
     * Cursor sent with the request: 0 for a refresh, or the id of the last shown post for
     * load-more.
     */
    private int id;
    private WeiyuListPresenter weiyuPresenter;
    private WeiyuListFactory weiyuListFactory;
    private WeiyuListAdapter adapter;
    private List<Weiyu> firstList;
    private String key;
    private CommentPresenter commentPresenter;
    private CommentDialog commentDialog;
    /**
     * Index into dataList of the post being commented on, read later by toSend and addSuccess.
     */
    private int commentPos;

    /**
     * cid 0 means no category, so canBack returns false for lists made here.
     */
    public static WeiyuListFragment newInstance(int from) {
        return newInstance(from, 0, "微语");
    }

    public static WeiyuListFragment newInstance(int from, int cid, String title) {
        WeiyuListFragment fragment = new WeiyuListFragment();
        Bundle args = new Bundle();
        args.putInt("FROM", from);
        args.putInt("ID", cid);
        args.putString("TITLE", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean canBack() {
        return cid > 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            from = getArguments().getInt("FROM");
            cid = getArguments().getInt("ID");
            title = getArguments().getString("TITLE");
        }
        // Built after the arguments are read, so each source, category and user gets its own
        // cache; for example, from 1, cid 3 and uid u give "1_0_3_u".
        key = from + "_" + otherid + "_" + cid + "_" + PrefsUtil.getUid(context);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // dataManager is only non-null once initData has run; 1*60*60*1000 is 3,600,000 ms, one
        // hour.
        if (type == 0 && dataManager != null
                && System.currentTimeMillis() - PrefsUtil.getLong("LOAD_TIME" + key, context)
                > 1 * 60 * 60 * 1000) {
            setRefreshing();
        }
    }

    @Override
    protected void initPresenter() {
        weiyuPresenter = new WeiyuListPresenter(context, this);
        commentPresenter = new CommentPresenter(context, this);
        // commentPresenter is also recreated in toSend if it is null.
        weiyuPresenter.init();
    }

    @Override
    public String getMainTitle() {
        return title;
    }

    @Override
    public void initView() {
        super.initView();
        listView.setDivider(getResources().getDrawable(R.drawable.main_bg));
        listView.setDividerHeight(DensityUtil.dip2px(context, 5));
        enablePullToRefresh(true);
        initToolbar();
        initEvent();
        initData();
    }

    public void initToolbar() {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.ic_feed_add);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemUtils.isLogin(context)) {
                    PublishFeedActivity.toPublishFeedActivity(context, 0, cid, title);
                }
            }
        });
    }

    public void initData() {
        dataManager = new DataManager();
        dataManager.weiyuListType = from;
        weiyuListFactory = new WeiyuListFactory();
        // The cached first page fills the list before any network request, so content shows at
        // once.
        firstList = PrefsUtil.getFirstData(context, key);
        if (firstList != null && firstList.size() > 0) {
            loadData(firstList);
        }
        adapter = new WeiyuListAdapter(getActivity(), dataManager, weiyuListFactory);
        listView.addFooterView(footerView);
        // The footer layout starts visible only when the cached page was full, e.g. 15 cached
        // items but not 9.
        llFooter.setVisibility(firstList != null && firstList.size() >= pageSize ? View.VISIBLE : View.GONE);
        listView.setAdapter(adapter);
        // Refresh when nothing is cached; otherwise refresh when the cache is stale; otherwise
        // only set load-more from the cached size.
        if (dataManager.dataList.size() == 0) {
            setRefreshing();
        } else if (dataManager != null && System.currentTimeMillis() -
                PrefsUtil.getLong("LOAD_TIME" + key, context) > 1 * 60 * 60 * 1000) {
            setRefreshing();
        } else {
            isLoadMoreEnabled = dataManager.dataList.size() >= pageSize ? true : false;
        }
    }

    @Override
    public void showData(final List<Weiyu> weiyuList) {
        // The Runnable can run after the fragment is gone, so it checks isDestroy; a refresh waits
        // 1000 ms, while load-more runs at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy) {
                    if (action == 1) {
                        // A refresh replaces the list, and load-more appends to it.
                        dataManager.clearData();
                    }
                    loadData(weiyuList);
                    // A full page puts back a footer that an earlier short page removed.
                    if (isLoadMoreEnabled && listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    adapter.notifyDataSetChanged();
                    onRefreshCompleted();
                }
            }
        }, action == 1 ? 1000 : 0);
    }

    public void loadData(List<Weiyu> weiyuList) {
        // Each item's type goes into viewTypeAllList, which runs alongside the items that initData
        // adds to dataList.
        for (Weiyu weiyuInfo : weiyuList) {
            dataManager.viewTypeAllList.add(weiyuInfo.type);
        }
        dataManager.initData(weiyuList);
        isLoadMoreEnabled = weiyuList.size() >= pageSize ? true : false;
        // A full page shows the hidden footer, while a short page removes the footer view, since
        // no more pages follow.
        if (isLoadMoreEnabled && llFooter.getVisibility() == View.GONE
                && dataManager.dataList.size() > 0) {
            llFooter.setVisibility(View.VISIBLE);
        } else if (!isLoadMoreEnabled && listView.getFooterViewsCount() == 1) {
            listView.removeFooterView(footerView);
        }
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        if (action == 1) {
            id = 0;
            type = 0;
        } else {
            // For load-more, the id of the last item in dataList becomes the cursor; an empty list
            // falls back to 0.
            id = dataManager.dataList.size() == 0 ? 0 : ((Weiyu) dataManager.dataList.get
                    (dataManager.dataList.size() - 1)).id;
            type = 1;
        }
        weiyuPresenter.loadData(type, id, otherid, from, cid, key);
    }

    public void onEvent(Event.PubWySuccessEvent event) {
        // A new post is added only to the list of its own category, or to every list with from 0.
        if (cid == event.getmWeiyu().c_id || from == 0) {
            // It is inserted at index 0 in both lists so they stay aligned, then saved to the
            // cache so the next cold start also shows it.
            dataManager.dataList.add(0, event.getmWeiyu());
            dataManager.viewTypeAllList.add(0, event.getmWeiyu().type);
            adapter.notifyDataSetChanged();
            if (firstList != null) {
                firstList.add(0, event.getmWeiyu());
                PrefsUtil.saveFirstData(firstList, key, context);
            }
        }
    }

    public void onEvent(Event.RemoveWyByPos event) {
        // Both lists drop the same index to stay aligned; the cached first page is not changed
        // here.
        dataManager.dataList.remove(event.getPos());
        dataManager.viewTypeAllList.remove(event.getPos());
        adapter.notifyDataSetChanged();
    }

    public void onEvent(Event.ChangeWeiyuStatusEvent event) {
        dataManager.dataList.set(event.getPos(), event.getWeiyu());
        adapter.notifyDataSetChanged();
    }

    public void onEvent(Event.CommentStatusEvent event) {
        // Only events raised from the same source apply, since positions refer to that list.
        if (event.getFrom() == from) {
            int pos = event.getPosition();
            ((Weiyu) dataManager.dataList.get(pos)).commentcount += event.getNum();
            adapter.notifyDataSetChanged();
            // Only positions inside the cached first page (0 to 14) are mirrored to it before it
            // is saved again.
            if (firstList != null && pos >= 0 && pos < 15
                    & pos < firstList.size()) {
                firstList.get(pos).commentcount += event.getNum();
                PrefsUtil.saveFirstData(firstList, key, context);
            }
        }
    }

    public void onEvent(Event.PPStatusEvent event) {
        adapter.notifyDataSetChanged();
    }

    public void onEvent(Event.ReportWyEvent event) {
        Weiyu weiyu = (Weiyu) dataManager.dataList.get(event.getPos());
        weiyuPresenter.reportWy(weiyu.uid, weiyu.id, 0);
    }

    public void onEvent(Event.AddComment event) {
        // Only the visible fragment reacts, so other instances of this list ignore the event; -1
        // means no post.
        if (isVisible) {
            commentPos = event.getPos();
            if (commentPos != -1) {
                // The dialog is built once and reused; toSend reads commentPos when it is sent, so
                // it targets the newest requested post.
                if (commentDialog == null) {
                    commentDialog = new CommentDialog(context, new CommentDialog.ICommentListener() {
                        @Override
                        public void toSend(String content) {
                            commentDialog.dismiss();
                            Weiyu weiyu = (Weiyu) dataManager.dataList.get(commentPos);
                            if (commentPresenter == null) {
                                commentPresenter = new CommentPresenter(context, WeiyuListFragment.this);
                            }
                            commentPresenter.addComment(which, weiyu.id, 0, "", content);
                        }
                    });
                }
                if (!commentDialog.isShowing()) {
                    commentDialog.showDialog();
                }
            }
        }
    }

    public void onEvent(Event.SmoothToTopEvent event) {
        // Only pos 1 triggers this; from far down, the list first jumps to row 5 so the smooth
        // scroll to the top stays short.
        if (event.getPos() == 1) {
            if (listView.getFirstVisiblePosition() > 5) {
                listView.setSelection(5);
                listView.smoothScrollToPosition(0);
            } else {
                listView.smoothScrollToPosition(0);
            }
            // 延迟一点等上滚动完图片
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRefreshing();
                }
            }, 500);
        }
    }

    public void onEvent(Event.ChangeHomeFollowStatusEvent event) {
        if (dataManager != null) {
            // Every post by that uid takes the new follow status, both on screen and in the cached
            // first page.
            for (int i = 0; i < dataManager.dataList.size(); i++) {
                Weiyu weiyu = (Weiyu) dataManager.dataList.get(i);
                if (weiyu.uid == event.getUid()) {
                    weiyu.followed = event.getStatus();
                }
            }
            adapter.notifyDataSetChanged();
            if (firstList != null) {
                for (int i = 0; i < firstList.size(); i++) {
                    Weiyu weiyu = firstList.get(i);
                    if (weiyu.uid == event.getUid()) {
                        weiyu.followed = event.getStatus();
                    }
                }
                PrefsUtil.saveFirstData(firstList, key, context);
            }
        }
    }

    /**
     * Comment lists and deletions are not used by this screen, so these callbacks do nothing.
     */
    @Override
    public void showCommentData(List<CommentBean> commentBeans) {

    }

    @Override
    public void delSuccess() {

    }

    @Override
    public void delFail() {

    }

    @Override
    public void addSuccess(CommentBean commentBean) {
        showMsg("评论成功!");
        // The dialog is reset through cleanData, and the comment count of the post at commentPos
        // goes up by one.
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
}
