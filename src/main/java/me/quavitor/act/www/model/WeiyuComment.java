/*
 * Weiyu subclass adding uid, dataId and the target toId and toName; itemType still defaults to 1.
 */
package me.quavitor.act.www.model;

/**
 * 评论微语
 *
 */

public class WeiyuComment extends Weiyu {

    public int uid;
    public int dataId;
    public int toId;
    public String toName;
}
