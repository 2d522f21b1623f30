package com.solradex.postcard;

import android.os.Environment;

/**
 * 明信片模块的目录
 */
public class DownloadDir {

    /**
     * sdcard 根目录, without a trailing "/".
     */
    private static final String SD = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 字体目录, ends with "/": the folder com.solradex.common.tools.DownloadUtils saves the fonts
     * into (sdcard root + "/sujian/font/").
     */
    public static String fontDir = SD + "/sujian/font/";

    /**
     * 卡片目录, ends with "/". Its folder name "card" is the gallery bucket MineTukuActivity lists.
     */
    public static String cardDir = SD + "/sujian/card/";
}
