/*
 * View for a paged list of T items delivered through showData.
 */
package com.solradex.android.mvp.article;

import com.solradex.common.base.BaseView;

import java.util.List;

public interface ArticleView<T> extends BaseView {

    void showData(List<T> ts);
}
