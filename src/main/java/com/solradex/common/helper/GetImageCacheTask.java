/*
 * Downloads through Glide off the main thread, using the url passed to execute, and hands the
 * cached file's path to the callback on the main thread.
 */
package com.solradex.common.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 获取图片的本地缓存文件: {@code new GetImageCacheTask(context, result).execute(url)} fetches the
 * picture through Glide's disk cache (downloading it when not cached) and hands the cached
 * file's path to the result. Nothing is reported when the picture cannot be had.
 */
public class GetImageCacheTask extends AsyncTask<String, Void, File> {

    public interface GetImageCacheResult {
        void onSuccess(String path);
    }

    private final Context context;
    private final GetImageCacheResult result;

    public GetImageCacheTask(Context context, GetImageCacheResult result) {
        // Only the application context is kept, so a pending task does not hold a screen.
        this.context = context.getApplicationContext();
        this.result = result;
    }

    @Override
    protected File doInBackground(String... params) {
        // Only the first url is used; a missing, null or blank url gives null.
        if (params == null || params.length == 0 || params[0] == null || params[0].trim().length() == 0) {
            return null;
        }
        try {
            // get() blocks this background thread until the full-size file is in Glide's disk
            // cache.
            return Glide.with(context)
                    .load(params[0])
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // Every failure ends here silently: a null file, a missing file or no callback all skip
        // onSuccess.
        if (file != null && file.exists() && result != null) {
            result.onSuccess(file.getAbsolutePath());
        }
    }
}
