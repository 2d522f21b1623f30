/*
 * Gives MD5 digests of a string or a file through MD5Utils.encodeMD5; the overload is chosen by
 * the argument type.
 */
package PrideVel;

import com.solradex.common.tools.MD5Utils;

import java.io.File;

/**
 * MD5 (32 位小写): hands on to the current MD5Utils.
 */
public class MD5Util {

    public static String getMD5String(String str) {
        return MD5Utils.encodeMD5(str);
    }

    public static String getFileMD5String(File file) {
        return MD5Utils.encodeMD5(file);
    }
}
