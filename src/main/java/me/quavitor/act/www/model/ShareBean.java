/*
 * Content to share, built by one of two constructors.
 */
package me.quavitor.act.www.model;

/**
 *
 * 类说明：分享内容bean
 */
public class ShareBean {

    /**
     * This form leaves title and author null and sets type to 1.
     */
    public ShareBean(String content,String link,String filePath) {
        this.content=content;
        this.link=link;
        this.filePath=filePath;
        this.type=1;
    }

    /**
     * This form fills title and author but leaves type at its default 0, so the two forms differ
     * in type.
     */
    public ShareBean(String title,String author,String content,String link,String filePath){
        this.title=title;
        this.author=author;
        this.content=content;
        this.link=link;
        this.filePath=filePath;
    }
    public String title;
    public String content;
    public String author;
    public String link;
    public String filePath;

    //1 纯文字
    public int type;
}
