/*
 * Callbacks for the content detail screen: comment lists, the item itself, a posted comment, and
 * confirmation of read counting and picture updates.
 */
package com.solradex.android.mvp.detail;

import com.solradex.android.model.WordBean;
import com.solradex.android.model.WordComment;
import com.solradex.common.base.BaseView;

import java.util.List;

public interface WordDetailView<T> extends BaseView {
    void showData(List<T> data);
    void showWordDetail(WordBean word);

    void addCommentSuccess(WordComment comment);

    void updateReadNumSuccess();
    void updatePicSuccess();
}
