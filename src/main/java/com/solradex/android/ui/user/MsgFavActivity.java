/*
 * Shows the signed-in user's like messages. Cached entries stored under a per-user key appear
 * first. A server refresh runs only when the recorded load time is more than 600 seconds old.
 */
package com.solradex.android.ui.user;

import android.view.View;

import com.solradex.android.adapter.MsgFavAdapter;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.ZanBean;
import com.solradex.android.mvp.msg.MsgFavPresenter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

public class MsgFavActivity extends BaseListActivity<MsgFavPresenter, ZanBean>
	implements IBaseListView<ZanBean> {

	@Override protected void initView() {
		super.initView();
		initToolbar("点赞消息");
		tvEmpty.setText("暂无点赞消息");
	}

	@Override protected void initEvent() {
	}

	@Override protected void initData() {
		// Using the user id in the key keeps each account's cached likes and load time separate.
		key = "getMsgZanList_" + UserInfoDataManager.getUserInfo().uid;
		localData = LocalDataManager.getMsgZanList(mContext, key);
		if ((localData != null) && (localData.size() > 0)) {
			showData(localData);
		}

		// Reload from the server when the last load is more than ten minutes old
		long time = (long) SPUtil.get(mContext, "LOAD_TIME" + key, 0l);
		// Example: now 1000 and stored 300 gives 700, which is over 600, so a refresh runs; stored
		// 500 gives 500, so only the cache or the empty view is shown.
		long now = System.currentTimeMillis() / 1000;
		if (now - time > 10 * 60) {
			getRefreshData();
		} else if (dataList.size() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override protected MsgFavPresenter createPresenter() {
		return new MsgFavPresenter(this);
	}

	@Override protected void loadData() {
		mvpPresenter.getMsgFavList(page, key);
	}

	@Override protected MsgFavAdapter getAdapter() {
		return new MsgFavAdapter(mContext, dataList);
	}
}
