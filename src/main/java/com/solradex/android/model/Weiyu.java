/*
 * Post record used in multi-type lists and passed between screens as Serializable. Several
 * attachments arrive as JSON text in string fields. getXmMusic, getFeedArticle and getHtmlFrom
 * each build a fresh Gson on every call and parse one field into XmMusic, FeedArticle or HtmlFrom.
 * Nothing is cached, so repeated calls return new objects.
 */
package com.solradex.android.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 微语
 */
public class Weiyu implements MultiItemEntity, Serializable {

    public int id;
    public int cid;
    public int commentcount;
    public String pubdate;
    public String location;
    public String isShow;
    public UserInfo user;
    public int dinged;
    /**
     * Defaults to 1, so getItemType reports 1 unless a caller assigns another value.
     */
    public int itemType = 1;
    public int zancount;
    public String image = "";
    public Channel channel;
    public String content;
    public String htmlFrom;
    public String dbBook;
    public String article;
    public String weibo;
    public String xmMusic;
    public int viewcount;

    public ArrayList<String> images;
    public boolean isPlay;

    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * Returns null when xmMusic is blank; malformed JSON makes Gson throw JsonSyntaxException
     * instead of returning null.
     */
    public XmMusic getXmMusic() {
        if (StringUtils.isNotBlank(xmMusic)) {
            return new Gson().fromJson(xmMusic, XmMusic.class);
        }
        return null;
    }

    public FeedArticle getFeedArticle() {
        if (StringUtils.isNotBlank(article)) {
            return new Gson().fromJson(article, FeedArticle.class);
        }
        return null;
    }

    public HtmlFrom getHtmlFrom() {
        if (StringUtils.isNotBlank(htmlFrom)) {
            return new Gson().fromJson(htmlFrom, HtmlFrom.class);
        }
        return null;
    }
}
