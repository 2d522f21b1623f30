/*
 * Adds an image to the current user's saved list or removes one through apiStores. It shows a
 * loading message before each request and hides it in onFinish.
 */
package me.quavitor.act.www.mvp.pic;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.http.AppPresenter;

/**
 * 收藏图片
 */

public class SavePicPresenter extends AppPresenter<SavePicView>{

    public SavePicPresenter( SavePicView mvpView) {
        super.attachView(mvpView);
    }

    //收藏图片
    public void savePic(String order_sn){
        mvpView.showLoading("正在收藏中...");
        // This request is keyed by order_sn. On success it calls saveSuccess, and on failure it
        // passes the server message to getDataFail.
        addSubscription(apiStores.savePic(UserInfoDataManager.getUserInfo().uid,order_sn), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.saveSuccess();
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

    //取消收藏图片
    public void delPic(int id){
        mvpView.showLoading("正在取消收藏...");
        // Removal takes a numeric id rather than an order_sn, so callers need the saved record's
        // id. On success it calls delSuccess.
        addSubscription(apiStores.delPic(UserInfoDataManager.getUserInfo().uid,id), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.delSuccess();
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
