/*
 * Fetches one page of the current user's comment messages and hands it to the attached list view,
 * caching it locally under the caller's key when it is the first page. Errors go to getDataFail,
 * and onFinish hides loading after either outcome.
 */
package com.solradex.android.mvp.msg;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.CommentBean;
import com.solradex.common.AppContext;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

public class MsgCommentPresenter extends AppPresenter<IBaseListView> {


	public MsgCommentPresenter(IBaseListView mvpView) {
		super.attachView(mvpView);
	}

	/**
	 获取评论数据
	 */
	public void getCommentList(final int page, final String key) {
		addSubscription(apiStores.getMsgCommentList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<CommentBean>>() {
			@Override
			public void onSuccess(List<CommentBean> model) {
				// Only page 1 is written to local storage; later pages are shown but never saved.
				if (page == 1) {
					LocalDataManager.saveMsgCommentList(AppContext.getInstance().getApplicationContext(), key, model);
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
