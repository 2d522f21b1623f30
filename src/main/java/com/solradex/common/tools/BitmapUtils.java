/*
 * Static helpers that load pictures into bitmaps from a file path or from app resources, each with
 * its own trade-off. getSDCardImg reads the size first and samples large files down, readBitMap
 * halves the memory per pixel, and the resource helpers use the framework's normal decoding.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * Longest side a picture from the sdcard is decoded to; larger ones are sampled down.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes a picture file, sampled down by powers of two so that no side exceeds 1280 px;
     * null when the file is missing or no picture.
     */
    public static Bitmap getSDCardImg(String imagePath) {
        if (StringUtils.isBlank(imagePath)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);
        // A failed header read leaves no positive size, so a missing file or one that is not a
        // picture returns here before the full decode.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Stops at the first power of two that brings the longer side to 1280 or less: 3000 pixels
        // tries 3000, then 1500, then 750 with sample 4.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(imagePath, opts);
    }

    /**
     * 以最省内存的方式读取本地资源的图片 (RGB_565, read from the raw stream).
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (Exception e) {
            // Any failure opening or decoding the resource gives null.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static Bitmap resToBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * The drawable of a resource; callers set its bounds.
     */
    public static Drawable resToDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
