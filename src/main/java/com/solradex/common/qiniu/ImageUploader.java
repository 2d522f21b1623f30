/*
 * Uploads a list of local picture files strictly one at a time through a single shared Qiniu
 * upload manager, then reports each stored key with the picture's pixel size. upload copies the
 * paths and starts next at index 0. Each completion callback records the finished image and calls
 * next for the following index, so only one upload runs at any moment. The listener hears progress
 * over the whole list, a single failure that ends the chain, or success with all images in order.
 */
package com.solradex.common.qiniu;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.model.QiniuImage;
import com.solradex.common.tools.SPUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Uploads local pictures one after another with the Qiniu SDK, to the upload host of the
 * app's server, with the token that Home keeps fresh under "qiniuToken".
 */
public class ImageUploader {

    public interface UploadListener {
        void onSuccess(List<QiniuImage> images);

        void onFailure(String msg);

        void onPercent(double percent);
    }

    private static UploadManager uploadManager;

    private final Context context;

    public ImageUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one upload manager, on the server's own upload host (the app.server setting). */
    public static synchronized UploadManager manager() {
        if (uploadManager == null) {
            Uri root = Uri.parse(BaseCommonValue.ROOT_URL);
            // getPort() is -1 when the URL names no port, so a port is appended only when given; a
            // root on port 8080 yields host:8080.
            String host = root.getHost() + (root.getPort() > 0 ? ":" + root.getPort() : "");
            uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps("https".equalsIgnoreCase(root.getScheme()))
                    .build());
        }
        return uploadManager;
    }

    public void upload(List<String> localPaths, String type, UploadListener listener) {
        // The copy keeps later changes to the caller's list from shifting the running chain; an
        // empty list reports success at once with no images.
        next(new ArrayList<>(localPaths), 0, type, new ArrayList<QiniuImage>(), listener);
    }

    private void next(final List<String> paths, final int index, final String type,
                      final List<QiniuImage> done, final UploadListener listener) {
        if (index >= paths.size()) {
            listener.onSuccess(done);
            return;
        }
        final String path = paths.get(index);
        // Read afresh for every file, so a token saved between two uploads is used by the next
        // one.
        String token = SPUtil.get(context, "qiniuToken", "").toString();
        String key = type + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Maps one file's fraction onto the whole list: with 4 files, half of the second
                // (index 1) gives (1 + 0.5) / 4 = 0.375.
                listener.onPercent((index + percent) / paths.size());
            }
        }, null);
        manager().put(path, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (!info.isOK() || response == null) {
                    // A failure ends the chain, and images already uploaded are not passed to the
                    // listener.
                    listener.onFailure(info.error != null ? info.error : "图片上传失败");
                    return;
                }
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // Reads only the header for the size; outWidth and outHeight stay -1 when the file
                // cannot be decoded.
                BitmapFactory.decodeFile(path, bounds);
                QiniuImage image = new QiniuImage();
                // Prefers the key the server answered with, falling back to the generated one.
                image.url = response.optString("key", key);
                image.width = bounds.outWidth;
                image.height = bounds.outHeight;
                done.add(image);
                next(paths, index + 1, type, done, listener);
            }
        }, options);
    }
}
