package me.quavitor.act.www.mvp.zancomment;

import com.solradex.common.base.BaseView;

/**
 * 点赞评论
 */

public interface ZanCommentView extends BaseView {

    /**
     * Gets the server's answer as it is (the new like count as text).
     */
    void zanSuccess(String num);

}
