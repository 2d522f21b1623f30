/*
 * Holds one chat message as public fields and is Serializable so it can be passed as a whole. Its
 * sender flag also serves as the list row type.
 */
package com.solradex.im.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ChatMsg implements MultiItemEntity, Serializable {
    public long _id;// id
    public int toid;//对方ID
    public String tohead;//对方头像
    public String toname;//对方名称
    public int uid;
    public String username;
    public String userhead;
    public String msg;//消息内容
    public int msgtype;//消息类型
    public String createtime;//消息发送时间
    public int isMe;//是否是自己发出的消息


    /**
     * isMe is returned unchanged, so 1 and 0 give two separate item types for a multi-type
     * adapter.
     */
    @Override
    public int getItemType() {
        return isMe;
    }
}
