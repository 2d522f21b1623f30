/*
 * Serializable article snapshot; CommentBean and ZanBean build it from JSON strings, and Weiyu
 * holds one directly.
 */
package me.quavitor.act.www.model;

import java.io.Serializable;

public class HtmlArticle implements Serializable {

    public int aid;
    public String cover;
    public String title;
    public String content;
    public String link;
    public String author;
    public int which;
    public String playurl;
}
