/*
 * Posts new comments and deletes existing ones for the logged-in user, reporting results through a
 * CommentView. addComment checks login, blank text and a content filter, then sends a CommentBean
 * as JSON. delComment picks a server action name from the catalog. Both show a loading message
 * first and hide it when the request finishes.
 */
package com.solradex.android.mvp.comment;

import com.google.gson.Gson;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.CommentBean;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.StringUtils;

public class CommentPresenter extends AppPresenter<CommentView> {

    public CommentPresenter(CommentView view) {
        attachView(view);
    }

    public void getCommentList(int catalog, int id, int type, int pageIndex) {
    }

    /**
     * Returns false when a check fails and true once the checks pass, before any reply. The
     * outcome arrives later through addSuccess or getDataFail.
     */
    public boolean addComment(int catalog, int id, int uid, String toName, String content) {
        // A uid of 0 counts as not logged in and returns false with no message shown.
        if (UserInfoDataManager.getUserInfo().uid == 0) {
            return false;
        }
        if (StringUtils.isBlank(content)) {
            showMsg("请输入评论内容!");
            return false;
        }
        if (StringUtils.isAd(content)) {
            showMsg("评论内容包含敏感词汇!");
            return false;
        }
        try {
            CommentBean comment = new CommentBean();
            comment.uid=UserInfoDataManager.getUserInfo().uid;
            // The uid parameter names the addressee. The author always comes from the stored user
            // info.
            comment.toId = uid;
            comment.toName = toName;
            comment.dataId = id;
            comment.which = catalog;
            comment.content = content;

            mvpView.showLoading("正在评论中...");
            addSubscription(apiStores.addArticleComment(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(comment)), new ApiCallback<CommentBean>() {
                @Override
                public void onSuccess(CommentBean model) {
                    // The returned bean gets a local timestamp, the current user and item type 5
                    // before the view receives it.
                    model.pubdate = DateTimeUtils.getDateTime();
                    model.user = UserInfoDataManager.getUserInfo();
                    model.itemType = 5;

                    mvpView.addSuccess(model);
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
        } catch (Exception e) {
        }
        return true;
    }

    public void delComment(int pos, int id,int catalog) {
        String publictype="delComment";
        // Catalog 5 uses the "delComment" action; any other value, such as 3, switches to
        // "delArticleComment".
        if(catalog!=5){
            publictype="delArticleComment";
        }
        mvpView.showLoading("正在删除中...");
        addSubscription(apiStores.delComment(publictype,UserInfoDataManager.getUserInfo().uid,pos, id,catalog), new ApiCallback<String>() {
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
