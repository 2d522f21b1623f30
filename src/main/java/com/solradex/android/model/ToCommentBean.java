/*
 * Serializable reply target holding toId, toName and content.
 */
package com.solradex.android.model;

import java.io.Serializable;

/**
 * 被评论的对象
 */
public class ToCommentBean implements Serializable {

    public int toId;
    public String toName;
    public String content;


}
