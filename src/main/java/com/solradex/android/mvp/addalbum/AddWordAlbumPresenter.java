/*
 * Sends two kinds of word-album write requests and reports each outcome to the attached
 * AddWordAlbumView. Each method reads the current user's uid and serializes its model object to
 * JSON with Gson. It then passes both to addSubscription with a callback that forwards success,
 * failure and finish to the view. The view is attached in the constructor, so mvpView is set
 * before any request can be made.
 */
package com.solradex.android.mvp.addalbum;

import com.google.gson.Gson;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.WordAlbum;
import com.solradex.android.model.WordAlbumItem;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

public class AddWordAlbumPresenter extends AppPresenter<AddWordAlbumView> {

    public AddWordAlbumPresenter(AddWordAlbumView mView) {
        attachView(mView);
    }

    /**
     * Success hands over the album object the server returns, and failures go to the generic
     * getDataFail.
     */
    public void addWordAlbum(WordAlbum album) {
        addSubscription(apiStores.addWordAblum(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(album)), new ApiCallback<WordAlbum>() {
            @Override
            public void onSuccess(WordAlbum album) {
                mvpView.addAlbumSuccess(album);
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
     * Unlike addWordAlbum, a failure here goes to the dedicated addToAlbumFail, so the view can
     * tell which request failed.
     */
    public void addWordToAlbum(WordAlbumItem item) {
        addSubscription(apiStores.addWordToAlbum(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(item)), new ApiCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                mvpView.addToAlbumSuccess(msg);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.addToAlbumFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
