/*
 * Notice record with title, HTML, description and time; getPic resolves the raw pic through
 * BaseCommonValue.getPicUrl, while the other fields are read directly.
 */
package me.quavitor.act.www.model;

import com.solradex.common.base.BaseCommonValue;

/**
 * 消息-公告bean
 */

public class NoticeBean {

    public int id;
    public String title;
    public String pic;
    public String html;
    public String descpt;
    public String createtime;



    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }


}
