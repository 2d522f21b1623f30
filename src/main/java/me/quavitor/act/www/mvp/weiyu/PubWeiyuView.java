/*
 * Callbacks that PubWeiyuPresenter uses to report a finished publish and each kind of parsed link
 * content.
 */
package me.quavitor.act.www.mvp.weiyu;

import com.solradex.common.base.BaseView;

import me.quavitor.act.www.model.HtmlArticle;
import me.quavitor.act.www.model.HtmlPicPage;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.model.XmMusic;

public interface PubWeiyuView extends BaseView {
    void pubSuccess(Weiyu weiyu);
    /**
     * itemType is 3 or 6, copied from the parsed link's type.
     */
    void loadMusic(XmMusic xmMusic, int itemType);
    void loadHtmlArticle(HtmlArticle article);
    void showHtmlPage(HtmlPicPage htmlPicPage);
}
