/*
 * Uploads one local image under the type "head" through com.solradex.common.qiniu.ImageUploader
 * and relays its callbacks to an OnUploadListener. Callers set the image path and listener, then
 * call upLoad or UpLoad(context). The listener field is read only when each callback fires, so
 * replacing or clearing it afterwards changes who receives the answer. Each success is reported
 * twice: once as key and path, once as a JSON string.
 */
package PrideVel;

import android.content.Context;

import com.solradex.common.model.QiniuImage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * 上传一张图片 (头像) to the image store: hands on to the current
 * com.solradex.common.qiniu.ImageUploader. The listener may be set after the upload has started;
 * the answer goes to the one set when it arrives.
 */
public class ImageUploader {

    /**
     * Answers of an upload; override the ones wanted.
     */
    public static abstract class OnUploadListener {

        /**
         * @param imgUrl  the stored image's address (its key in the store)
         * @param imgPath the local file that was sent
         */
        public void onSuccess(String imgUrl, String imgPath) {
        }

        /**
         * @param re the store's answer as JSON: {"hash": key, "key": key}
         */
        public void onSuccess(String re) {
        }

        public void onFailure() {
        }

        public void onPercent(double percent) {
        }

        /** the same as onPercent */
        public void UpLoadProgress(double percent) {
        }
    }

    private static final String TYPE = "head";

    /**
     * Set by the context constructor or by UpLoad. The no-argument constructor leaves it null, so
     * upLoad fails until UpLoad(context) is used.
     */
    private Context mContext;
    private String mImagePath;
    private OnUploadListener mListener;

    public ImageUploader() {
    }

    public ImageUploader(Context context) {
        mContext = context;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setOnUploadListener(OnUploadListener listener) {
        mListener = listener;
    }

    public void UpLoad(Context context) {
        mContext = context;
        upLoad();
    }

    public void upLoad() {
        // A missing context or blank path reports onFailure at once, synchronously, instead of
        // starting an upload.
        if (mContext == null || StringUtil.isBlank(mImagePath)) {
            if (mListener != null) {
                mListener.onFailure();
            }
            return;
        }
        // The path is captured now, so a later setImagePath does not change what onSuccess
        // reports.
        final String path = mImagePath;
        new com.solradex.common.qiniu.ImageUploader(mContext).upload(Collections.singletonList(path), TYPE,
                new com.solradex.common.qiniu.ImageUploader.UploadListener() {
                    @Override
                    public void onSuccess(List<QiniuImage> images) {
                        // If no listener is set when the upload succeeds, the result is dropped.
                        if (mListener == null) {
                            return;
                        }
                        // An empty result list gives an empty key. Otherwise the first image's url
                        // is used as both hash and key.
                        String key = images.isEmpty() ? "" : images.get(0).url;
                        JSONObject re = new JSONObject();
                        try {
                            re.put("hash", key);
                            re.put("key", key);
                        } catch (JSONException ignored) {
                        }
                        // Both success overloads are always called, key-and-path first, so a
                        // listener that overrides both sees one upload twice.
                        mListener.onSuccess(key, path);
                        mListener.onSuccess(re.toString());
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The upload's error message is not passed on; onFailure carries no
                        // detail.
                        if (mListener != null) {
                            mListener.onFailure();
                        }
                    }

                    @Override
                    public void onPercent(double percent) {
                        if (mListener != null) {
                            // Progress goes to both onPercent and UpLoadProgress with the same
                            // value.
                            mListener.onPercent(percent);
                            mListener.UpLoadProgress(percent);
                        }
                    }
                });
    }
}
