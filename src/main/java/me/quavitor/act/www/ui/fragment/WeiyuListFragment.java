/*
 * Shows one 微语 feed whose source depends on the integer from: 0 for home by channel, 1 for
 * followed, 2 for one user's posts, 6 for liked posts, and 7 and 8 for keyword searches. onCreate
 * turns from into a cache key for 0, 1, 2 and 6. initData shows the cached list and then
 * refreshes, except for searches, and loadData sends each page request to the matching presenter
 * method. EventBus events insert, remove, replace or recount items in dataList in place, and most
 * edits then rewrite the cache through updateLocalData. Registration in initView and removal in
 * onDestroyView limit events to the time the view exists.
 */
package me.quavitor.act.www.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseInnerListFragment;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.WeiyuListAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.dialog.CommentDialog;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.login.LoginActivity;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.mvp.weiyu.WeiyuPresenter;
import me.quavitor.act.www.mvp.weiyu.WeiyuView;
import me.quavitor.act.www.ui.search.SearchUserWeiyuActivity;

/**
 * Description:微语列表
 */

public class WeiyuListFragment extends BaseInnerListFragment<WeiyuPresenter, Weiyu> implements WeiyuView<Weiyu> {

    private CommentDialog commentDialog;
    private int from;    //0推荐 1动态 2个人主页微语 6赞过的 7搜索微语 8搜索赞过的
    /**
     * Index in dataList of the item being commented on. AddComment sets it, and the dialog's send
     * callback and addSuccess read it again later.
     */
    private int commentPos;
    private int cid;  //通道id
    private int userid; //个人中心
    /**
     * Stays null for from 7 and 8, which makes initData and updateLocalData skip the cache.
     */
    private String key;

    /**
     * The shorter overloads set cid and userId to 0.
     */
    public static WeiyuListFragment newInstance(int from) {
        return newInstance(from, 0, 0);
    }

    public static WeiyuListFragment newInstance(int from, int cid) {
        return newInstance(from, cid, 0);
    }

