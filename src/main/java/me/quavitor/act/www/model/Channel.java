/*
 * Serializable channel record whose image field holds a raw value that getImage turns into a full
 * picture address.
 */
package me.quavitor.act.www.model;

import java.io.Serializable;

import me.quavitor.act.www.common.CommonValue;

/**
 *
 * 类说明：栏目
 */
public class Channel implements Serializable {


    // 栏目ID
    public int id;

    // 栏目名称
    public String title;

    // 栏目类型
    public int type;

    // 栏目图片链接
    public String image;

    // 栏目介绍
    public String content;

    // 栏目包含故事数目
    public int count;

    // 栏目所有者
    public int uid;

    /**
     * Passes the stored value through CommonValue.getPicUrl on every call rather than caching the
     * result.
     */
    public String getImage() {
        return CommonValue.getPicUrl(image);
    }

}
