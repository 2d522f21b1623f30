/*
 * Handles account login, social-account login and logout against the API. Both logins show a
 * loading message and pass the returned UserInfo to showUserInfo. They report failures through
 * getDataFail and hide loading in onFinish. Logout sends the uid held by UserInfoDataManager, and
 * its callbacks do nothing, so the view is not told the result.
 */
package com.solradex.android.mvp.login;

import com.google.gson.Gson;
import com.solradex.android.http.AppPresenter;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.MD5Utils;

public class LoginPresenter extends AppPresenter<LoginView> {

    public LoginPresenter(LoginView mainView) {
        attachView(mainView);
    }

    public void login(String account, String psw) {
        mvpView.showLoading("正在登录中...");
        // The password is MD5-hashed with MD5Utils before sending, so the API receives the hash
        // rather than the typed text.
        addSubscription(apiStores.login(account, MD5Utils.encodeMD5(psw)), new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo model) {
                mvpView.showUserInfo(model);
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
     * 社交账号登录
     */
    public void otherLogin(UserInfo userInfo) {
        // The device IMEI and model are written into the caller's UserInfo before it is
        // serialized, so the passed object is changed as a side effect.
        userInfo.imei = AppUtils.getPhoneImei(AppContext.getInstance().getApplicationContext());
        userInfo.phoneModel = AppUtils.getPhoneModel();
        mvpView.showLoading("正在登录中...");
        addSubscription(apiStores.otherLogin(new Gson().toJson(userInfo)), new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo model) {
                mvpView.showUserInfo(model);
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
     * No loading message is shown, and every callback is empty, so neither success nor failure
     * reaches the view.
     */
    public void loginOut() {
        addSubscription(apiStores.loginOut(UserInfoDataManager.getUserInfo().uid), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
