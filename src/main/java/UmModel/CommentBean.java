/*
 * Flat public-field record that mixes the comment, its author's profile and the target weiyu.
 * Groups a reply does not carry keep their Java defaults of 0 or null.
 */
package UmModel;

import java.io.Serializable;

/**
 * 一条评论，带评论人的资料。toName 非空表示回复他人；location 是评论人位置的 LocationBean JSON；
 * 消息列表里的评论还带被评论微语的 dataId、图片 image 和 isShow（-1 表示微语已删除）。
 * userGender "2" 表示女。
 */
public class CommentBean implements Serializable {

    public int id;
    public int uid;
    public String content;
    public String pubdate;
    public String location;
    public String toName;

    public String userName;
    public String userHead;
    public String userCover;
    public String userGender;
    public int wyCount;
    public int followed;

    public int dataId;
    public String image;
    public int isShow;
}
