/*
 * Reads a whole assets file into one string, giving an empty string on any failure.
 */
package com.solradex.common.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * assets 读取
 */
public class AssetsUtils {

    /**
     * The whole text of an assets file, read as UTF-8; "" when the file is missing.
     */
    public static String getTextFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once at the end, instead of per 4096-byte chunk, keeps multi-byte UTF-8
            // characters that straddle two chunks intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // in stays null when open itself failed, so only a stream that was opened is closed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
