/*
 * Loads pages of the signed-in user's favourite pictures, or of logos, from the server and passes
 * them to a list view. Each request carries the current user's uid and a page number. The first
 * page is also cached locally under a key the caller supplies. Failures go to getDataFail, and
 * onFinish hides the loading indicator.
 */
package me.quavitor.act.www.mvp.favpic;

import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.FavPic;

public class MineFavPicPresenter  extends AppPresenter<IBaseListView<FavPic>> {

    public MineFavPicPresenter(IBaseListView<FavPic> loginView) {
        attachView(loginView);
    }


    public void getFavPicList(final String key,final int page) {
        addSubscription(apiStores.getFavPicList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<FavPic>>() {
            @Override
            public void onSuccess(List<FavPic> list) {
                // Only page 1 is cached, so the stored list always holds the newest first page;
                // later pages go only to the view.
                if (page == 1) {
                    LocalDataManager.saveFavPicList(mContext, key, list);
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
     * Works like getFavPicList but calls the logo endpoint. It caches through the same
     * saveFavPicList store, so reusing one key for both lists would let one overwrite the other.
     */
    public void getLogoList(final String key, final int page) {
        addSubscription(apiStores.getLogoList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<FavPic>>() {
            @Override
            public void onSuccess(List<FavPic> list) {
                if (page == 1) {
                    LocalDataManager.saveFavPicList(mContext, key, list);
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

}
