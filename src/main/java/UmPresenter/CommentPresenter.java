/*
 * Loads a weiyu's comments page by page, posts a new comment and deletes one. Each method builds a
 * parameter map, sends it to a named server action through the inherited post, and reacts in an
 * Answer callback. Page 1 of a comment list is also written to local storage through PrefsUtil,
 * keyed by wid. All results go back through ICommentView. addComment also checks its input before
 * sending and reports the outcome of that check with its boolean.
 */
package UmPresenter;

import UmModel.CommentBean;

import PrideVel.PrefsUtil;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.IView.ICommentView;

/**
 * 微语的评论: 分页读取 (第一页存到本地), 发表和删除。which 5 为微语。
 */
public class CommentPresenter extends BasePresenter<ICommentView> {

    public CommentPresenter(Context context, ICommentView view) {
        super(context, view);
    }

    /** 微语 wid (作者 uid) 的第 page 页评论, 先发的在前 */
    public void getCommentList(int uid, final int wid, int which, final int page) {
        // The author's uid goes out as toId, while the uid parameter always carries the current
        // user from uid().
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("toId", "" + uid);
        params.put("wid", "" + wid);
        params.put("which", "" + which);
        params.put("page", "" + page);
        post("getWyCommentList", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                List<CommentBean> list = parse(data, new TypeToken<List<CommentBean>>() {
                }.getType());
                // A null parse result becomes an empty list, so neither the view nor the local
                // copy ever receives null.
                if (list == null) list = new ArrayList<>();
                // Only page 1 is saved locally, so the stored copy never holds more than the first
                // page.
                if (page == 1) {
                    PrefsUtil.saveFirstCommentList(list, wid, mContext);
                }
                // The view gets the list even when it is empty. For later pages an empty list also
                // triggers loadNoMore: page 3 returning [] calls showCommentData([]) and then
                // loadNoMore().
                mView.showCommentData(list);
                if (list.isEmpty() && page > 1) {
                    mView.loadNoMore();
                }
            }
        });
    }

    /**
     * 给 dataId 发一条评论 (toId/toName 为回复的人); 没有登录或内容为空时不发, 返回 false。
     */
    public boolean addComment(int which, int dataId, int toId, String toName, String content) {
        // A uid() of "0" is treated as not logged in. Nothing is sent, and false tells the caller
        // that no addSuccess or addFail will follow.
        if ("0".equals(uid())) {
            showMsg("请先登录");
            return false;
        }
        // Content made only of whitespace counts as empty. The content that is sent is the trimmed
        // text.
        if (content == null || content.trim().length() == 0) {
            showMsg("请输入评论内容");
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("which", "" + which);
        params.put("dataId", "" + dataId);
        params.put("toId", "" + toId);
        // A null toName is sent as "", so the map never carries a null value.
        params.put("toName", toName == null ? "" : toName);
        params.put("content", content.trim());
        post("addWyComment", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                CommentBean comment = parse(data, CommentBean.class);
                // If the server reports success but the data can't be parsed into a comment, the
                // view is still told addFail.
                if (comment == null) {
                    mView.addFail();
                } else {
                    mView.addSuccess(comment);
                }
            }

            @Override
            void onFail(int code, String msg) {
                showMsg(msg);
                mView.addFail();
            }

            @Override
            void onNetError() {
                mView.addFail();
            }
        });
        // true only means the request was sent. The outcome arrives later through addSuccess or
        // addFail.
        return true;
    }

    /** 删除微语 wid 下的评论 id */
    public void delComment(int wid, int id, int which) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("wid", "" + wid);
        params.put("id", "" + id);
        params.put("which", "" + which);
        post("delWyComment", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                mView.delSuccess();
            }

            @Override
            void onFail(int code, String msg) {
                // Both a server refusal and a network error end in delFail, with no message shown.
                mView.delFail();
            }

            @Override
            void onNetError() {
                mView.delFail();
            }
        });
    }
}
