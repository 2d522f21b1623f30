/*
 * Builds the old folder paths once, at class load, from DownloadDir.SD. Each path ends in "/" so a
 * file name can be appended directly. savePic and getSavePicDir pass through to DownloadDir.
 */
package PubStatic;

import com.solradex.common.common.DownloadDir;

/**
 * 老版的下载目录, 都以 "/" 结尾; 保存图片的目录与新版相同。
 */
public class DownLoaderDir {

    /** sdcard 根目录, 不带结尾的 "/" */
    public static String SD = DownloadDir.SD;

    public static String rootpicDir = SD + "/solradex/";

    /** 图片缓存 */
    public static String cacheDir = rootpicDir + "cache/";

    /** 发微语、投稿时压缩好的图片 */
    public static String weiyuPic = rootpicDir + "weiyu/";

    /** 下载的安装包 */
    public static String apkDir = rootpicDir + "apk/";

    /** 保存的图片 */
    public static String savePic = DownloadDir.saveDir;

    public static String getSavePicDir() {
        return DownloadDir.getSavePicDir();
    }
}
