/*
 * Groups an int type with slots for an HtmlArticle, an HtmlPicPage, an XmMusic and a playurl
 * string.
 */
package com.solradex.android.model;

/**
 * 页面查看中的对象
 */

public class HtmlContent {

    public int type;
    public HtmlArticle htmlArticle;// 内容
    public HtmlPicPage htmlPicPage;// 图片
    public XmMusic xmMusic;
    public String playurl;

}
