// Stand-in for the bither libjpeg compressor (net.bither.util, not served; the original is native
// code): decodes the source picture with BitmapFactory and writes it to the destination as JPEG
// with Bitmap.compress, at the same size. The callback gets 0 on success and 1 on failure, on the
// calling thread, before CompressionPic returns.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import UmInterface.CompressPicInterface;

public class NativeUtil {

    private static final int QUALITY = 60;

    public static void CompressionPic(String srcPath, String destPath, CompressPicInterface callback) {
        int result = compress(srcPath, destPath) ? 0 : 1;
        if (callback != null) {
            callback.onCompressResult(result);
        }
    }

    private static boolean compress(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(srcPath);
        } catch (OutOfMemoryError e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        File dest = new File(destPath);
        File dir = dest.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
