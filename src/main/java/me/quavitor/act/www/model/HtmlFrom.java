/*
 * Title and link pair set through the constructor, which takes the title first.
 */
package me.quavitor.act.www.model;

public class HtmlFrom {

    public HtmlFrom(String title,String link){
        this.title=title;
        this.link=link;
    }
    public String title;
    public String link;
}
