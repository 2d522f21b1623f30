/*
 * Sends favourite and delete requests for words on behalf of the signed-in user and passes the raw
 * server reply to a FavWordView. Both requests carry the user's uid through addSubscription.
 * Failures go to getDataFail, and onFinish hides the loading indicator.
 */
package me.quavitor.act.www.mvp.favword;

import com.google.gson.Gson;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.WordBean;

public class FavWordPresenter extends AppPresenter<FavWordView> {

    public FavWordPresenter(FavWordView loginView) {
        attachView(loginView);
    }

    /**
     * customId, key and customFlag are passed to the server unchanged. No loading indicator is
     * shown first, though onFinish still calls hideLoading.
     */
    public void favWord(int customId,int key, int customFlag) {
        addSubscription(apiStores.favWord(UserInfoDataManager.getUserInfo().uid,customId,key,customFlag), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mvpView.favSuccess(result);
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
        mvpView.showLoading("正在删除...");
        // The whole WordBean is serialized to JSON with Gson and sent as one string, so any field
        // added to WordBean is sent as well.
        addSubscription(apiStores.delWord(UserInfoDataManager.getUserInfo().uid,new Gson().toJson(bean)), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mvpView.delSuccess(result);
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
