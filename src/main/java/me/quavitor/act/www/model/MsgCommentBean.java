/*
 * Serializable message about a comment; pic is stored raw, and getPic returns it resolved through
 * BaseCommonValue.getPicUrl on each call.
 */
package me.quavitor.act.www.model;

import com.solradex.common.base.BaseCommonValue;

import java.io.Serializable;

public class MsgCommentBean implements Serializable {

    public int id;
    public String content;
    public String createtime;
    public int dataId;
    public String pic;

    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }

}
