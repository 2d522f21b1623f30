/*
 * Notice with title, descpt, html body and time; getPic passes pic through
 * BaseCommonValue.getPicUrl and leaves the field itself unchanged.
 */
package com.solradex.android.model;

import com.solradex.common.base.BaseCommonValue;

/**
 * 官方通知bean
 */

public class NoticeBean {

    public int id;
    public String title;
    public String descpt;
    public String pic;
    public String html;
    public String createtime;


    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }
}
