/*
 * Image with integer size whose getUrl turns a relative path into a full address.
 */
package me.quavitor.act.www.model;

import com.solradex.common.base.BaseCommonValue;

public class WeiyuImage {

    public int width;
    public int height;
    public String url;

    public String getUrl() {
        // Null and anything starting with "http" pass through unchanged; otherwise "a/b.jpg"
        // becomes QINIU_URL followed by "a/b.jpg".
        if (url != null && !url.startsWith("http")) {
            return BaseCommonValue.QINIU_URL + url;
        }
        return url;
    }
}
