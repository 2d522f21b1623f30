/*
 * Shows a paged list of Weiyu posts in one of several modes picked by the FROM argument (0, 1, 2,
 * 6 or 7), each with its own presenter query and cache key. Startup shows cached posts from
 * LocalDataManager first, then asks the presenter for fresh data. EventBus events from other
 * screens patch dataList in place, and most of them then call updateLocalData to write the first
 * pageCount posts back to the cache. The fragment is registered on EventBus from initView until
 * onDestroyView. Mode 1 needs a login, and mode 7 searches by mKeyWord with no cache key.
 */
package com.solradex.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solradex.android.R;
import com.solradex.android.adapter.WeiyuListAdapter;
import com.solradex.android.common.Event;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.dialog.CommentDialog;
import com.solradex.android.helper.SystemHelper;
import com.solradex.android.login.LoginActivity;
import com.solradex.android.model.Channel;
import com.solradex.android.model.Weiyu;
import com.solradex.android.mvp.weiyu.WeiyuPresenter;
import com.solradex.android.mvp.weiyu.WeiyuView;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseInnerListFragment;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

public class WeiyuListFragment extends BaseInnerListFragment<WeiyuPresenter, Weiyu>
    implements WeiyuView<Weiyu> {

    /**
     * Cache key built in onCreate; it stays null for modes other than 0, 1, 2 and 6 (such as 7),
     * so cache reads and writes are skipped for them.
     */
    private String key;
    private int from;

    private int userid;

    private int cid;

    private CommentDialog commentDialog;

    /**
     * Index in dataList of the post being commented on, set by the AddComment handler and read
     * when the comment is sent and when addSuccess bumps its count.
     */
    private int commentPos;

    public static WeiyuListFragment newInstance(int from) {
        return newInstance(from, 0, 0);
    }

    public static WeiyuListFragment newInstance(int from, int cid) {
        return newInstance(from, cid, 0);
    }

    /**
     * The keys written here are the ones onCreate reads back; the shorter overloads pass 0 for cid
     * and uid.
     */
    public static WeiyuListFragment newInstance(int from, int cid, int uid) {
        WeiyuListFragment fragment = new WeiyuListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FROM", from);
        bundle.putInt("ID", cid);
        bundle.putInt("UID", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            from = getArguments().getInt("FROM");
            cid = getArguments().getInt("ID");
            userid = getArguments().getInt("UID");
        }

        // Example: from 0, cid 5 and logged-in uid 12 give "getHomeWeiyuList_5_12". Mode 2 keys on
        // the passed userid rather than the logged-in user.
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

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Flushes the current first page to the cache before the state is saved.
        updateLocalData();
        outState.putInt("FROM", from);
        outState.putInt("CID", cid);
        outState.putInt("UID", userid);
    }

    @Override protected void initView() {
        // Paired with the EventBus call in onDestroyView().
        EventBus.getDefault().register(this);
        super.initView();
        // Only the liked-posts mode (6) keeps a toolbar and titles it; every other mode hides it.
        if (from == 6) {
            initToolbar();
            tvTitle.setText("我赞过的");
        } else {
            hideToolbar();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (from == 0) {
            //微语列表缓存保存1小时
            long liveTime = (System.currentTimeMillis() / 1000) - (long) SPUtil.get(mContext,
                "LOAD_TIME" + key, 0L);
            // liveTime is in seconds since the stored LOAD_TIME for this key, so the home list
            // refreshes after more than an hour. Example: stored 1000 and now 4700 give 3700 >
            // 3600, so it refreshes. With no stored time the default 0 makes liveTime huge, which
            // also refreshes.
            if (liveTime > 60 * 60) {
                getRefreshData();
            }
        }
    }

    @Override protected void initEvent() {

    }

    @Override protected void initData() {
        // A logged-out Dy list shows the empty view as a login prompt and hides and disables swipe
        // refresh, so nothing loads until the LoginSuccess handler undoes this.
        if (from == 1 && !SystemHelper.checkLoginStatus(mContext)) {
            tvEmpty.setText("登录后查看");
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
            });
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setEnabled(false);
        } else {
            // Cached posts are shown first so the list is not blank while the network call runs.
            if (StringUtils.isNotBlank(key)) {
                localData = LocalDataManager.getWeiyuList(mContext, key);
                if (localData != null && localData.size() > 0) {
                    showData(localData);
                }
            }

            // Search mode skips the initial load because it has nothing to fetch until a keyword
            // exists.
            if (from != 7) {
                getRefreshData();
            }
        }
    }

    @Override protected WeiyuPresenter createPresenter() {
        return new WeiyuPresenter(this);
    }

    /**
     * Dispatches on from; a value outside the listed modes loads nothing, and search mode loads
     * only with a non-blank keyword.
     */
    @Override protected void loadData() {
        if (from == 0) {
            mvpPresenter.getHomeWeiyuList(page, key, cid);
        } else if (from == 1) {
            mvpPresenter.getDyWeiyuList(page, key);
        } else if (from == 2) {
            mvpPresenter.getUserWeiyuList(userid, page, key);
        } else if (from == 6) {
            mvpPresenter.getUserZanWeiyuList(userid, page, key);
        }else if(from == 7){
            if(StringUtils.isNotBlank(mKeyWord)) {
                mvpPresenter.searchWeiyuList(userid, page, mKeyWord);
            }
        }
    }

    @Override protected WeiyuListAdapter getAdapter() {
        return new WeiyuListAdapter(mContext, dataList, from);
    }

    @Override public void showHeader(Channel channel) {

    }

    /**
     * Relies on commentPos, set when the AddComment handler opened the dialog, to find the post
     * whose count goes up.
     */
    @Override public void addSuccess(Weiyu result) {
        showMsg(getString(R.string.comment_success));
        Weiyu weiyu = dataList.get(commentPos);
        weiyu.commentcount++;
        dataList.set(commentPos, weiyu);
        mAdapter.notifyDataSetChanged();

        updateLocalData();
    }

    @Override public void zanSuccess(String result) {

    }

    @Override public void zanFinish() {
        
    }

    @Override public void delSuccess() {

    }

    public void onEvent(BaseEvent.SmoothToTopEvent event) {
        // Scrolls only if the event targets position 1 and this fragment is the one the user can
        // see.
        if (event.getPos() == 1 && getUserVisibleHint()) {
            smoothToTop();
        }
    }

    //提交新微语成功
    public void onEvent(Event.PubWySuccessEvent event) {
        // Only the home list takes in a newly published post, putting it at the top.
        if (from == 0) {
            dataList.add(0, event.getmWeiyu());
            mAdapter.notifyDataSetChanged();
            updateLocalData();
        }
    }

    public void onEvent(Event.RemoveWyByPos event) {
        // Removes by the position carried in the event, unlike the DelWeiyu handler, which matches
        // by id.
        dataList.remove(event.getPos());
        mAdapter.notifyDataSetChanged();

        updateLocalData();
    }

    public void onEvent(Event.ChangeWeiyuStatusEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == event.getWeiyu().id) {
                dataList.set(i, event.getWeiyu());
                mAdapter.notifyDataSetChanged();

                updateLocalData();
                break;
            }
        }
    }

    public void onEvent(Event.ZanWeiyuSuccess event) {
        //其他地方更改了才要给这里刷新
        if (event.getFrom() != from) {
            Weiyu weiyu = event.getWeiyu();
            int index = -1;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).id == weiyu.id) {
                    index = i;
                    dataList.set(i, weiyu);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }

            // index stays -1 when no post matches, which still passes the check. The cache holds
            // only the first pageCount posts, so a match past them needs no write. Example: with
            // pageCount 20, a match at index 25 skips the write.
            if (index < pageCount) {
                updateLocalData();
            }
        }
    }

    //更新微语缓存
    public void onEvent(Event.UpdateWeiyuEvent event) {
        Weiyu weiyu = event.getWeiyu();
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == weiyu.id) {
                index = i;
                dataList.set(i, weiyu);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }

        // Same rule as for likes: the cache is rewritten unless the updated post sits beyond the
        // first page.
        if (index < pageCount) {
            updateLocalData();
        }
    }

    public void onEvent(Event.CommentStatusEvent event) {
        // Only the list whose mode matches the event adjusts the count, at the position the event
        // gives.
        if (event.getFrom() == from) {
            int pos = event.getPosition();
            dataList.get(pos).commentcount += event.getNum();
            mAdapter.notifyDataSetChanged();

            updateLocalData();
        }
    }

    public void onEvent(Event.PPStatusEvent event) {
        // Nothing in dataList changes here; the adapter is only redrawn.
        mAdapter.notifyDataSetChanged();
    }

    //登录成功刷新列表
    public void onEvent(BaseEvent.LoginSuccess event) {
        // The Dy list was hidden behind the login prompt. This shows the list again, enables
        // refresh and loads directly.
        if (from == 1) {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            tvEmpty.setText("暂无内容");
            loadData();
        } else {
            // Other modes were never hidden, so a normal refresh is enough.
            getRefreshData();
        }
    }

    public void onEvent(Event.DelWeiyu event) {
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
        // Only a visible fragment reacts, and a position of -1 is ignored. It also acts only when
        // the event's mode matches its own, so one tap opens one dialog.
        if(isVisible) {
            commentPos = event.getPos();
            if (commentPos == -1) {
                return;
            }
            if (event.getFrom() == from) {
                // The dialog is created once and reused. Its send callback reads commentPos when
                // the comment is sent, so it uses the position from the latest event.
                if (commentDialog == null) {
                    commentDialog = new CommentDialog(mContext, new CommentDialog.ICommentListener() {
                        @Override public void toSend(String msg) {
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
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Ends the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Final flush so the latest list survives the fragment being destroyed.
        updateLocalData();
    }

    public void updateLocalData() {
        // Saves at most pageCount posts. Example: with pageCount 20, a list of 35 saves the first
        // 20 and a list of 8 saves all 8. Nothing is saved when the key is blank.
        if (dataList != null && StringUtils.isNotBlank(key)) {
            LocalDataManager.saveWeiyuList(mContext, key, dataList.subList(0,
                dataList.size() > pageCount ? pageCount : dataList.size()));
        }
    }
}
