/*
 * Fetches the banner list for the current user and hands it to a BannerView. The uid is read from
 * UserInfoDataManager when getData runs. Failures go to getDataFail, and onFinish hides loading.
 * getData does not call showLoading, so any indicator has to be started by the view.
 */
package com.solradex.android.mvp.findata;

import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.FindBanner;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

public class BannerPresenter extends AppPresenter<BannerView> {

    public BannerPresenter(BannerView mainView) {
        attachView(mainView);
    }


    public void getData() {
        addSubscription(apiStores.getFindBanner(UserInfoDataManager.getUserInfo().uid), new ApiCallback<List<FindBanner>>() {
            @Override
            public void onSuccess(List<FindBanner> model) {
                mvpView.showFindBanner(model);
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
