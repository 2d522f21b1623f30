/*
 * Fetches album lists for the signed-in user from three endpoints (by type, hot, and the user's
 * own) and passes each result to AlbumListView.showData. Each method caches page 1 under the
 * caller's key with LocalDataManager.saveUserAblumList, using the application context from
 * AppContext. Failures go to getDataFail, and onFinish hides loading. The three methods differ
 * only in the request made and in whether an empty first page is cached.
 */
package me.quavitor.act.www.mvp.useralbum;

import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.WordAlbum;

public class AlbumListPresenter extends AppPresenter<AlbumListView> {
    public AlbumListPresenter(AlbumListView baseView) {
        attachView(baseView);
    }

    /**
     * 获取专辑列表
     * @param type
     * @param page
     */
    public void loadData(int type, final int page,final String key) {
        addSubscription(apiStores.getUserAlbumList(UserInfoDataManager.getUserInfo().uid,type, page),
                new ApiCallback<List<WordAlbum>>() {
                    @Override
                    public void onSuccess(List<WordAlbum> model) {
                        // Page 1 is cached even when the list is empty, unlike in loadHotData, so
                        // an empty response replaces the stored list.
                        if (page==1){
                            LocalDataManager.saveUserAblumList(AppContext.getInstance().getApplicationContext(),key,model);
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

    /**
     * 获取热门专辑列表
     * @param page
     */
    public void loadHotData(final int page,final String key) {
        addSubscription(apiStores.getHotAlbumList(UserInfoDataManager.getUserInfo().uid,page),
                new ApiCallback<List<WordAlbum>>() {
                    @Override
                    public void onSuccess(List<WordAlbum> model) {
                        // The size check stops an empty hot list from replacing the cached first
                        // page, while showData still receives it.
                        if (page==1&&model.size()>0){
                            LocalDataManager.saveUserAblumList(AppContext.getInstance().getApplicationContext(),key,model);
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

    /**
     * 获取我的专辑列表
     * @param page
     */
    public void loadMineData(final int page,final String key) {
        // This request carries no page number; page only decides caching here. For example, page 1
        // saves the result and page 2 does not, although both requests are identical.
        addSubscription(apiStores.getMineAlbumList(UserInfoDataManager.getUserInfo().uid),
                new ApiCallback<List<WordAlbum>>() {
                    @Override
                    public void onSuccess(List<WordAlbum> model) {
                        if (page==1){
                            LocalDataManager.saveUserAblumList(AppContext.getInstance().getApplicationContext(),key,model);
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
