/*
 * Shows the signed-in user's comment messages as a list. Cached entries saved under a per-user key
 * appear at once. The presenter then reloads from the server when the recorded load time is more
 * than ten minutes old.
 */
package com.solradex.android.ui.user;

import android.view.View;

import com.solradex.android.adapter.MsgCommentAdapter;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.CommentBean;
import com.solradex.android.mvp.msg.MsgCommentPresenter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

public class MsgCommentActivity extends BaseListActivity<MsgCommentPresenter, CommentBean>
    implements IBaseListView<CommentBean> {

  @Override protected void initView() {
    super.initView();
    initToolbar("评论消息");
    tvEmpty.setText("暂无评论消息");
  }

  @Override protected void initEvent() {
  }

  @Override protected void initData() {
    // The key contains the user id, so each account has its own cache and its own load time.
    key = "getMsgCommentList_" + UserInfoDataManager.getUserInfo().uid;
    localData = LocalDataManager.getMsgCommentList(mContext,key);
    if ((localData != null) && (localData.size() > 0)) {
      showData(localData);
    }

    // Reload from the server when the last load is more than ten minutes old
    long time = (long) SPUtil.get(mContext, "LOAD_TIME" + key, 0l);
    // Both values are in seconds; when nothing was stored, the default 0 makes the difference
    // huge, so the first open always refreshes.
    long now = System.currentTimeMillis() / 1000;
    if (now - time > 10 * 60) {
      getRefreshData();
    } else if (dataList.size() == 0) {
      mEmptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override protected MsgCommentPresenter createPresenter() {
    return new MsgCommentPresenter(this);
  }

  @Override protected void loadData() {
    // Passes the per-user key along with the current page number.
    mvpPresenter.getCommentList(page, key);
  }

  @Override protected MsgCommentAdapter getAdapter() {
    return new MsgCommentAdapter(mContext, dataList);
  }
}
