/*
 * Comment view callbacks that show a comment list, report an add (success carries the new
 * CommentBean) and report a delete.
 */
package me.quavitor.act.www.IView;

import UmModel.CommentBean;

import java.util.List;

public interface ICommentView extends IBaseView {

    void showCommentData(List<CommentBean> commentBeans);
    void addSuccess(CommentBean comment);
    void addFail();
    void delSuccess();
    void delFail();
}
