/*
 * View callback that receives a list of Article items for a picture list.
 */
package me.quavitor.act.www.IView;

import UmModel.Article;

import java.util.List;

public interface IPicListView extends IBaseView {
    void showData(List<Article> articles);
}
