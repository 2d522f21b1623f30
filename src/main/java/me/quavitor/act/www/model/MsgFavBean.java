/*
 * Serializable message record; pic is stored raw, and getPic resolves it through
 * BaseCommonValue.getPicUrl on each call.
 */
package me.quavitor.act.www.model;

import com.solradex.common.base.BaseCommonValue;

import java.io.Serializable;

public class MsgFavBean implements Serializable {

    public int id;
    public String createtime;
    public String pic;
    public int dataId;

    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }

}
