/*
 * Header block of an article, kept as an ArticleContent subtype so it can lead the same list as
 * the body items.
 */
package com.solradex.android.model;

/**
 * 文章的头部
 */

public class ArticleHead extends ArticleContent {

    public String type;
    public String createdate;
    public String title;
    public String author;
    public int readcount;

}
