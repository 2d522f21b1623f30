/*
 * Serializable tag with name, picture, description, html and three counters; getPic returns pic
 * resolved through BaseCommonValue.getPicUrl rather than the stored value.
 */
package com.solradex.android.model;

import com.solradex.common.base.BaseCommonValue;

import java.io.Serializable;

/**
 * 标签实体
 */
public class TagBean implements Serializable {

    public int id;
    public String name;
    public String pic;
    public String descpt;
    public String html;
    public int wordnum;
    public int userwordnum;
    public int usernum;


    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }
}
