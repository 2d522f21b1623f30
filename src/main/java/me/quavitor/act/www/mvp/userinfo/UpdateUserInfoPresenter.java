/*
 * Sends a single profile-field change for the signed-in user, with the field named by type and its
 * new value in content, and hands the server's String reply to UpdateUserInfoView.updateSuccess.
 * Failures go to getDataFail, and onFinish hides the loading indicator after either outcome. This
 * presenter never calls showLoading itself.
 */
package me.quavitor.act.www.mvp.userinfo;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.http.AppPresenter;

public class UpdateUserInfoPresenter extends AppPresenter<UpdateUserInfoView> {

    public UpdateUserInfoPresenter(UpdateUserInfoView baseView) {
        attachView(baseView);
    }

    /***
     * 更新用户信息
     * @param type
     * @param content
     */
    public void updateUserInfo(String type, String content) {
        addSubscription(apiStores.updateUserInfo(UserInfoDataManager.getUserInfo().uid, type, content),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String model) {
                        // The reply string is passed to the view unchanged.
                        mvpView.updateSuccess(model);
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
