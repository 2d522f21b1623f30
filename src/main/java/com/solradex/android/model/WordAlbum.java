/*
 * Serializable album record; getPic turns pic into a full address.
 */
package com.solradex.android.model;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.StringUtils;

import java.io.Serializable;

/**
 * 微语专辑
 */

public class WordAlbum implements Serializable {

    //排序
    public int sortType;
    public int id;
    //专辑名字
    public String name;
    //相册介绍
    public String descpt;
    //微语总数
    public int wordnum;
    //用户id
    public int uid;
    //0否
    public int isMe;
    public String pic;


    public String getPic(){
       // A blank pic gives ""; a value starting with http is returned as is; anything else gets
       // QINIU_URL prefixed, so "a.jpg" becomes QINIU_URL + "a.jpg".
       return StringUtils.isNotBlank(pic)?pic.startsWith("http")?pic:BaseCommonValue.QINIU_URL+pic:"";
    }
}
