/*
 * Validates and submits new comments and deletes existing ones, reporting results through
 * CommentView. Adding checks the uid and content first and serialises a CommentBean to JSON for
 * the request. It then fills local display fields on the returned bean before passing it to the
 * view. Deleting picks the server action from the comment type.
 */
package me.quavitor.act.www.mvp.comment;

import com.google.gson.Gson;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.StringUtils;

import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.CommentBean;

/**
 * 评论
 * 1.获取 2.添加 3.删除
 */

public class CommentPresenter extends AppPresenter<CommentView> {

    public CommentPresenter(CommentView mvpView) {
        this.attachView(mvpView);
    }

    //获取评论
    public void getCommentList(int Uid, int which, int type, int page) {
    }

    //添加评论 用户ID 数据的类型Which 数据ID DataId toid toname content
    public boolean addComment(int which, int dataId, int toId, String toName, String content) {
        // A uid of 0 ends the call with false, and no message is shown and no request is made.
        if (UserInfoDataManager.getUserInfo().uid == 0) {
            return false;
        }
        // Blank content shows a prompt, and content flagged by StringUtils.isAd shows a
        // sensitive-words message; both return false before any request is built.
        if (StringUtils.isBlank(content)) {
            showMsg("请输入评论内容!");
            return false;
        } else {
            if (StringUtils.isAd(content)) {
                showMsg("评论内容包含敏感词汇!");
                return false;
            }
        }
        try {
            CommentBean vo = new CommentBean();
            vo.uid = UserInfoDataManager.getUserInfo().uid;
            vo.toId = toId;
            vo.toName = toName;
            vo.dataId = dataId;
            vo.which = which;
            vo.content = content;
            mvpView.showLoading("正在评论中...");
            addSubscription(apiStores.addArticleComment(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(vo)), new ApiCallback<CommentBean>() {
                @Override
                public void onSuccess(CommentBean model) {
                    // These fields are set locally rather than read from the response: the current
                    // time, the current user and itemType 5.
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
        // True means the request was queued, not that the server accepted it; the outcome arrives
        // later through addSuccess or getDataFail.
        return true;
    }

    //删除评论 类型为5时使用delComment
    public void delComment(int aid, int cid, int type) {
        // Type 5 selects "delComment", and any other type, such as 1, selects "delArticleComment".
        String mod = (type == 5 ? "delComment" : "delArticleComment");
        mvpView.showLoading("正在删除中...");
        addSubscription(apiStores.delComment(mod, UserInfoDataManager.getUserInfo().uid, aid, cid, type), new ApiCallback<String>() {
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
