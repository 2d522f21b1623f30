/*
 * Loads an album's word list page by page and caches the first page locally. It also sends
 * requests to remove a word from an album and to update an album or a tag. Every request carries
 * the current user's uid and reports failures to getDataFail and completion to hideLoading on the
 * attached AlbumInfoView. Album and tag updates both report success through updateSuccess.
 */
package com.solradex.android.mvp.albuminfo;

import com.google.gson.Gson;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.TagBean;
import com.solradex.android.model.WordAlbum;
import com.solradex.android.model.WordBean;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.SPUtil;

import java.util.List;

public class AlbumInfoPresenter extends AppPresenter<AlbumInfoView> {

    public AlbumInfoPresenter(AlbumInfoView mView) {
        attachView(mView);
    }

    /**
     * key names both the cached list and, with the suffix "time", a timestamp read as seconds. If
     * that timestamp is under 180 seconds old, the view first gets showData(null), and the network
     * request is sent either way. Example: stored 1000 and now 1100 give a difference of 100,
     * which is under 180, so showData(null) comes first and showData(list) follows on success.
     * With the default 0 the branch is skipped.
     */
    public void loadData(int aid, final int page, final String key) {
        long lastTime = (long) SPUtil.get(AppContext.getInstance().getApplicationContext(), key+"time", 0L);
        long current = System.currentTimeMillis()/1000L;
        if(current - lastTime < 3*60) {
            mvpView.showData(null);
        }
        addSubscription(apiStores.getAlbumWordList(UserInfoDataManager.getUserInfo().uid, aid, page), new ApiCallback<List<WordBean>>() {
            @Override
            public void onSuccess(List<WordBean> list) {
                // Only a non-empty first page replaces the cache, so later pages and empty results
                // leave the previous cached page in place.
                if (page == 1 && list.size() > 0) {
                    LocalDataManager.saveListData(AppContext.getInstance().getApplicationContext(), key, list);
                }
                mvpView.showData(list);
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
     * Both the album id and the word id are sent, so the removal targets one word within one
     * album.
     */
    public void removeAlbumWord(int aid, int wid) {
        addSubscription(apiStores.removeAlbumWord(UserInfoDataManager.getUserInfo().uid, aid, wid), new ApiCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                mvpView.removeSuccess(msg);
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

    public void modifyAlbumInfo(WordAlbum album, String typeid) {
        addSubscription(apiStores.updateWordAblum(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(album), typeid), new ApiCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                mvpView.updateSuccess(msg);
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
     * The tag is sent as JSON together with its list position, and success reuses updateSuccess.
     */
    public void updateTagBean(TagBean beans, String typeid, int position) {
        addSubscription(apiStores.updateTagBean(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(beans), typeid, position), new ApiCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                mvpView.updateSuccess(msg);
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
