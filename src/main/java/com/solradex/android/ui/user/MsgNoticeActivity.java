/*
 * Shows the signed-in user's system notices. The per-user cache is displayed first. A server
 * reload happens only when the stored load time is more than two hours old.
 */
package com.solradex.android.ui.user;

import android.view.View;

import com.solradex.android.adapter.MsgNoticeAdapter;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.NoticeBean;
import com.solradex.android.mvp.msg.MsgNoticePresenter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

public class MsgNoticeActivity extends BaseListActivity<MsgNoticePresenter,NoticeBean> implements IBaseListView<NoticeBean> {

	@Override protected void initView() {
		super.initView();
		initToolbar("系统消息");
		tvEmpty.setText("暂无系统消息");
	}

	@Override protected void initEvent() {

	}

	@Override protected void initData() {
		// The key is tied to the user id, so notices and their load time are kept per account.
		key = "getMsgNoticeList_" + UserInfoDataManager.getUserInfo().uid;
		localData = LocalDataManager.getMsgNoticeList(mContext, key);
		if ((localData != null) && (localData.size() > 0)) {
			showData(localData);
		}

		// Reload from the server when the last load is more than two hours old
		long time = (long) SPUtil.get(mContext, key + "time", 0l);
		long now = System.currentTimeMillis() / 1000;
		// Two hours is 7200 seconds; stored 0 (the default) always triggers a reload, while a load
		// 3600 seconds ago does not.
		if (now - time > 2 * 60 * 60) {
			getRefreshData();
		} else if (dataList.size() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override protected MsgNoticePresenter createPresenter() {
		return new MsgNoticePresenter(this);
	}

	@Override protected void loadData() {
		mvpPresenter.getNoticeList(page, key);
	}

	@Override protected MsgNoticeAdapter getAdapter() {
		return new MsgNoticeAdapter(mContext, dataList);
	}
}
