/*
 * WordBean subclass for comments; overriding getItemType to return 1 separates it from plain
 * WordBean rows, which report 0.
 */
package com.solradex.android.model;

/**
 * 评论的实体
 */
public class WordComment extends WordBean {

    public int zaned;//是否赞过
    public int zanNum;//赞的数量
    public int toId;
    public String toName;
    public int dataId;
    public int commentId;


    @Override
    public int getItemType() {
        return 1;
    }
}
