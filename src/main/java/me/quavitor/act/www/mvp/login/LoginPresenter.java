/*
 * Handles phone login, third-party login and logout against the server for a LoginView. Both login
 * paths show a progress message and send the request through addSubscription. They then hand the
 * returned UserInfo to showUserInfo. Failures go to getDataFail, and onFinish hides the indicator.
 * Logout sends only the current uid and reports nothing back to the view.
 */
package me.quavitor.act.www.mvp.login;

import com.google.gson.Gson;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.MD5Utils;

import me.quavitor.act.www.http.AppPresenter;

public class LoginPresenter extends AppPresenter<LoginView> {

    public LoginPresenter(LoginView loginView) {
        attachView(loginView);
    }

    public void login(String phoneNum, String pwd) {
        mvpView.showLoading("正在登录中...");
        // The password is MD5-hashed before sending, so this request carries only the hash, never
        // the plain text.
        addSubscription(apiStores.login(phoneNum, MD5Utils.encodeMD5(pwd)), new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                mvpView.showUserInfo(userInfo);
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

    public void otherLogin(UserInfo userInfo) {
        // The device IMEI and model are written into the caller's UserInfo object itself. That
        // object is then serialized whole to JSON as the request body.
        userInfo.imei = AppUtils.getPhoneImei(AppContext.getInstance().getApplicationContext());
        userInfo.phoneModel = AppUtils.getPhoneModel();
        mvpView.showLoading("正在登录中...");
        addSubscription(apiStores.otherLogin(new Gson().toJson(userInfo)), new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                mvpView.showUserInfo(userInfo);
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
    public void loginOut() {
        // All callbacks are empty, so the result never reaches the view. The uid is read from
        // UserInfoDataManager at call time, so a stored user must still be present when this runs.
        addSubscription(apiStores.loginOut(UserInfoDataManager.getUserInfo().uid), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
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
