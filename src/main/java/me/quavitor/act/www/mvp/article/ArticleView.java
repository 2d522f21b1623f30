/*
 * Receives a page of list items, such as articles, from a presenter.
 */
package me.quavitor.act.www.mvp.article;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface ArticleView<T> extends BaseView {
    void showData(List<T> list);
}
