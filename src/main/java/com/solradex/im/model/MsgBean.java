package com.solradex.im.model;

import java.io.Serializable;

/**
 * One chat message as the server lists it (im/user/getImMsgList).
 */
public class MsgBean implements Serializable {
    public int id;
    public long _id;
    public int uid;
    public int toid;
    public String username;
    public String userhead;
    public String toname;
    public String tohead;
    public String msg;
    public int msgtype;
    public String createtime;
    public int isMe;
}
