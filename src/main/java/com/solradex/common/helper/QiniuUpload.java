/*
 * Wraps a single local path in the one-item list that ImageUploader takes, so callers upload one
 * picture with one call.
 */
package com.solradex.common.helper;

import android.content.Context;

import com.solradex.common.qiniu.ImageUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传单张图片到七牛 (through ImageUploader).
 */
public class QiniuUpload {

    private final Context mContext;

    public QiniuUpload(Context context) {
        this.mContext = context;
    }

    /**
     * Uploads one local picture; type names the folder on the server (e.g. "tag"). The listener
     * gets a list holding that one picture.
     */
    public void uploadPic(String localPath, String type, ImageUploader.UploadListener listener) {
        List<String> paths = new ArrayList<>();
        paths.add(localPath);
        // A new ImageUploader is made for each upload, using the context given to the constructor.
        new ImageUploader(mContext).upload(paths, type, listener);
    }
}
