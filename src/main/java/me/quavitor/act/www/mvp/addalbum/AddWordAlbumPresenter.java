/*
 * Sends new word albums and new album entries to the server for the signed-in user, and reports
 * the result to an AddWordAlbumView. Each method turns its model into JSON with Gson, pairs it
 * with the current uid and registers the request through addSubscription. The view must be
 * attached in the constructor before any call, because every callback reaches it through mvpView.
 */
package me.quavitor.act.www.mvp.addalbum;

import com.google.gson.Gson;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.model.WordAlbumItem;

public class AddWordAlbumPresenter extends AppPresenter<AddWordAlbumView> {
    public AddWordAlbumPresenter(AddWordAlbumView baseView) {
        attachView(baseView);
    }

    public void addWordAlbum(WordAlbum album) {
        addSubscription(apiStores.addWordAblum(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(album)), new ApiCallback<WordAlbum>() {
            @Override
            public void onSuccess(WordAlbum data) {
                mvpView.addAlbumSuccess(data);
            }

            @Override
            public void onFailure(String msg) {
                // A failure to create an album goes to the shared getDataFail, while a failure to
                // add a word goes to addToAlbumFail.
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void addWordToAlbum(WordAlbumItem item){
        // The server replies with a plain string, which is passed unchanged to addToAlbumSuccess.
        addSubscription(apiStores.addWordToAlbum(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(item)), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mvpView.addToAlbumSuccess(data);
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
