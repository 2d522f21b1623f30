/*
 * Groups article, music and picture-page content with a type number and a play URL.
 */
package me.quavitor.act.www.model;

public class HtmlContent {

    public HtmlArticle htmlArticle;
    public XmMusic xmMusic;
    public int type;
    public String playurl;

    public HtmlPicPage htmlPicPage;

}
