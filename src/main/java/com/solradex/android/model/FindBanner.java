/*
 * Banner with a picture and a tag; getPic resolves pic through BaseCommonValue.getPicUrl, and
 * tagBean holds the linked TagBean.
 */
package com.solradex.android.model;

import com.solradex.common.base.BaseCommonValue;

/**
 * 发现页面顶部广告
 */
public class FindBanner {

    public String pic;
    public int tagType;
    public TagBean tagBean;

    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }
}
