/*
 * Sends favourite-word actions for the current user to the API and passes the server's reply
 * string to a FavWordView. favWord sends the ids and state as separate parameters, while delWord
 * serializes the whole WordBean to JSON with Gson. Both report failures through getDataFail and
 * call hideLoading in onFinish.
 */
package com.solradex.android.mvp.favword;

import com.google.gson.Gson;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.WordBean;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

public class FavWordPresenter extends AppPresenter<FavWordView> {

    public FavWordPresenter(FavWordView mainView) {
        attachView(mainView);
    }


    /**
     * No loading message is shown here, unlike delWord, yet onFinish still calls hideLoading.
     */
    public void favWord(int categoryId, int wordId, int wordState) {
        addSubscription(apiStores.favWord(UserInfoDataManager.getUserInfo().uid, categoryId, wordId, wordState), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.favSuccess(model);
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

    public void delWord(WordBean bean) {
        // The message is shown before the request is queued, so it stays visible for the whole
        // deletion.
        mvpView.showLoading("正在删除...");
        addSubscription(apiStores.delWord(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(bean)), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.delSuccess(model);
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
