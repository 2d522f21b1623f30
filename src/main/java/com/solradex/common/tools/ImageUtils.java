/*
 * Maps a picture Uri to a file path. File Uris and Uris without a scheme are read directly,
 * content Uris through a MediaStore query of the DATA column, and every other case falls through
 * to "".
 */
package com.solradex.common.tools;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片路径工具
 */
public class ImageUtils {

    /**
     * The file path behind a picture Uri: a file:// Uri gives its path, a content:// Uri the
     * MediaStore DATA column. "" when the Uri names no file.
     */
    @SuppressWarnings("deprecation")
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a bare path, e.g. "/sdcard/a.jpg" is returned as
        // is.
        if (scheme == null || "file".equalsIgnoreCase(scheme)) {
            String path = uri.getPath();
            return path == null ? "" : path;
        }
        if ("content".equalsIgnoreCase(scheme)) {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // A provider without a DATA column gives index -1, and so "".
                    if (index >= 0) {
                        String path = cursor.getString(index);
                        return path == null ? "" : path;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return "";
    }
}
