/*
 * View callbacks that show one Article and confirm a successful collect.
 */
package me.quavitor.act.www.IView;

import UmModel.Article;

public interface IArticleView extends IBaseView {
    void showArticle(Article article);
    void collectSuccess();
}
