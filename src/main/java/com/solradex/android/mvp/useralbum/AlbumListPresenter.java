/*
 * Loads album lists for the current user from three sources: albums in a channel, hot albums and
 * the user's own albums. Each method caches page 1 through LocalDataManager under a caller-given
 * key, passes the list to the view, reports errors through getDataFail and hides the loader in
 * onFinish.
 */
package com.solradex.android.mvp.useralbum;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.WordAlbum;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

public class AlbumListPresenter extends AppPresenter<AlbumListView> {

    public AlbumListPresenter(AlbumListView albumListView) {
        attachView(albumListView);
    }

    /**
     * Requests one page of albums in channelId. Page 1 is written to the cache with no emptiness
     * check, unlike loadHotData.
     */
    public void loadData(int channelId, final int page, final String cacheKey) {
        addSubscription(apiStores.getUserAlbumList(UserInfoDataManager.getUserInfo().uid, channelId, page), new ApiCallback<List<WordAlbum>>() {
            @Override
            public void onSuccess(List<WordAlbum> wordAlbumList) {
                if (page == 1) {
                    LocalDataManager.saveUserAblumList(AppContext.getInstance().getApplicationContext(), cacheKey, wordAlbumList);
                }
                mvpView.showData(wordAlbumList);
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
     * Hot albums are paged by the server, and only page 1 goes to the cache.
     */
    public void loadHotData(final int page, final String cacheKey) {
        addSubscription(apiStores.getHotAlbumList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<WordAlbum>>() {
            @Override
            public void onSuccess(List<WordAlbum> wordAlbumList) {
                if (page == 1) {
                    // Only a non-empty first page is cached, so an empty response does not write
                    // under cacheKey.
                    if (wordAlbumList.size() > 0) {
                        LocalDataManager.saveUserAblumList(AppContext.getInstance().getApplicationContext(), cacheKey, wordAlbumList);
                    }
                }
                mvpView.showData(wordAlbumList);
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
     * The request carries no page number, so page only decides whether the result is cached. With
     * page 1 the full list is saved and shown; with any other page it is only shown.
     */
    public void loadMineData(final int page, final String cacheKey) {
        addSubscription(apiStores.getMineAlbumList(UserInfoDataManager.getUserInfo().uid), new ApiCallback<List<WordAlbum>>() {
            @Override
            public void onSuccess(List<WordAlbum> wordAlbumList) {
                if (page == 1) {
                    LocalDataManager.saveUserAblumList(AppContext.getInstance().getApplicationContext(), cacheKey, wordAlbumList);
                }
                mvpView.showData(wordAlbumList);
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
