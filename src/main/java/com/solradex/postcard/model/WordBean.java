/*
 * Serializable word or picture entry whose picture path is resolved to a loadable location.
 */
package com.solradex.postcard.model;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.StringUtils;

import java.io.File;
import java.io.Serializable;

public class WordBean implements Serializable {
    public int id;
    public String pic = "";
    public String content;
    public String author = "";

    public String getPic() {
        return getPicUrl(pic);
    }

    /**
     * Blank becomes "", an existing local file path or a value starting with "http" is kept, and
     * anything else gets the QINIU_URL_WEIYU prefix.
     */
    public static String getPicUrl(String pic) {
        if (StringUtils.isNotBlank(pic)) {
            if (!(new File(pic).exists()) && !pic.startsWith("http")) {
                pic = BaseCommonValue.QINIU_URL_WEIYU + pic;
            }
        } else {
            pic = "";
        }
        return pic;
    }
}
