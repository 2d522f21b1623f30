/*
 * Header entry of the ArticleContent family, holding title, author, read count, date and type.
 */
package me.quavitor.act.www.model;

public class ArticleHead extends ArticleContent {
    public String title;
    public String author;
    public int readcount;
    public String createdate;
    public String type;
}
