/*
 * Deletes one of the current user's albums on the server. It shows a loading message first, then
 * reports success or the failure text to the view.
 */
package com.solradex.android.mvp.useralbum;

import com.solradex.android.http.AppPresenter;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

public class AlbumDelPresenter extends AppPresenter<AlbumDelView> {

    public AlbumDelPresenter(AlbumDelView albumDelView) {
        attachView(albumDelView);
    }

    public void delAlbum(String albumId) {
        // The loader opened here is closed by hideLoading in onFinish.
        mvpView.showLoading("正在删除中...");
        addSubscription(apiStores.delMineAlbum(UserInfoDataManager.getUserInfo().uid, albumId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String o) {
                mvpView.delSuccess();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.delFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

}
