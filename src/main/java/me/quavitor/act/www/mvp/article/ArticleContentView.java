/*
 * Receives a loaded article, lists of typed content or comment items, and confirmations of
 * favourite changes from ArticleContentPresenter.
 */
package me.quavitor.act.www.mvp.article;

import com.solradex.common.base.BaseView;

import java.util.List;

import me.quavitor.act.www.model.Article;
import me.quavitor.act.www.model.ArticleContent;

public interface ArticleContentView extends BaseView {
    /**
     * 显示文章
     */
    void showArticle(Article content, int begin);

    void showData(List<ArticleContent> list);

    void favSuccess();
}
