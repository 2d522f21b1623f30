/*
 * Downloads a file over HTTP into DownLoaderDir.apkDir on a worker thread, then returns to the
 * main thread to report failure or open the result. downFile checks its arguments and starts the
 * thread, which runs download. download streams the body into a .tmp file and renames it over the
 * target. The boolean result is posted through a main-looper Handler, so toasts and startActivity
 * run on the UI thread. Package-archive files go to FileUtil.openInstallApk and all other types to
 * open.
 */
package PrideVel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import PubStatic.DownLoaderDir;

/**
 * 下载文件 (新版本 apk) into DownLoaderDir.apkDir on a background thread; when done the file is
 * opened with its mime type (an apk is handed to the installer).
 */
public class DownLoadHelper {

    private final Context mContext;
    /**
     * Bound to the main looper, so callbacks posted from the download thread run on the UI thread
     * whichever thread created this helper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DownLoadHelper(Context context) {
        // Keeps the application context, so a download that outlives the calling activity does not
        // hold that activity. It can still start activities with FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
    }

    /**
     * @param title    shown when the download starts, e.g. "优美时光3.0版本下载"
     * @param url      where to fetch it
     * @param fileName e.g. "3.0.apk"
     * @param mimeType e.g. "application/vnd.android.package-archive"
     */
    public void downFile(final String title, final String url, final String fileName, final String mimeType) {
        // A blank url or file name returns silently, with no toast and no thread.
        if (StringUtil.isBlank(url) || StringUtil.isBlank(fileName)) {
            return;
        }
        final File target = new File(DownLoaderDir.apkDir, fileName);
        ToastUtil.showMessage(mContext, "开始下载: " + title);
        new Thread("download-" + fileName) {
            @Override
            public void run() {
                final boolean ok = download(url, target);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure shows a toast. On success, only this exact package-archive
                        // mime string goes to openInstallApk; every other type goes to open.
                        if (!ok) {
                            ToastUtil.showMessage(mContext, "下载失败");
                        } else if ("application/vnd.android.package-archive".equals(mimeType)) {
                            FileUtil.openInstallApk(mContext, target);
                        } else {
                            open(target, mimeType);
                        }
                    }
                });
            }
        }.start();
    }

    private void open(File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the stored context is the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        try {
            // If no app handles the type, the user is told where the file was saved instead.
            mContext.startActivity(intent);
        } catch (RuntimeException e) {
            ToastUtil.showMessage(mContext, "已下载到 " + file.getPath());
        }
    }

    /**
     * Writes under a ".tmp" name first, so the target appears only when complete.
     */
    private static boolean download(String url, File target) {
        // Missing folders are created here. The result of mkdirs is not checked, so a failure
        // shows up as an exception when the temp file is opened.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200, including redirects, counts as failure, and nothing is
            // written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closed here so the data is complete before the rename. It is nulled so the finally
            // block does not close it again.
            out.close();
            out = null;
            // An older file with the same name is removed first, since renameTo may fail when the
            // destination exists. The method returns renameTo's result.
            target.delete();
            return tmp.renameTo(target);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the partial temp file is deleted, so a later attempt starts clean.
            tmp.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
            if (conn != null) conn.disconnect();
        }
    }
}
