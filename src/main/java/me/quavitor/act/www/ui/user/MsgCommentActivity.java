/*
 * Lists the current user's comment messages and relies on BaseListActivity for paging, refresh and
 * the empty view. On start it shows any locally cached list, then fetches from MsgCommentPresenter
 * if the last load is more than 600 seconds old. While the screen exists, a shared-preference flag
 * under its class name is true. On destroy that flag is set back to false. Opening it also sends a
 * broadcast with TYPE 1.
 */
package me.quavitor.act.www.ui.user;

import android.content.Intent;
import android.view.View;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

import me.quavitor.act.www.adapter.MsgCommentAdapter;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.CommentBean;
import me.quavitor.act.www.mvp.msg.MsgCommentPresenter;

public class MsgCommentActivity extends BaseListActivity<MsgCommentPresenter, CommentBean> implements IBaseListView<CommentBean> {
    @Override
    protected void initView() {
        super.initView();
        initToolbar("评论消息");

        tvEmpty.setText("暂无评论消息");

        // Set to true here and back to false in onDestroy, so the flag is true only while this
        // screen exists.
        SPUtil.put(mContext,"MsgCommentActivity",true);

        clearNotice();
    }

    @Override
    protected void initEvent() {

    }

    private void clearNotice(){
        // Same broadcast as MsgFavActivity's, differing only in TYPE (1 here, 2 there); action is
        // 100 in both.
        Intent localIntent = new Intent(
                "com.igexin.sdk.action.YOUR_GETUI_APP_ID");
        localIntent.putExtra("TYPE", 1);
        localIntent.putExtra("action", 100);
        mContext.sendBroadcast(localIntent);
    }

    @Override
    protected void initData() {
        // One key serves three uses: the local cache lookup, the "LOAD_TIME" preference name and
        // the argument sent to the presenter.
        key ="getMsgCommentList_"+UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getMsgCommentList(mContext,key);
        if (null != localData && localData.size() > 0) {
            showData(localData);
        }
        // A missing load time defaults to 0, so a first visit always refreshes. If the last load
        // was at 1000 s and it is now 1500 s, the 500 s gap is not over 600, so there is no
        // refresh, and the empty view appears only if the cache was empty.
        if ((System.currentTimeMillis() / 1000 - (long) SPUtil.get(mContext, "LOAD_TIME" + key, 0l)) > 600) {
            getRefreshData();
        } else {
            if (dataList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected MsgCommentPresenter createPresenter() {
        return new MsgCommentPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.getCommentList(page,key);
    }

    @Override
    protected MsgCommentAdapter getAdapter() {
        return new MsgCommentAdapter(mContext,dataList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtil.put(mContext,"MsgCommentActivity",false);
    }
}
