/*
 * WordBean subclass for comments that adds target, like state and comment id, and is reported as
 * item type 1.
 */
package me.quavitor.act.www.model;

public class WordComment extends WordBean {

    public int dataId;
    //是否已赞
    public int zaned;
    //赞的数量
    public int zanNum;

    public int toId;
    public String toName;

    public int commentId;


    @Override
    public int getItemType() {
        return 1;
    }
}
