/*
 * View callbacks that display article content and confirm a successful collect action.
 */
package me.quavitor.act.www.IView;

import UmModel.ArticleContentBean;

public interface IArticleContentView extends IBaseView {
    void showArticleContent(ArticleContentBean articleContentBean);
    void collectSuccess();
}
