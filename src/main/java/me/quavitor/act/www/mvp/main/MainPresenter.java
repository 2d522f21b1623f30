/*
 * Sends the main screen's network requests through the inherited addSubscription and apiStores,
 * and passes each result or error message to the attached MainView. The constructor attaches the
 * view first because every callback that reaches the view goes through mvpView. Of these calls,
 * only getAppUpdate and loginOut hide the loading indicator in onFinish. getAppConfig does not
 * report success to the view; it writes its result to shared preferences.
 */
package me.quavitor.act.www.mvp.main;

import com.solradex.common.AppContext;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.SPUtil;

import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.AppConfig;
import me.quavitor.act.www.model.LogoInfo;
import me.quavitor.act.www.model.UpdateInfo;

public class MainPresenter extends AppPresenter<MainView>{

    public MainPresenter(MainView mvpView) {
        attachView(mvpView);
    }

    public void getQnToken(){
        // The fixed string argument is passed as it is, and the returned token string goes to
        // showQnToken unchanged.
        addSubscription(apiStores.getQnToken("solradex"),new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.showQnToken(model);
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

    public void getAppConfig(){
        addSubscription(apiStores.getAppConfig(), new ApiCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig model) {
                // Stores three config fields under the keys fonts, api_url and img_url through the
                // application context, so other code can read them later without this presenter.
                SPUtil.put(AppContext.getInstance().getApplicationContext(),"fonts",model.fonts);
                SPUtil.put(AppContext.getInstance().getApplicationContext(),"api_url",model.api_url);
                SPUtil.put(AppContext.getInstance().getApplicationContext(),"img_url",model.img_url);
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

    public void getLogo(){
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

    public void checkUserState(){
        // Only a successful check reaches the view, through showUserToken; onFailure and onFinish
        // make no view call.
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
     * 更新应用
     */
    public void getAppUpdate(){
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
     * 注销登录
     * @param uid
     */
    public void loginOut(int uid){
        // Sends the uid to the logout call; onSuccess makes no view call, so only a failure
        // message and the closing hideLoading reach the view.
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
