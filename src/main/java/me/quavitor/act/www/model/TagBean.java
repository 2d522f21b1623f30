/*
 * Serializable tag with counts of users and words; getPic returns the raw pic passed through
 * BaseCommonValue.getPicUrl.
 */
package me.quavitor.act.www.model;

import com.solradex.common.base.BaseCommonValue;

import java.io.Serializable;

/**
 * 标签
 */

public class TagBean implements Serializable {

    public String descpt;
    public int id;
    public String name;
    public String pic;
    public String html;
    public int usernum;
    public int wordnum;
    public int userwordnum;

    public String getPic(){

        return BaseCommonValue.getPicUrl(pic);
    }
}
