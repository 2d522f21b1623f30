/*
 * Serializable sentence entry with author, source, tag and counters, shown as item type 0 in a
 * multi-type list. The getters for avatar, bigpic and pic pass the raw strings through
 * BaseCommonValue.getPicUrl, and getDescpt supplies a fixed default text when the description is
 * blank.
 */
package me.quavitor.act.www.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.StringUtils;

import java.io.Serializable;

public class WordBean implements MultiItemEntity, Serializable {

    //头像
    public String avatar;
    //大图
    public String bigpic;
    //评论数量
    public int commentnum;
    public int id;
    public String nickname;
    //原创
    public int original;
    //来源
    public int sourceid;
    //性别
    public int sex;
    public String content;
    /**
     * pic, author, source and tagName start as empty strings, so they are non-null unless
     * overwritten with null.
     */
    public String pic = "";
    public int liked;
    //作者
    public String author = "";
    //来源
    public String source = "";
    public int sortType;
    public int tagid;
    public String tagName = "";
    public int authorid;
    //用来查找的uid 0代表查所有
    public int uid;

    public String createtime;
    public int joinnum;

    public String address;
    public String descpt;
    //点赞数量
    public int likenum;

    /**
     * readnum starts at 1, not 0.
     */
    public int readnum = 1;
    public int readed;


    public String getAvatar() {
        return BaseCommonValue.getPicUrl(avatar);
    }

    public String getBigpic() {
        return BaseCommonValue.getPicUrl(bigpic);
    }


    public String getDescpt() {
        return StringUtils.isBlank(descpt) ? "我的句子摘抄本" : descpt;
    }

    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }

    /**
     * Fixed at 0 for every WordBean; WordComment overrides it with 1, so the type comes from the
     * class rather than from a field.
     */
    @Override
    public int getItemType() {
        return 0;
    }

}
