/*
 * Issues the main screen's requests: a token, remote app configuration, logo info, a user state
 * check, update info and logout. Each result goes to its matching MainView callback, except the
 * configuration, which goes to shared preferences. Most failures reach getDataFail, but
 * checkUserState's failures do not. Only getAppUpdate and loginOut hide loading in onFinish; the
 * others leave it empty, and no method here calls showLoading.
 */
package com.solradex.android.mvp.main;

import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.AppConfig;
import com.solradex.android.model.LogoInfo;
import com.solradex.android.model.UpdateInfo;
import com.solradex.common.AppContext;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.SPUtil;

public class MainPresenter extends AppPresenter<MainView> {
    public MainPresenter(MainView mainView) {
        attachView(mainView);
    }

    public void getQnToken() {
        // The literal argument is passed to the API as is, and the token string it returns goes to
        // showQnToken.
        addSubscription(apiStores.getQnToken("solradex"), new ApiCallback<String>() {
            @Override
            public void onSuccess(String token) {
                mvpView.showQnToken(token);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    public void getAppConfig() {
        addSubscription(apiStores.getAppConfig(), new ApiCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig model) {
                // The three values are stored under the keys "fonts", "api_url" and "img_url"
                // through the application context. That makes them available to any code reading
                // those keys, while the view receives nothing on success; showFonts is not called.
                SPUtil.put(AppContext.getInstance().getApplicationContext(), "fonts", model.fonts);
                SPUtil.put(AppContext.getInstance().getApplicationContext(), "api_url", model.api_url);
                SPUtil.put(AppContext.getInstance().getApplicationContext(), "img_url", model.img_url);

            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    public void getLogo() {
        addSubscription(apiStores.getLogo(), new ApiCallback<LogoInfo>() {
            @Override
            public void onSuccess(LogoInfo model) {
                mvpView.showLogoInfo(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * A failure here is dropped without calling getDataFail, so the view hears only about a
     * successful check, through showUserToken.
     */
    public void checkUserState() {
        addSubscription(apiStores.checkUserState(), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.showUserToken(model);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Update info is passed straight to showUpdateInfo, with failures to getDataFail and
     * hideLoading in onFinish.
     */
    public void getAppUpdate() {
        addSubscription(apiStores.getAppUpdate(), new ApiCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo model) {
                mvpView.showUpdateInfo(model);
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
     * Unlike LoginPresenter.loginOut, the uid comes from the caller rather than
     * UserInfoDataManager. Failures reach the view here, and loading is hidden on finish.
     */
    public void loginOut(int uid) {
        addSubscription(apiStores.loginOut(uid), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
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
