/*
 * Article record that extends ArticleContent, so it also carries content and an item type and is
 * Serializable.
 */
package me.quavitor.act.www.model;

public class Article extends ArticleContent {

    public int aid;
    public String title;
    public String descpt;
    public String author;
    public String html;
    public String cover;
    public String link;
    public int readcount;
    public String createdate;

    public int commentcount;
    public int liked;
    public String type;
}
