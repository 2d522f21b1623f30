/*
 * Serializable list entry with its author, Channel, optional attachments, pictures and counters.
 * It also serves as a multi-type list item whose type is read from the mutable itemType field.
 */
package me.quavitor.act.www.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solradex.common.model.QiniuImage;
import com.solradex.common.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class Weiyu implements MultiItemEntity, Serializable {


    public UserInfo user;
    public Channel channel;

    public XmMusic xmMusic;
    public HtmlFrom htmlFrom;
    public DbBook dbBook;
    public HtmlArticle article;



    public List<QiniuImage> pics;

    public String weibo;
    public int cid;
    public String content;
    public String pubdate;
    public String location;

    public int id;
    public int viewcount;
    public int zancount;
    public int commentcount;
    public String isShow;
    public boolean isPlay;
    public int dinged;

    /**
     * Defaults to 1 but, unlike WordBean, can be changed per instance; WeiyuComment inherits the
     * same default.
     */
    public int itemType = 1;


    @Override
    public int getItemType() {
        return itemType;
    }
}
