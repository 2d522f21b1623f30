/*
 * Same shape as MsgCommentBean without content: id, time, pic and dataId, with getPic resolving
 * pic through BaseCommonValue.getPicUrl.
 */
package com.solradex.android.model;

import com.solradex.common.base.BaseCommonValue;

import java.io.Serializable;

/**
 * 收藏的消息实体
 */
public class MsgFavBean implements Serializable {

    public int id;
    public String createtime;
    public String pic;
    public int dataId;


    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }
}
