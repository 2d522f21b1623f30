/*
 * File helpers: copying through com.solradex.common.tools.FileUtils with two different return
 * conventions, deleting files and folder trees, measuring files, folders or remote resources, and
 * launching the package installer for an apk. delAllFile and delFolder call each other to empty
 * and then remove nested folders. getSize walks a tree to sum file lengths for both getFileSize
 * and getFileOrFilesSize.
 */
package PrideVel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solradex.common.tools.FileUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具
 */
public class FileUtil {

    /** getFileOrFilesSize 的单位 */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * 复制文件: 1 成功, 0 失败 (hands on to the current FileUtils.copyFile)
     */
    public static int copyFile(String oldPath, String newPath) {
        // Returns 1 on success and 0 on failure. CopySdcardFile below uses 0 and -1 instead, so
        // callers must not mix the two up.
        return FileUtils.copyFile(oldPath, newPath) ? 1 : 0;
    }

    /**
     * 复制 sd 卡上的文件: 0 成功, -1 失败
     */
    public static int CopySdcardFile(String fromFile, String toFile) {
        return FileUtils.copyFile(fromFile, toFile) ? 0 : -1;
    }

    public static boolean deleteFile(String path) {
        if (StringUtil.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted; a folder or a missing path gives false.
        return file.isFile() && file.delete();
    }

    /**
     * 删除文件夹里的所有文件和子文件夹 (文件夹本身保留)
     */
    public static boolean delAllFile(String path) {
        if (StringUtil.isBlank(path)) {
            return false;
        }
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return false;
        }
        // flag becomes true as soon as any entry is met, even if deleting it fails. An empty
        // folder gives false.
        boolean flag = false;
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error or when the folder cannot be read.
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
                flag = true;
            } else if (f.isDirectory()) {
                // Subfolders are removed whole through delFolder, which calls back into this
                // method. This recursion empties the tree depth first.
                delFolder(f.getPath());
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹及其内容
     */
    public static void delFolder(String folderPath) {
        if (StringUtil.isBlank(folderPath)) {
            return;
        }
        delAllFile(folderPath);
        // A folder can only be deleted once it is empty, hence emptying first. The result of this
        // delete is ignored.
        new File(folderPath).delete();
    }

    /**
     * 大小 of a local file, or of the resource at an http(s) address (its Content-Length); -1 when
     * unknown.
     */
    public static long getFileSize(String path) throws Exception {
        if (StringUtil.isBlank(path)) {
            return -1;
        }
        // An http or https address is queried with a HEAD request, so the body is never
        // downloaded.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            try {
                conn.setRequestMethod("HEAD");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                // getContentLength returns -1 when the server sends no length or the length does
                // not fit in an int.
                return conn.getContentLength();
            } finally {
                conn.disconnect();
            }
        }
        File file = new File(path);
        // Local paths go through getSize, so a folder gives the sum of its files.
        return file.exists() ? getSize(file) : -1;
    }

    /**
     * 文件或文件夹的大小, in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB); 0 when missing.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (StringUtil.isBlank(filePath)) {
            return 0;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return 0;
        }
        // Example: a 3145728-byte file with SIZETYPE_MB gives 3.0. An unknown sizeType falls back
        // to bytes.
        double size = getSize(file);
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024;
            case SIZETYPE_MB:
                return size / 1048576;
            case SIZETYPE_GB:
                return size / 1073741824;
            default:
                return size;
        }
    }

    /**
     * Recursive sum of regular-file lengths, one call per nesting level. A folder that cannot be
     * listed adds 0.
     */
    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    /**
     * 安装 apk
     */
    public static void openInstallApk(Context context, File file) {
        // A null or missing file returns without any message.
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no installer, or a file:// address refused (Android 7+)
            ToastUtil.showMessage(context, "无法安装");
        }
    }
}
