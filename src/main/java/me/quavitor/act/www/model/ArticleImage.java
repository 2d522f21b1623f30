/*
 * Image entry in the ArticleContent family; width and height are kept as strings, not numbers.
 */
package me.quavitor.act.www.model;

public class ArticleImage extends ArticleContent {

    public String width;
    public String height;
    public String imgUrl;
    public int pos;

    /**
     * Arguments come as URL, width, height, position; itemType stays 0 unless set afterwards.
     */
    public ArticleImage(String imgUrl,String width,String height,int pos){
        super();
        this.width = width;
        this.height=height;
        this.imgUrl = imgUrl;
        this.pos=pos;
    }

}
