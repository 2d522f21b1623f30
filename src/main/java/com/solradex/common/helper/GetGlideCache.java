/*
 * Runs a download-only Glide request in an AsyncTask and reports the result through GlideResult.
 * doInBackground blocks on the request off the main thread, and onPostExecute then reports success
 * or failure.
 */
package com.solradex.common.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 获取 Glide 缓存文件, with a failure callback:
 * {@code new GetGlideCache.GetImageCacheTask(context, url, result).execute()}.
 */
public class GetGlideCache {

    /**
     * When a callback is given, exactly one of these methods runs for each task that completes.
     */
    public interface GlideResult {
        void onSuccess(String path);

        void onFail();
    }

    /**
     * Fetches url through Glide's disk cache (downloading it when not cached); onSuccess gets
     * the cached file's path, onFail runs when the picture cannot be had. Both on the main thread.
     */
    public static class GetImageCacheTask extends AsyncTask<Void, Void, File> {

        private final Context context;
        private final String url;
        private final GlideResult result;

        public GetImageCacheTask(Context context, String url, GlideResult result) {
            // Only the application context is kept, so a running download does not keep a finished
            // screen alive.
            this.context = context.getApplicationContext();
            this.url = url;
            this.result = result;
        }

        @Override
        protected File doInBackground(Void... params) {
            // Blank urls fail without calling Glide.
            if (url == null || url.trim().length() == 0) {
                return null;
            }
            try {
                // SIZE_ORIGINAL keeps the full-size file, and get() blocks this background thread
                // until the file is on disk.
                return Glide.with(context)
                        .load(url)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (Exception e) {
                // Any failure, such as network, a bad url or interruption, ends as a null file and
                // so as onFail.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (result == null) {
                return;
            }
            // exists() also catches a cache file that is gone by the time it is delivered.
            if (file != null && file.exists()) {
                result.onSuccess(file.getAbsolutePath());
            } else {
                result.onFail();
            }
        }
    }
}
