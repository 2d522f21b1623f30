/*
 * Public-field user row; userGender is an int here, unlike the string kept in CommentBean and
 * Weiyu.
 */
package UmModel;

import java.io.Serializable;

/**
 * 关注或粉丝列表里的一个用户。userGender 2 表示女，followed 为关注状态。
 */
public class FriendBean implements Serializable {

    public int uid;
    public String userName;
    public String userHead;
    public String userSign;
    public int userGender;
    public int wyCount;
    public int followed;
}
