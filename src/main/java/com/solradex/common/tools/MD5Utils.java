/*
 * Hashes a string or a file with MD5 and renders the digest through toHex; any error gives ""
 * instead of an exception.
 */
package com.solradex.common.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5: lower-case hex of 32 characters.
 */
public class MD5Utils {

    /**
     * MD5 of the UTF-8 bytes of str; null gives "".
     */
    public static String encodeMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // UTF-8 is fixed, so the same text hashes the same on every device whatever its
            // default charset.
            return toHex(md.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * MD5 of the file's content; a missing or unreadable file gives "".
     */
    public static String encodeMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // The file is fed to the digest in 8 KB chunks, so its size does not affect memory
            // use.
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking turns the signed byte into 0–255, e.g. -1 becomes 255 and prints "ff" rather
            // than "ffffffff".
            int v = b & 0xff;
            // Values below 16 get a leading zero, so 0x0a prints "0a" and the 16 digest bytes
            // always give 32 characters.
            if (v < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }
}
