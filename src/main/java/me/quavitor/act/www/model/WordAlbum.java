/*
 * Serializable album record; getPic turns the stored pic into a usable address.
 */
package me.quavitor.act.www.model;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.StringUtils;

import java.io.Serializable;

public class WordAlbum implements Serializable{

    public String descpt;
    public int id;
    public int isMe;
    public String name;
    public String pic;
    public int sortType;
    public int uid;
    public int wordnum;

    public String getPic() {
        // When StringUtils.isNotBlank rejects pic the result is an empty string; a value starting
        // with "http" is returned as is, and "x.png" becomes QINIU_URL + "x.png", without going
        // through getPicUrl.
        if(StringUtils.isNotBlank(pic)){
            return pic.startsWith("http")?pic:BaseCommonValue.QINIU_URL + pic;
        }
        return "";
    }
}
