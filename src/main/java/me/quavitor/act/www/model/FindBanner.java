/*
 * Banner entry linking a picture to a TagBean; getPic resolves the stored picture through
 * BaseCommonValue.getPicUrl.
 */
package me.quavitor.act.www.model;

import com.solradex.common.base.BaseCommonValue;

public class FindBanner {

    public String pic;
    public TagBean tagBean;
    public int tagType;


    public String getPic() {

        return BaseCommonValue.getPicUrl(pic);
    }
}
