/*
 * Serializable article summary with cover, title, author, link, content text and a playurl;
 * FeedArticle extends it.
 */
package com.solradex.android.model;

import java.io.Serializable;

public class HtmlArticle implements Serializable {

    public String cover;
    public String title;
    public String author;
    public String link;
    public String content;// feed的描述
    public String playurl;

}
