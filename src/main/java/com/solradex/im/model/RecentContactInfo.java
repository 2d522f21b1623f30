package com.solradex.im.model;

import java.io.Serializable;

/**
 * One conversation of the recent list, kept in the local store (DaoManager).
 */
public class RecentContactInfo implements Serializable {
    public long _id;// 会话主键
    public int uid;// 对方ID
    public String name;// 对方名称
    public String avatar;// 对方头像
    public String msg;// 最后一条消息
    public String createtime;// 最后一条消息的时间
}
