/*
 * Runs per-post actions for the current user: deleting their own post or reporting an item with a
 * reason code. Both show a loading message before the request, send errors to getDataFail and hide
 * the loader in onFinish.
 */
package com.solradex.android.mvp.weiyu;

import com.solradex.android.http.AppPresenter;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

public class WeiyuOptionPresenter extends AppPresenter<WeiyuOptionView> {

    public WeiyuOptionPresenter(WeiyuOptionView weiyuOptionView) {
        attachView(weiyuOptionView);
    }

    /**
     * The post id is sent with the stored user's uid, and success is reported through delSuccess.
     */
    public void delMyWy(int wyId) {
        mvpView.showLoading("正在删除...");
        addSubscription(apiStores.delMyWy(UserInfoDataManager.getUserInfo().uid, wyId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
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

    /**
     * itemId, itemType and reason are passed to the server unchanged; this code gives their values
     * no meaning of its own.
     */
    public void reportWy(int itemId, int itemType, int reason) {
        mvpView.showLoading("正在举报...");
        addSubscription(apiStores.reportWy(UserInfoDataManager.getUserInfo().uid, itemId, itemType, reason), new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                mvpView.reportSuccess();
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
