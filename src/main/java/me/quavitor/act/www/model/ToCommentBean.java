/*
 * Carries the recipient's name and id together with the reply text.
 */
package me.quavitor.act.www.model;

import java.io.Serializable;

/**
 * 回复别人消息 要用的bean
 */
public class ToCommentBean implements Serializable {


    public String toName;

    public int toId;

    public String content;

}
