/*
 * Card entry used in multi-type lists. Its getters do not return raw fields: they resolve avatar,
 * bigpic and pic through BaseCommonValue.getPicUrl and substitute fixed text for a blank descpt.
 * getItemType is fixed at 0 and WordComment overrides it with 1, which lets one adapter tell the
 * two apart in the same list.
 */
package com.solradex.android.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.StringUtils;

import java.io.Serializable;

/**
 * item实体
 */
public class WordBean implements MultiItemEntity, Serializable {
    public int id;
    public String avatar;
    public String nickname;
    public String bigpic;
    public String createtime;
    //卡片类型
    public int sortType;
    //是否喜欢
    public int liked;
    //作者用户id
    public int authorid;
    public int sex;
    //是否是原创
    public int original;
    //用来查找的uid 0代表查所有
    public int uid;
    //活动id
    public int sourceid;
    //地理位置
    public String address;
    //阅读数
    public int readed;
    //用户数
    public int joinnum;
    //喜欢的用户
    public int likenum;
    public String descpt;
    public String pic = "";
    //作者
    public String author = "";
    public String source = "";//来源
    public String tagName = "";
    public String content;//微语内容

    //评论总数
    public int commentnum;
    /**
     * Starts at 1, not 0, for each new instance.
     */
    public int readnum = 1;

    public int tagid;

    public String getAvatar() {
        return BaseCommonValue.getPicUrl(avatar);
    }

    public String getBigpic() {
        return BaseCommonValue.getPicUrl(bigpic);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * A null or blank descpt yields the fixed Chinese fallback string; any other value is returned
     * unchanged.
     */
    public String getDescpt() {
        if(StringUtils.isBlank(descpt)){
            return "我的句子摘抄本";
        }else {
            return descpt;
        }

    }

    public String getPic(){
        return BaseCommonValue.getPicUrl(pic);
    }
}
