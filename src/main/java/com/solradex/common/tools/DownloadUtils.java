/*
 * Downloads a URL to external storage. downloadFile checks its input, builds the target path and
 * shows the toast on the caller's thread. It then starts a new thread that runs download and hands
 * the outcome to postResult, which calls the DownloadResult on the main looper. download writes to
 * a ".tmp" sibling and renames it onto the target only after a full 2xx body was copied, so a
 * failed or partial transfer never replaces an existing file.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: fetches a URL into sdcard root + subDir + fileName on a background thread and
 * reports on the main thread.
 */
public class DownloadUtils {

    /**
     * Both callbacks always arrive on the main thread, through postResult.
     */
    public interface DownloadResult {
        void onSuccess();

        void onFail();
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadUtils(Context context) {
        // The application context is kept, so a long download holds no Activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Downloads url to {@code <sdcard>/<subDir>/<fileName>} (folders made when missing). The file
     * appears only when complete: it is written under a ".tmp" name first. desc (e.g. "请稍等...")
     * is shown as a toast when the download starts; title names the task in the log.
     *
     * @param subDir   e.g. "/sujian/font/"
     * @param fileName e.g. "xxx.ttf"
     */
    public void downloadFile(final String url, final String title, String desc, String subDir, String fileName,
                             final DownloadResult result) {
        // Even this early failure is posted to the main handler, so onFail never runs inside the
        // downloadFile call itself.
        if (StringUtils.isBlank(url) || StringUtils.isBlank(fileName)) {
            postResult(result, false);
            return;
        }
        // A null subDir means the storage root, and a missing leading slash is added, e.g. subDir
        // "font" with fileName "a.ttf" gives "<root>/font/a.ttf".
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + (subDir == null ? "/" : (subDir.startsWith("/") ? subDir : "/" + subDir));
        final File target = new File(dir.endsWith("/") ? dir : dir + "/", fileName);
        if (StringUtils.isNotBlank(desc)) {
            ToastUtil.showToast(mContext, desc);
        }
        new Thread("download-" + fileName) {
            @Override
            public void run() {
                boolean ok = download(url, target);
                LogUtils.i("DownloadUtils", title + (ok ? " ok: " : " failed: ") + url);
                postResult(result, ok);
            }
        }.start();
    }

    private boolean download(String url, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            // Only 2xx responses are copied; any other code leaves ok false, and no ".tmp" file is
            // created.
            if (conn.getResponseCode() / 100 == 2) {
                in = conn.getInputStream();
                out = new FileOutputStream(tmp);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                ok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The old target is deleted first because File.renameTo onto an existing file is not
        // guaranteed to succeed on every platform; ok then reflects whether the rename worked.
        if (ok) {
            if (target.exists()) {
                target.delete();
            }
            ok = tmp.renameTo(target);
        }
        // Removes the partial or unrenamed ".tmp" after any failure, including a failed rename.
        if (!ok) {
            tmp.delete();
        }
        return ok;
    }

    /**
     * With no listener, nothing is posted to the handler.
     */
    private void postResult(final DownloadResult result, final boolean success) {
        if (result == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    result.onSuccess();
                } else {
                    result.onFail();
                }
            }
        });
    }
}
