/*
 * Requests one page of the current user's notices, shows it in the list view and stores page 1
 * locally under the supplied key. The callback shape matches the other message presenters, with
 * errors going to getDataFail and hideLoading running in onFinish.
 */
package com.solradex.android.mvp.msg;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.NoticeBean;
import com.solradex.common.AppContext;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

public class MsgNoticePresenter extends AppPresenter<IBaseListView> {


	public MsgNoticePresenter(IBaseListView mvpView) {
		super.attachView(mvpView);
	}


	/**
	 获取通知数据
	 */
	public void getNoticeList(final int page, final String key) {
		addSubscription(apiStores.getMsgNoticeList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<NoticeBean>>() {
			@Override
			public void onSuccess(List<NoticeBean> model) {
				// The key is chosen by the caller, so the same key must be used when reading this
				// cached first page back.
				if (page == 1) {
					LocalDataManager.saveMsgNoticeList(AppContext.getInstance().getApplicationContext(), key, model);
				}

				mvpView.showData(model);
			}

			@Override
			public void onFailure(String msg) {
				mvpView.getDataFail(msg);
			}

			@Override
			public void onFinish() {
				mvpView.hideLoading();
			}
		});
	}
}
