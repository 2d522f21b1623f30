/*
 * Public-field record; the liker's gender is an int, as in FriendBean. dataId, image and isShow
 * stay 0 or null when a reply does not carry them.
 */
package UmModel;

import java.io.Serializable;

/**
 * 一条点赞，带点赞人的资料；消息列表里还带被赞微语的 dataId、图片 image 和 isShow（-1 表示微语已删除）。
 * userGender 2 表示女。
 */
public class ZanBean implements Serializable {

    public int uid;
    public String userName;
    public String userHead;
    public String userCover;
    public String userSign;
    public int userGender;
    public int wyCount;
    public int followed;

    public String pubdate;
    public int dataId;
    public String image;
    public int isShow;
}
