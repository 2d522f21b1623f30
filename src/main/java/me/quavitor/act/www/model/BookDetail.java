/*
 * Title and content pair, both supplied through the only constructor.
 */
package me.quavitor.act.www.model;

public class BookDetail {

    public BookDetail(String title,String content){
        this.title = title;
        this.content=content;
    }

    public String title;
    public String content;
}
