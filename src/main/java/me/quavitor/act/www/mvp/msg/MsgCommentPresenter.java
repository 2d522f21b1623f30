/*
 * Loads one page of the current user's comment messages and shows it in an IBaseListView, saving
 * the first page locally under a key the caller supplies.
 */
package me.quavitor.act.www.mvp.msg;

import com.solradex.common.AppContext;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;

import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.CommentBean;

/**
 * 消息评论
 */

public class MsgCommentPresenter extends AppPresenter<IBaseListView>{

    public MsgCommentPresenter( IBaseListView mView) {
        super.attachView(mView);
    }

    /**
     * Only page 1 is written to local storage, so the saved copy is always the most recently
     * fetched first page; later pages are only shown. The user id is read from UserInfoDataManager
     * on each call.
     */
    public void getCommentList(final int page, final String key){
        addSubscription(apiStores.getMsgCommentList(UserInfoDataManager.getUserInfo().uid,page), new ApiCallback<List<CommentBean>>() {
            @Override
            public void onSuccess(List<CommentBean> model) {
                if(page==1){
                    LocalDataManager.saveMsgCommentList(AppContext.getInstance().getApplicationContext(),key,model);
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
