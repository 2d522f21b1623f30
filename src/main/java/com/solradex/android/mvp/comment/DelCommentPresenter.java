/*
 * Deletes one comment by id for the current user. A loading message shows until the request
 * finishes, and the view then gets the deleted id or a failure.
 */
package com.solradex.android.mvp.comment;

import com.solradex.android.http.AppPresenter;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

public class DelCommentPresenter extends AppPresenter<DelCommentView> {
    public DelCommentPresenter(DelCommentView view) {
        attachView(view);
    }

    /**
     * The id is final so the callback can pass it back to delSuccess, telling the view which
     * comment was removed.
     */
    public void delComment(final int id) {
        mvpView.showLoading("正在删除中...");
        addSubscription(apiStores.delComment(UserInfoDataManager.getUserInfo().uid,id), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.delSuccess(id);
            }

            @Override
            public void onFailure(String msg) {
                // The server's message is dropped, and delFail receives no text.
                mvpView.delFail();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });

    }
}
