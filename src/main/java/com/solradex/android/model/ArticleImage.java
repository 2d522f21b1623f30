/*
 * Image entry inside an article, carrying its image string, width and height as strings, and its
 * position pos.
 */
package com.solradex.android.model;

/**
 * 文章中的图片
 */
public class ArticleImage extends ArticleContent {
    public int pos;
    public String width;
    public String height;
    public String imgUrl;

    /**
     * Sets only these four fields, so itemType stays 0 and content stays null until they are
     * assigned.
     */
    public ArticleImage(String imgUrl,String width,String height,int pos) {
        this.width=width;
        this.height=height;
        this.imgUrl=imgUrl;
        this.pos=pos;
    }
}
