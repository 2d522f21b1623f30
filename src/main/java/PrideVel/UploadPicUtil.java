/*
 * Turns a list of local picture paths into one comma-joined string of uploaded image URLs.
 * uploadPics compresses every file through Luban, and upload then sends the compressed files
 * through ImageUploader under TYPE. Every callback checks isCancelled before answering, so a
 * cancelled job ends without a word to the caller.
 */
package PrideVel;

import android.content.Context;

import com.solradex.common.model.QiniuImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import PrideVel.advancedluban.Luban;
import PrideVel.advancedluban.OnMultiCompressListener;
import UmInterface.UploadPicsInterface;

/**
 * 多图上传 (微语配图): the pictures are compressed with Luban, then sent one after another with
 * the current com.solradex.common.qiniu.ImageUploader. Once isCancelled is set (the user closed
 * the progress dialog) no answer is given any more.
 */
public class UploadPicUtil {

    /**
     * Upload category passed to ImageUploader with every batch.
     */
    private static final String TYPE = "weiyu";

    private final Context mContext;
    /**
     * Set by the caller while the work is under way. It is volatile so the write is seen by the
     * callbacks on whatever thread they run.
     */
    public volatile boolean isCancelled;

    public UploadPicUtil(Context context) {
        mContext = context;
    }

    public void uploadPics(List<String> paths, final UploadPicsInterface callback) {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new File(path));
        }
        // With no pictures the caller is answered at once with an empty string, and no compression
        // thread is started.
        if (files.isEmpty()) {
            callback.onSuccess("");
            return;
        }
        Luban.get(mContext).load(files).launch(new OnMultiCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<File> fileList) {
                // Checked again here because the user may cancel while compression is still
                // running.
                if (isCancelled) {
                    return;
                }
                upload(fileList, callback);
            }

            @Override
            public void onError(Throwable e) {
                if (!isCancelled) {
                    callback.onFail();
                }
            }
        });
    }

    private void upload(List<File> files, final UploadPicsInterface callback) {
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getPath());
        }
        new com.solradex.common.qiniu.ImageUploader(mContext).upload(paths, TYPE,
                new com.solradex.common.qiniu.ImageUploader.UploadListener() {
                    @Override
                    public void onSuccess(List<QiniuImage> images) {
                        if (isCancelled) {
                            return;
                        }
                        // URLs are joined with commas and none at the end: images a, b and c give
                        // "a,b,c".
                        StringBuilder urls = new StringBuilder();
                        for (QiniuImage image : images) {
                            if (urls.length() > 0) {
                                urls.append(',');
                            }
                            urls.append(image.url);
                        }
                        callback.onSuccess(urls.toString());
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (!isCancelled) {
                            callback.onFail();
                        }
                    }

                    // Upload progress is not passed on to the caller.
                    @Override
                    public void onPercent(double percent) {
                    }
                });
    }
}
