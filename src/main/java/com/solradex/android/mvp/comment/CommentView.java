/*
 * Callbacks a comment screen implements to receive a comment list, a newly added comment and the
 * result of a deletion.
 */
package com.solradex.android.mvp.comment;

import com.solradex.android.model.CommentBean;
import com.solradex.common.base.BaseView;

import java.util.List;

public interface CommentView extends BaseView {
    void showCommentData(List<CommentBean> data);

    void addSuccess(CommentBean comment);

    void delSuccess();
}
