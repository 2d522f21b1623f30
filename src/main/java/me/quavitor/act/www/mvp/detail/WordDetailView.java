/*
 * Callbacks for the word detail screen, receiving comment pages, the word itself, a new comment,
 * and confirmation of picture and read-count updates.
 */
package me.quavitor.act.www.mvp.detail;

import com.solradex.common.base.BaseView;

import java.util.List;

import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.model.WordComment;

/**
 * 查词详情 - <BR>
 */

public interface WordDetailView<T> extends BaseView {

    void showData(List<T> model);

    void updatePicSuccess();

    void showWordDetail(WordBean bean);

    void addCommentSuccess(WordComment model);

    void updateReadNumSuccess();
}
