/*
 * Comment row that extends ArticleContent, so its text lives in the inherited content field and it
 * joins article lists through itemType; toId and toName hold the reply target.
 */
package com.solradex.android.model;

import com.solradex.common.model.UserBean;

/**
 * 评论
 */
public class CommentBean extends ArticleContent {

    public int id;
    public String pubdate;
    public int dataId;
    public UserBean user;
    public int which;

    public int toId;
    public String toName;

    public int uid;
    public String image;
    public String location;


}
