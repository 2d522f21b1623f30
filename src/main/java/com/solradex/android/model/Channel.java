/*
 * Serializable channel record; getImage returns image passed through CommonValue.getPicUrl rather
 * than the raw field.
 */
package com.solradex.android.model;

import com.solradex.android.common.CommonValue;

import java.io.Serializable;

/**
 * 话题
 */
public class Channel implements Serializable {
    public int id;
    public int uid;
    public String title;
    public String image;
    public String content;
    public int type;
    public int count;

    public String getImage(){
        return CommonValue.getPicUrl(image);
    }
}
