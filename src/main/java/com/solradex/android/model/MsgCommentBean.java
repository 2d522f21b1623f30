/*
 * Serializable comment notice with id, time, content, picture and dataId; getPic returns pic
 * through BaseCommonValue.getPicUrl, so readers should use it rather than the raw field.
 */
package com.solradex.android.model;

import com.solradex.common.base.BaseCommonValue;

import java.io.Serializable;

/**
 * 评论的消息实体
 */
public class MsgCommentBean implements Serializable {


    public int id;
    public String createtime;
    public String content;
    public String pic;
    public int dataId;


    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }
}
