/*
 * Publish screen callbacks: the published post, plus parsed link content as a picture page, music
 * with its type code, or an article.
 */
package com.solradex.android.mvp.weiyu;

import com.solradex.android.model.HtmlArticle;
import com.solradex.android.model.HtmlPicPage;
import com.solradex.android.model.Weiyu;
import com.solradex.android.model.XmMusic;
import com.solradex.common.base.BaseView;

public interface PubWeiyuView extends BaseView {
    void pubSuccess(Weiyu weiyu);

    void showHtmlPage(HtmlPicPage htmlPicPage);

    void loadMusic(XmMusic xmMusic, int type);

    void loadFeedArticle(HtmlArticle article);
}
