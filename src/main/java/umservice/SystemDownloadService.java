/*
 * Starts system DownloadManager downloads on request and stops itself once every download it
 * started has finished. Each onStartCommand enqueues one request and records its id in mDownloads;
 * completeReceiver, registered in onCreate and unregistered in onDestroy, removes finished ids and
 * calls stopSelf when the set becomes empty. Both callbacks run on the main thread, so the plain
 * HashSet is only touched from one thread.
 */
package umservice;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

/**
 * 用系统 DownloadManager 下载一个文件：extras path（地址）、name（文件名，不带扩展名）、
 * flag（3 为电台音频，存到音乐目录；其余存到下载目录）。所有下载完成后服务自行停止。
 */
public class SystemDownloadService extends Service {

    private DownloadManager mDownloadManager;
    /**
     * Ids returned by enqueue whose completion has not yet been seen; held in memory only.
     */
    private final Set<Long> mDownloads = new HashSet<>();

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completion broadcasts for downloads this service did not start find no id here and
            // are ignored.
            if (mDownloads.remove(id)) {
                Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                if (mDownloads.isEmpty()) {
                    stopSelf();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String path = intent == null ? null : intent.getStringExtra("path");
        // A start with no path, or a restart with a null intent, enqueues nothing; the service
        // stops only if no download is pending, otherwise it keeps listening for completions.
        if (TextUtils.isEmpty(path)) {
            if (mDownloads.isEmpty()) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        String name = intent.getStringExtra("name");
        int flag = intent.getIntExtra("flag", 0);
        // Without a name the path's hash code becomes the base name: a path ending "/a/song.mp3"
        // with no name gives the hash digits followed by ".mp3".
        String fileName = (TextUtils.isEmpty(name) ? String.valueOf(path.hashCode()) : name) + extension(path);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        request.setTitle(TextUtils.isEmpty(name) ? fileName : name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(
                flag == 3 ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_DOWNLOADS, fileName);
        mDownloads.add(mDownloadManager.enqueue(request));
        Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
        return START_NOT_STICKY;
    }

    /**
     * The extension of the url's last path segment, with its dot ("" when it has none).
     */
    private static String extension(String url) {
        String last = Uri.parse(url).getLastPathSegment();
        if (last == null) {
            return "";
        }
        // Only the last dot counts: "a.tar.gz" gives ".gz" and "readme" gives "".
        int dot = last.lastIndexOf('.');
        return dot >= 0 ? last.substring(dot) : "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(completeReceiver);
        super.onDestroy();
    }
}