    public static WeiyuListFragment newInstance(int from, int cid, int userId) {
        WeiyuListFragment fragment = new WeiyuListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FROM", from);
        bundle.putInt("ID", cid);
        bundle.putInt("UID", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            from = getArguments().getInt("FROM");
            cid = getArguments().getInt("ID");
            userid = getArguments().getInt("UID");
        }
        // The home and followed keys include the logged-in uid, so each account gets its own
        // cache. For example, cid 5 and uid 42 give "getHomeWeiyuList_5_42". From 2 uses the
        // viewed user's id instead.
        if (from == 0) {
            key = "getHomeWeiyuList_" + cid + "_" + UserInfoDataManager.getUserInfo().uid;
        } else if (from == 1) {
            key = "getDyWeiyuList_" + UserInfoDataManager.getUserInfo().uid;
        } else if (from == 2) {
            key = "getUserWeiyuList_" + userid;
        } else if (from == 6) {
            key = "getMyWeiyuZanList_" + UserInfoDataManager.getUserInfo().uid;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the cached first page whenever state is saved, so edits made in the list persist.
        updateLocalData();
        outState.putInt("FROM", from);
        outState.putInt("CID", cid);
        outState.putInt("UID", userid);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        super.initView();
        // Only the liked list (6) shows its own toolbar, whose search icon opens
        // SearchUserWeiyuActivity with FROM "zan".
        if (from == 6) {
            initToolbar();
            initIvRight(R.drawable.icon_search_gray);
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, SearchUserWeiyuActivity.class);
                    intent.putExtra("UID", userid);
                    intent.putExtra("FROM", "zan");
                    startActivity(intent);
                }
            });
            tvTitle.setText("我赞过的");
        } else {
            hideToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the home feed checks again on resume. It refreshes when the "LOAD_TIME" timestamp,
        // in seconds, is over 3600 s old; 3601 refreshes and 3600 does not.
        if (from == 0) {
            long time = (long) SPUtil.get(mContext, "LOAD_TIME" + key, 0l);
            long current = System.currentTimeMillis() / 1000L;
            if (current - time > 60 * 60) {
                getRefreshData();
            }
        }
    }

    @Override
    protected void initEvent() {
    }


    @Override
    protected void initData() {
        // While logged out, the followed feed shows a login prompt in place of the list and blocks
        // swipe refresh. The LoginSuccess handler reverses this.
        if (from == 1 && !SystemHelper.checkLoginStatus(mContext)) {
            tvEmpty.setText("登录后查看");
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            });
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setEnabled(false);

        } else {
            if (StringUtils.isNotBlank(key)) {
                localData = LocalDataManager.getWeiyuList(mContext, key);
                if (localData != null && localData.size() > 0) {
                    showData(localData);
                }
            }
            // Search lists start empty and load only through loadData once a keyword is set.
            if (from != 7 && from != 8) {
                getRefreshData();
            }
        }
    }

    @Override
    protected WeiyuPresenter createPresenter() {
        return new WeiyuPresenter(this);
    }

    @Override
    protected void loadData() {
        if (from == 0) {
            mvpPresenter.getHomeWeiyuList(page, key, cid);
        } else if (from == 1) {
            mvpPresenter.getDyWeiyuList(page, key);
        } else if (from == 2) {
            mvpPresenter.getUserWeiyuList(userid, page, key);
        } else if (from == 6) {
            mvpPresenter.getUserZanWeiyuList(userid, page, key);
        } else if (from == 7) {
            // A blank keyword sends no request.
            if (StringUtils.isNotBlank(mKeyWord)) {
                mvpPresenter.searchWeiyuList(userid, page, mKeyWord);
            }
        } else if (from == 8) {
            if (StringUtils.isNotBlank(mKeyWord)) {
                mvpPresenter.searchUserZanWeiyuList(userid, page, mKeyWord);
            }
        }
    }

    @Override
    protected WeiyuListAdapter getAdapter() {
        return new WeiyuListAdapter(mContext, dataList, from);
    }

    public void onEvent(BaseEvent.SmoothToTopEvent event) {
        // Only a visible list acts on the scroll-to-top event for position 1.
        if (event.getPos() == 1 && getUserVisibleHint()) {
            smoothToTop();
        }
    }

    public void onEvent(Event.PubWySuccessEvent event) {
        // Only the home feed puts a newly published post at the top.
        if (from == 0) {
            dataList.add(0, event.getmWeiyu());
            mAdapter.notifyDataSetChanged();
            updateLocalData();
        }
    }

    public void onEvent(Event.RemoveWyByPos pos) {
        // The position indexes the list the user sees; the other registered lists keep theirs.
        if (!getUserVisibleHint()) {
            return;
        }
        dataList.remove(pos.getPos());
        mAdapter.notifyDataSetChanged();
        updateLocalData();
    }


    public void onEvent(Event.ChangeWeiyuStatusEvent event) {
        // Every registered list replaces the item at this position without checking from, so an
        // index outside a list's range throws IndexOutOfBoundsException.
        dataList.set(event.getPos(), event.getWeiyu());
        mAdapter.notifyDataSetChanged();
        updateLocalData();
    }

    public void onEvent(Event.ZanWeiyuSuccess event) {
        // A like from a list with the same from value is skipped. Other lists find the item by id
        // and replace it.
        if (event.getFrom() == from) {
            return;
        }
        Weiyu item = event.getWeiyu();
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == item.id) {
                index = i;
                dataList.set(i, item);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
        if (index < pageCount) {
            updateLocalData();
        }
    }

    public void onEvent(Event.UpdateWeiyuEvent event) {
        Weiyu item = event.getWeiyu();
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == item.id) {
                index = i;
                dataList.set(i, item);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
        if (index < pageCount) {
            updateLocalData();
        }
    }

    public void onEvent(Event.CommentStatusEvent event) {
        // Only the list whose from matches adjusts the count at that position by num; for example,
        // a count of 3 with num 1 becomes 4.
        if (event.getFrom() == from) {
            int position = event.getPosition();
            dataList.get(position).commentcount += event.getNum();
            mAdapter.notifyDataSetChanged();
            updateLocalData();
        }
    }

    public void onEvent(Event.PPStatusEvent event) {
        // Only redraws; dataList itself is not changed.
        mAdapter.notifyDataSetChanged();
    }

    public void onEvent(BaseEvent.LoginSuccess event) {
        // The feed was hidden behind the login prompt with swipe refresh disabled, so the list is
        // shown again, refresh re-enabled and the feed loaded directly.
        if (from == 1) {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            tvEmpty.setText("暂无内容");
            loadData();
        } else {
            getRefreshData();
        }
    }

    public void onEvent(Event.DelWeiyu event) {
        // Removes the first item with a matching id and stops there.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == event.getWeiyu().id) {
                dataList.remove(i);
                mAdapter.notifyDataSetChanged();
                updateLocalData();
                break;
            }
        }
    }

    public void onEvent(Event.AddComment event) {
        // Hidden lists ignore the request, and a position of -1 or a different from also shows no
        // dialog.
        if (!isVisible)
            return;
        commentPos = event.getPos();
        if (commentPos == -1 || event.getFrom() != from) {
            return;
        }
        // The dialog is created once and reused. Its callback reads commentPos when the message is
        // sent, not when the dialog was opened.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(mContext, new CommentDialog.ICommentListener() {
                @Override
                public void toSend(String msg) {
                    commentDialog.dismiss();
                    Weiyu weiyu = dataList.get(commentPos);
                    mvpPresenter.addComment(weiyu.id, weiyu.user.uid, "", msg);
                }
            });
        }
        if (!commentDialog.isShowing()) {
            commentDialog.showDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes the cache once more when the fragment is destroyed.
        updateLocalData();
    }

    @Override
    public void delSuccess() {
    }

    @Override
    public void addSuccess(Weiyu weiyu) {
        // The comment count is raised locally on success instead of reloading the list.
        Weiyu item = dataList.get(commentPos);
        item.commentcount++;
        dataList.set(commentPos, item);
        mAdapter.notifyDataSetChanged();
        updateLocalData();
    }

    @Override
    public void showHeader(Channel channel) {

    }

    @Override
    public void zanSuccess(String msg) {

    }

    @Override
    public void zanFinish() {

    }

    public void updateLocalData() {
        // Returns early for lists without a key, which are the search lists 7 and 8.
        if (dataList == null || !StringUtils.isNotBlank(key)) {
            return;
        }
        // only the first page is cached
        List<Weiyu> saveList = dataList.subList(0, dataList.size() > pageCount ? pageCount : dataList.size());
        // With a pageCount of 20 and 35 items, items 0–19 are saved; with 12 items, all 12 are
        // saved.
        LocalDataManager.saveWeiyuList(mContext, key, saveList);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initView, so each created view registers once and
        // unregisters once.
        EventBus.getDefault().unregister(this);
    }
}
