/*
 * Callbacks through which CommentPresenter delivers comment lists, a newly added comment and
 * completed deletions.
 */
package me.quavitor.act.www.mvp.comment;

import com.solradex.common.base.BaseView;

import java.util.List;

import me.quavitor.act.www.model.CommentBean;

/**
 * 评论
 */

public interface CommentView extends BaseView {
    void showCommentData(List<CommentBean> model);

    void addSuccess(CommentBean model);

    void delSuccess();
}
