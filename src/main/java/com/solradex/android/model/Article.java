/*
 * Full article record; extending ArticleContent lets it share one multi-type list with heads,
 * images and comments, with itemType choosing its row.
 */
package com.solradex.android.model;

/**
 * 文章
 */
public class Article extends ArticleContent {
    public int aid;
    public String createdate;
    public String cover;
    public String title;
    public String html;//文章详情
    public String author;
    public String descpt;
    public String type;
    public String link;
    public int readcount;
    public int commentcount;
    public int liked;

}
