/*
 * Paths for saved pictures on external storage, worked out once when the class is loaded.
 */
package com.solradex.common.common;

import android.os.Environment;

import java.io.File;

/**
 * 下载目录
 */
public class DownloadDir {

    /**
     * sdcard 根目录, without a trailing "/".
     */
    public static String SD = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 图片保存目录, ends with "/".
     */
    public static String saveDir = SD + "/solradex/pic/";

    /**
     * The picture folder, made when missing; ends with "/".
     */
    public static String getSavePicDir() {
        File dir = new File(saveDir);
        if (!dir.exists()) {
            // mkdirs creates both the solradex folder and pic beneath it in a single call when
            // neither exists.
            dir.mkdirs();
        }
        return saveDir;
    }
}
