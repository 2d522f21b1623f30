/*
 * Loads paged lists of the current user's favourite pictures and logos from the API and hands them
 * to a list view. Both requests send the uid from UserInfoDataManager at call time, report
 * failures through getDataFail, and call hideLoading from onFinish. Neither method calls
 * showLoading itself.
 */
package com.solradex.android.mvp.favpic;

import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.FavPic;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

public class MineFavPicPresenter extends AppPresenter<IBaseListView<FavPic>> {

    public MineFavPicPresenter(IBaseListView<FavPic> mainView) {
        attachView(mainView);
    }


    public void getFavPicList(final String key, final int page) {
        addSubscription(apiStores.getFavPicList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<FavPic>>() {
            @Override
            public void onSuccess(List<FavPic> model) {
                // Only page 1 is cached under the caller's key, so the stored copy is the newest
                // first page; for example, page 2 results are shown but never stored.
                if (page == 1) {
                    LocalDataManager.saveFavPicList(mContext, key, model);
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
     * Same flow as getFavPicList but against the logo endpoint. Its first page is also stored with
     * saveFavPicList under the given key, so callers choose the key that keeps the two lists
     * apart.
     */
    public void getLogoList(final String key, final int page) {
        addSubscription(apiStores.getLogoList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<FavPic>>() {
            @Override
            public void onSuccess(List<FavPic> model) {
                if (page == 1) {
                    LocalDataManager.saveFavPicList(mContext, key, model);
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
