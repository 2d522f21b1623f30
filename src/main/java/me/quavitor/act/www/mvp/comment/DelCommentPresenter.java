/*
 * Deletes one comment by id for the current user's uid and reports the outcome through
 * DelCommentView. On success the same id is echoed back; on failure delFail is called and the
 * message is not passed on.
 */
package me.quavitor.act.www.mvp.comment;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import me.quavitor.act.www.http.AppPresenter;

/**
 * 删除评论
 */

public class DelCommentPresenter extends AppPresenter<DelCommentView> {

    public DelCommentPresenter(DelCommentView view) {
        attachView(view);
    }

    public void delComment(final int id) {
        mvpView.showLoading("正在删除中...");
        // Because id is final, the success callback can hand it back after the request completes.
        addSubscription(apiStores.delComment(UserInfoDataManager.getUserInfo().uid, id), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.delSuccess(id);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.delFail();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

}
