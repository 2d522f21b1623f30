/*
 * Runs one pick-and-maybe-upload cycle. doPickPhotoAction starts a picker and records the folder
 * and upload flag. The screen's onActivityResult then passes the result to pickResult, which turns
 * it into a file path. That path either goes straight to onSuccess with an empty url, or is
 * uploaded first, with onStart called before the result. Only one pick is tracked at a time, since
 * every call overwrites kind and upload.
 */
package me.quavitor.act.www.helper;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.solradex.common.model.QiniuImage;
import com.solradex.common.qiniu.ImageUploader;
import com.solradex.common.tools.ImageUtils;
import com.solradex.common.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.ui.pic.SelectPicActivity;

/**
 * Picks one picture for a screen (avatar, cover, album or tag picture) and, when asked, uploads it
 * to Qiniu. The screen passes its onActivityResult on to pickResult.
 */
public class PhotoHelper {

    /**
     * Request code of the system picker. SelectPicActivity answers with its own REQUEST_IMAGE.
     */
    public static final int REQUEST_SYSTEM_PICK = 201;

    private Activity mActivity;
    private OnPhotoPickedlistener mListener;
    /**
     * Folder the picture is uploaded to ("avatar", "cover", "album", "tag").
     */
    private String kind;
    private boolean upload;

    public interface OnPhotoPickedlistener {
        void onStart();

        /**
         * url is the uploaded picture's key, or "" when nothing was uploaded; localPath is the
         * picked file.
         */
        void onSuccess(String url, String localPath);

        void onError(String msg);
    }

    public PhotoHelper(Activity activity, OnPhotoPickedlistener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    /**
     * useSelectPic: pick with the app's own picker (one picture, returned at once), otherwise with
     * the system gallery. upload: send the picture to Qiniu under kind before onSuccess.
     */
    public void doPickPhotoAction(boolean useSelectPic, String kind, boolean upload) {
        this.kind = kind;
        this.upload = upload;
        if (useSelectPic) {
            // The app's own picker replies with SelectPicActivity.REQUEST_IMAGE, which pickResult
            // handles.
            SelectPicActivity.toSelectPicActivity(mActivity, null, 1, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // On a device with no app answering ACTION_PICK, startActivityForResult throws; that
            // becomes onError instead of a crash.
            try {
                mActivity.startActivityForResult(intent, REQUEST_SYSTEM_PICK);
            } catch (Exception e) {
                mListener.onError("没有找到相册");
            }
        }
    }

    /**
     * Call from onActivityResult. Results of other requests and cancelled picks are ignored.
     */
    public void pickResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one with no data, calls no listener method at all.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String path = null;
        // The single-picture answer is read from the "path" extra first.
        if (requestCode == SelectPicActivity.REQUEST_IMAGE) {
            path = data.getStringExtra("path");
            // The multi-select answer, in case the picker was opened that way.
            if (StringUtils.isBlank(path)) {
                ArrayList<String> list = data.getStringArrayListExtra(SelectPicActivity.EXTRA_RESULT);
                if (list != null && list.size() > 0) {
                    path = list.get(0);
                }
            }
        } else if (requestCode == REQUEST_SYSTEM_PICK) {
            // The returned content Uri is turned into a file path; a blank result falls through to
            // the error below.
            path = ImageUtils.getAbsoluteImagePath(mActivity, data.getData());
        } else {
            // Unrelated request codes return without touching the listener.
            return;
        }
        if (StringUtils.isBlank(path)) {
            mListener.onError("图片读取失败");
            return;
        }
        if (upload) {
            uploadPic(path);
        } else {
            mListener.onSuccess("", path);
        }
    }

    private void uploadPic(final String path) {
        // onStart runs only on the upload path, so a screen can show progress just while
        // uploading.
        mListener.onStart();
        List<String> paths = new ArrayList<>();
        paths.add(path);
        new ImageUploader(mActivity).upload(paths, kind, new ImageUploader.UploadListener() {
            @Override
            public void onSuccess(List<QiniuImage> images) {
                // Once the Activity is finishing, neither onSuccess nor onError is called.
                if (mActivity.isFinishing()) {
                    return;
                }
                // A null or empty list counts as a failed upload.
                if (images == null || images.size() == 0) {
                    mListener.onError("图片上传失败");
                } else {
                    // Only the first image's url is passed on, together with the local path.
                    mListener.onSuccess(images.get(0).url, path);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (!mActivity.isFinishing()) {
                    mListener.onError("图片上传失败");
                }
            }

            @Override
            public void onPercent(double percent) {

            }
        });
    }
}
