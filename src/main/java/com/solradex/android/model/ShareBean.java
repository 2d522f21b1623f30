/*
 * Share payload whose type records which constructor built it: the three-argument form sets type
 * to 1, while the five-argument form leaves it at 0 and also fills title and author.
 */
package com.solradex.android.model;

/**
 * 分享实体
 */
public class ShareBean {

    public String content;
    public String link;
    public String filePath;
    /**
     * 1是微语
     */
    public int type;

    public String title;
    public String author;


    /**
     * 分享微语
     *
     * @param content
     * @param link
     * @param filePath
     */
    public ShareBean(String content, String link, String filePath) {
        this.content = content;
        this.link = link;
        this.filePath = filePath;
        // Only this constructor sets type, so code testing type == 1 sees just shares built here;
        // title and author stay null.
        type = 1;
    }

    /**
     * 分享文章
     *
     * @param link
     */
    public ShareBean(String title, String author, String content, String link, String filePath) {
        this.title = title;
        this.author = author;
        this.content = content;
        this.link = link;
        this.filePath = filePath;
    }
}
