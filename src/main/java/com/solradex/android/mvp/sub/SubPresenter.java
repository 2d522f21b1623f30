/*
 * Handles word submissions for the current user. addWord posts a WordBean as JSON, checkWord sends
 * a picture value to be checked, and loadLink asks the server to build a WordBean from a web link.
 * Results go to the SubView, and every request hides loading in onFinish.
 */
package com.solradex.android.mvp.sub;

import com.google.gson.Gson;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.WordBean;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

public class SubPresenter extends AppPresenter<SubView> {


	public SubPresenter(SubView mvpView) {
		attachView(mvpView);
	}

	/**
	 * 投稿
	 */
	public void addWord(final WordBean bean) {
		// The bean's uid is overwritten with the current user's before serialising, so the JSON
		// body matches the uid request parameter.
		bean.uid = UserInfoDataManager.getUserInfo().uid;
		addSubscription(apiStores.addWord(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(bean)), new ApiCallback<WordBean>() {
			@Override
			public void onSuccess(WordBean model) {
				mvpView.showData(model);
			}

			@Override
			public void onFailure(String msg) {
				mvpView.getDataFail(msg);
			}

			// This overload gets the returned WordBean along with the message, and the view shows
			// both through showFailData. The plain onFailure gets only the text.
			@Override
			public void onFailure(WordBean model, String msg) {
				mvpView.showFailData(model, msg);
			}

			@Override
			public void onFinish() {
				mvpView.hideLoading();
			}
		});

	}


	/**
	 * 检测投稿
	 */
	public void checkWord(final String pic) {
		addSubscription(apiStores.checkWord(UserInfoDataManager.getUserInfo().uid, pic), new ApiCallback<WordBean>() {
			@Override
			public void onSuccess(WordBean model) {

			}

			@Override
			public void onFailure(String msg) {

			}

			@Override
			public void onFailure(WordBean model, String msg) {
				// In checkWord, only a failure that carries a WordBean is forwarded to the view.
				mvpView.showFailData(model, msg);
			}


			@Override
			public void onFinish() {
				mvpView.hideLoading();
			}
		});

	}


	public void loadLink(String link) {
		// The message appears before the request starts and stays until onFinish hides it.
		mvpView.showLoading("正在解析网页...");
		addSubscription(apiStores.collectWord(UserInfoDataManager.getUserInfo().uid, link), new ApiCallback<WordBean>() {
			@Override
			public void onSuccess(WordBean model) {
				// A parsed link result goes to showWordBean, separate from the showData call that
				// addWord uses.
				mvpView.showWordBean(model);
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
