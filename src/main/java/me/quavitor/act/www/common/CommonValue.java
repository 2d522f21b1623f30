/*
 * Central constants and url helpers; the picture helpers only forward to BaseCommonValue, so
 * changes to url rules belong there.
 */
package me.quavitor.act.www.common;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.tools.MD5Utils;

import java.io.File;

/**
 * Constants of the app; server addresses and picture urls come from BaseCommonValue.
 */
public class CommonValue {

    /** Share page prefix; a word's share url is APP_URL + its id. */
    public static String APP_URL = BaseCommonValue.ROOT_URL + "/share/";

    /** Feedback address. */
    public static String EMAIL = "feedback@example.com";

    /** How many pictures may be picked at once. */
    public static int limitSize = 9;

    public static String getImageUrl(String url, int w, int h) {
        return BaseCommonValue.getImageUrl(url, w, h);
    }

    public static String getPicUrl(String pic) {
        return BaseCommonValue.getPicUrl(pic);
    }

    /**
     * Local file of a picture url: MD5 of the url + ".jpg" in the picture directory.
     */
    public static String getSavePic(String url) {
        // The same url always gives the same file name, so a picture saved once is found again by
        // its url; different urls only collide if their MD5 sums do.
        return new File(DownloadDir.getSavePicDir(), MD5Utils.encodeMD5(url) + ".jpg").getPath();
    }
}
