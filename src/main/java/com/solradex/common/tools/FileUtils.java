/*
 * Copies one file to another path in 8 KB chunks; closeQuietly shuts both streams before the
 * result is judged.
 */
package com.solradex.common.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Copies a file, making the target's folders when missing. false when the source is missing
     * or the copy fails (a half-written target is deleted).
     */
    public static boolean copyFile(String oldPath, String newPath) {
        if (StringUtils.isBlank(oldPath) || StringUtils.isBlank(newPath)) {
            return false;
        }
        File from = new File(oldPath);
        // isFile also rejects directories, so a folder given as oldPath returns false without
        // touching newPath.
        if (!from.isFile()) {
            return false;
        }
        File to = new File(newPath);
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // Runs only after both streams are closed, so the half-written target can be deleted; an
        // existing file at newPath is lost too, since FileOutputStream had already truncated it.
        if (!ok) {
            to.delete();
        }
        return ok;
    }

    /**
     * Close failures are swallowed, so a failing input stream does not stop the output stream from
     * being closed.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
