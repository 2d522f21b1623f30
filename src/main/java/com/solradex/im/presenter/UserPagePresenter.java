package com.solradex.im.presenter;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.model.UserInfo;
import com.solradex.im.http.AppPresenter;

public class UserPagePresenter extends AppPresenter<UserInfoView> {

    public UserPagePresenter(UserInfoView view) {
        super();
        attachView(view);
    }

    /**
     * Loads the profile of userid as seen by the logged-in user.
     */
    public void getUserInfo(int userid) {
        addSubscription(apiStores.getUserInfo(uid, userid), new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo model) {
                if (mvpView != null && model != null) {
                    mvpView.showUserInfo(model);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mvpView != null) {
                    mvpView.getDataFail(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * follow is the current state (0 not followed, 1 followed); the server switches it.
     */
    public void followUser(int userid, int follow) {
        addSubscription(apiStores.followUser(uid, userid, follow), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                if (mvpView != null) {
                    mvpView.followSuccess(model);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mvpView != null) {
                    mvpView.followFail(msg);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
