/*
 * Loads and edits the contents of a word album for the signed-in user and forwards each server
 * result to an AlbumInfoView. loadData pages through the album's words and saves a non-empty first
 * page locally under a key the caller gives. The remove call ends in removeSuccess, and the album
 * and tag updates end in updateSuccess. Every failure goes to getDataFail, and the loading
 * indicator is hidden when each request finishes.
 */
package me.quavitor.act.www.mvp.albuminfo;

import com.google.gson.Gson;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.SPUtil;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.model.WordBean;

public class AlbumInfoPresenter extends AppPresenter<AlbumInfoView> {
    public AlbumInfoPresenter(AlbumInfoView baseView) {
        attachView(baseView);
    }

    public void loadData(final int albumId, final int page, final String key) {
        // Reads a timestamp in seconds stored under key + "time"; when nothing is stored, the
        // default of 0 keeps the check below false for any real clock.
        long time = (Long) SPUtil.get(AppContext.getInstance().getApplicationContext(), key + "time", 0l);
        long currentTime = System.currentTimeMillis() / 1000;
        // For a stored 1000 and a current 1100, the difference of 100 is below 180, so showData is
        // first called with null; the network request below runs either way.
        if (currentTime - time < 3 * 60) {
            mvpView.showData(null);
        }
        addSubscription(apiStores.getAlbumWordList(UserInfoDataManager.getUserInfo().uid, albumId, page), new ApiCallback<List<WordBean>>() {
            @Override
            public void onSuccess(List<WordBean> data) {
                // Only a non-empty first page is saved, so a later page or an empty result never
                // overwrites the stored list.
                if (page == 1 && (data.size() > 0)) {
                    LocalDataManager.saveListData(AppContext.getInstance().getApplicationContext(), key, data);
                }
                mvpView.showData(data);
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

    public void removeAlbumWord(int albumId, int wordId) {
        addSubscription(apiStores.removeAlbumWord(UserInfoDataManager.getUserInfo().uid, albumId, wordId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mvpView.removeSuccess(data);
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

    public void modifyAlbumInfo(WordAlbum album, String key) {
        addSubscription(apiStores.updateWordAblum(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(album), key), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mvpView.updateSuccess(data);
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
     * The type argument goes to the server unchanged; success is reported through the same
     * updateSuccess that modifyAlbumInfo uses.
     */
    public void updateTagBean(TagBean tagBean, String key, int type) {
        addSubscription(apiStores.updateTagBean(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(tagBean), key, type), new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                mvpView.updateSuccess(data);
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
