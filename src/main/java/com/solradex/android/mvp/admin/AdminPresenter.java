/*
 * Sends a blacklisting request for another user id on behalf of the signed-in user and reports the
 * server's message to the attached AdminView.
 */
package com.solradex.android.mvp.admin;

import com.solradex.android.http.AppPresenter;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

public class AdminPresenter extends AppPresenter<AdminView> {

    public AdminPresenter(AdminView mView) {
        attachView(mView);
    }

    /**
     * wtuid is the target user and the acting user is the current uid; success and failure strings
     * both go to the hit callbacks.
     */
    public void pullBlack(int wtuid) {
        addSubscription(apiStores.pullBlack(UserInfoDataManager.getUserInfo().uid, wtuid), new ApiCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                mvpView.hitSuccess(msg);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.hitFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
