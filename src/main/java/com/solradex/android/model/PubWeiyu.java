/*
 * Serializable payload for publishing; htmlFrom, article, dbBook and xmMusic are plain strings,
 * matching the JSON-string fields that Weiyu parses with Gson.
 */
package com.solradex.android.model;

import java.io.Serializable;

/**
 * 发布的微语
 */
public class PubWeiyu implements Serializable {


    public int uid;
    public String content;
    public String image;
    public String htmlFrom;//链接
    public String article;//文章
    public String dbBook;//书信息
    public String xmMusic;
    public int c_id;
    public String location;

    public String userName;
    public String isShow;
    public int type;

}
