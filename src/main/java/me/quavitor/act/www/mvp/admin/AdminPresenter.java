/*
 * Blacklists a user by uid on behalf of the signed-in user and passes the server's string reply or
 * error to an AdminView. The loading indicator is hidden when the request finishes.
 */
package me.quavitor.act.www.mvp.admin;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.http.AppPresenter;

public class AdminPresenter extends AppPresenter<AdminView> {
    public AdminPresenter(AdminView baseView) {
        attachView(baseView);
    }

    public void pullBlack(int uid) {
        // The acting user's uid is passed first and the target uid second.
        addSubscription(apiStores.pullBlack(UserInfoDataManager.getUserInfo().uid, uid), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mvpView.hitSuccess(data);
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
