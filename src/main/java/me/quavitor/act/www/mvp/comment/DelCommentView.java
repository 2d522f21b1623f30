/*
 * Receives the result of a single comment deletion from DelCommentPresenter.
 */
package me.quavitor.act.www.mvp.comment;

import com.solradex.common.base.BaseView;

/**
 * 删除评论
 */

public interface DelCommentView extends BaseView {

    void delSuccess(int id);

    void delFail();

}
