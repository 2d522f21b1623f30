/*
 * Sends a comment like or unlike for the current user and reports the outcome to its
 * ZanCommentView. The view is attached in the constructor. The answer goes to zanSuccess or
 * getDataFail, and hideLoading is called from onFinish.
 */
package me.quavitor.act.www.mvp.zancomment;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.http.AppPresenter;

/**
 * 点赞评论
 */

public class ZanCommentPresenter extends AppPresenter<ZanCommentView> {

    public ZanCommentPresenter(ZanCommentView view) {
        attachView(view);
    }

    /**
     * zaned is the comment's current like state, sent as it is.
     */
    public void zanComment(int cid, int dataId, int zaned) {
        // The uid is read from UserInfoDataManager at call time; cid, dataId and zaned are passed
        // through unchanged.
        addSubscription(apiStores.zanComment(UserInfoDataManager.getUserInfo().uid, cid, dataId, zaned), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mvpView.zanSuccess(result);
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
