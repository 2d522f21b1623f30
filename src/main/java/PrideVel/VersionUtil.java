/*
 * Shows an update dialog for an UpdateResponse. On 立即更新 it hands the response's path to
 * DownLoadHelper to fetch as an APK.
 */
package PrideVel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.update.UpdateResponse;

/**
 * 版本更新提示
 */
public class VersionUtil {

    /**
     * Tells of the new version (its package size in KB) and, if the user wants it, downloads and
     * installs it.
     */
    public static void showUpdataInfo(final Activity activity, final UpdateResponse response, int apkSizeKb) {
        // A dialog cannot be shown on a finishing activity, and without a response there is
        // nothing to download.
        if (activity == null || activity.isFinishing() || response == null) {
            return;
        }
        // At 1024 KB or more the size is shown in MB with one decimal: 2560 gives "2.5M" and 1000
        // gives "1000K". Locale.US keeps the decimal separator a dot.
        String size = apkSizeKb >= 1024 ? String.format(java.util.Locale.US, "%.1fM", apkSizeKb / 1024.0) : apkSizeKb + "K";
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("新版本安装包大小: " + size + "\n是否立即更新?")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String path = response.path;
                        // The file name is the text after the last slash: a path ending "/new.apk"
                        // keeps "new.apk", and any name not ending in .apk becomes update.apk.
                        String name = path.substring(path.lastIndexOf('/') + 1);
                        if (!name.endsWith(".apk")) {
                            name = "update.apk";
                        }
                        new DownLoadHelper(activity).downFile("新版本下载", path, name,
                                "application/vnd.android.package-archive");
                    }
                })
                .show();
    }
}
