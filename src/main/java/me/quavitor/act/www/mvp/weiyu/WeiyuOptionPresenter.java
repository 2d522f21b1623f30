/*
 * Deletes or reports a post for the current user. Each call shows its own loading message and
 * sends the request with the uid from UserInfoDataManager. Success goes to a dedicated
 * WeiyuOptionView method and failure goes to getDataFail, and the loading indicator is hidden in
 * onFinish.
 */
package me.quavitor.act.www.mvp.weiyu;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.http.AppPresenter;

public class WeiyuOptionPresenter extends AppPresenter<WeiyuOptionView> {

    public WeiyuOptionPresenter(WeiyuOptionView view) {
        attachView(view);
    }

    public void delMyWy(int wyId) {
        mvpView.showLoading("正在删除...");
        addSubscription(apiStores.delMyWy(UserInfoDataManager.getUserInfo().uid, wyId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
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
     * type and reason are passed to the API unchanged; no range is checked here.
     */
    public void reportWy(int wyId, int type, int reason) {
        mvpView.showLoading("正在举报...");
        addSubscription(apiStores.reportWy(UserInfoDataManager.getUserInfo().uid, wyId, type, reason), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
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
