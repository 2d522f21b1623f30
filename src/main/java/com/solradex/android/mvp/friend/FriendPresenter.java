/*
 * Loads one page of the current user's friend list and shows it in a FriendView. type and pageSize
 * are passed to the API unchanged. The first page is also saved through LocalDataManager under the
 * caller's key. That save uses the application context, so it does not depend on the view's
 * lifetime.
 */
package com.solradex.android.mvp.friend;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.model.UserInfo;

import java.util.List;

public class FriendPresenter extends AppPresenter<FriendView> {

    public FriendPresenter(FriendView mainView) {
        attachView(mainView);
    }


    public void loadData(int type, int pageSize, final int page, final String key) {
        addSubscription(apiStores.getUserFriendList(UserInfoDataManager.getUserInfo().uid, type, pageSize, page), new ApiCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> model) {
                // Only page 1 is stored; for example, page 3 results are shown while the cache
                // keeps the first page.
                if (page == 1) {
                    LocalDataManager.saveUserFriendList(AppContext.getInstance().getApplicationContext(), key, model);
                }
                mvpView.showData(model);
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
