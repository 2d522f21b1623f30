/*
 * Sends one profile field change for the current user, giving the field name and its new value.
 * The server's reply string is passed to the view.
 */
package com.solradex.android.mvp.userinfo;

import com.solradex.android.http.AppPresenter;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

public class UpdateUserInfoPresenter extends AppPresenter<UpdateUserInfoView> {

    public UpdateUserInfoPresenter(UpdateUserInfoView updateUserInfoView) {
        attachView(updateUserInfoView);
    }

    public void updateUserInfo(String column, String value) {
        // No loader is shown here, yet hideLoading runs in onFinish, so a loader the caller opened
        // is closed too.
        addSubscription(apiStores.updateUserInfo(UserInfoDataManager.getUserInfo().uid, column, value), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mvpView.updateSuccess(result);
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
