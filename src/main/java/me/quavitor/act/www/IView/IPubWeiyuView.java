/*
 * Callbacks for publishing a Weiyu: show an HtmlPicPage, load an HtmlArticle, confirm publication
 * with the Weiyu, and load an XmMusic at a position.
 */
package me.quavitor.act.www.IView;

import UmModel.HtmlArticle;
import UmModel.HtmlPicPage;
import UmModel.Weiyu;
import UmModel.XmMusic;

public interface IPubWeiyuView extends IBaseView {
    void showHtmlPage(HtmlPicPage htmlPage);
    void loadFeedArticle( HtmlArticle htmlArticle);
    void pubSuccess(Weiyu weiyu);
    void loadMusic(XmMusic song,int pos);
}
