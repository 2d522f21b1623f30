/*
 * View contract for the article page: showArticle gets the loaded article, showData gets comment
 * rows and favSuccess signals a completed favourite.
 */
package com.solradex.android.mvp.article;

import com.solradex.android.model.Article;
import com.solradex.android.model.ArticleContent;
import com.solradex.common.base.BaseView;

import java.util.List;

public interface ArticleContentView extends BaseView {
    void showArticle(Article ts, int type);

    void showData(List<ArticleContent> ts);

    void favSuccess();
}
