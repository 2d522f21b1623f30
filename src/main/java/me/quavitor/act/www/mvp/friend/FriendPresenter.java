/*
 * Loads one page of the signed-in user's friend list from the server and passes it to a
 * FriendView. Page 1 is also cached locally under the caller's key.
 */
package me.quavitor.act.www.mvp.friend;

import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.model.UserInfo;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;

public class FriendPresenter extends AppPresenter<FriendView> {

    public FriendPresenter(FriendView loginView) {
        attachView(loginView);
    }

    public void loadData(int fuiExclue,int followsEachMax, final int page,final  String key) {

        // fuiExclue and followsEachMax are forwarded unchanged, together with the uid and page; no
        // loading indicator is shown before the call.
        addSubscription(apiStores.getUserFriendList(UserInfoDataManager.getUserInfo().uid, fuiExclue, followsEachMax,   page), new ApiCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(List<UserInfo> userInfos) {
                if (page == 1) {
                    // The cache write uses the application context, so it does not depend on the
                    // screen that started the request.
                    LocalDataManager.saveUserFriendList(AppContext.getInstance().getApplicationContext(), key,userInfos);
                }
                mvpView.showData(userInfos);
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
