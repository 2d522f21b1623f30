/*
 * Adds a picture to, or removes it from, the current user's collection on the server. Each call
 * shows a loading message before the request and hides it in onFinish. savePic takes the picture
 * id as a String and delPic takes it as an int. Each calls its own success method on SavePicView,
 * and both send errors to getDataFail.
 */
package com.solradex.android.mvp.pic;

import com.solradex.android.http.AppPresenter;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

public class SavePicPresenter extends AppPresenter<SavePicView> {


	public SavePicPresenter(SavePicView mvpView) {
		super.attachView(mvpView);
	}

	public void savePic(final String picId) {
		// The message is shown before the request is queued, so the view stays busy for the whole
		// call.
		mvpView.showLoading("正在收藏中...");
		addSubscription(apiStores.savePic(UserInfoDataManager.getUserInfo().uid, picId), new ApiCallback<String>() {
			@Override
			public void onSuccess(String model) {

				mvpView.saveSuccess();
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


	public void delPic(final int picId) {
		mvpView.showLoading("正在取消收藏...");
		addSubscription(apiStores.delPic(UserInfoDataManager.getUserInfo().uid, picId), new ApiCallback<String>() {
			@Override
			public void onSuccess(String model) {
				mvpView.delSuccess();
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
