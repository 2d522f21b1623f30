/*
 * Fetches the banner list for the signed-in user and hands it to a BannerView. Errors go to
 * getDataFail, and onFinish hides the loading indicator. Nothing shows an indicator before the
 * request, so hideLoading runs even if the caller never showed one.
 */
package me.quavitor.act.www.mvp.findata;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.FindBanner;

public class BannerPresenter extends AppPresenter<BannerView> {

    public BannerPresenter(BannerView loginView) {
        attachView(loginView);
    }

    public void getData() {
        addSubscription(apiStores.getFindBanner(UserInfoDataManager.getUserInfo().uid ), new ApiCallback<List<FindBanner>>() {
            @Override
            public void onSuccess(List<FindBanner> banners) {
                mvpView.showFindBanner(banners);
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
