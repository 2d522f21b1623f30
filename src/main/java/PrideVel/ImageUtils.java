package PrideVel;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片路径与方向: getAbsoluteImagePath is the current com.solradex.common.tools.ImageUtils'.
 */
public class ImageUtils extends com.solradex.common.tools.ImageUtils {

    /**
     * The path behind a file:// Uri on the sdcard ("file:///sdcard/…", "file:///mnt/sdcard/…"),
     * with the sdcard's real root; null for any other Uri.
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The Uri is decoded first, so escaped characters such as %20 match the prefixes and
        // appear as real characters in the path.
        String uriString = Uri.decode(uri.toString());
        String sdRoot = Environment.getExternalStorageDirectory().getPath();
        String[] prefixes = {"file:///sdcard/", "file:///mnt/sdcard/"};
        for (String prefix : prefixes) {
            if (uriString.startsWith(prefix)) {
                return sdRoot + File.separator + uriString.substring(prefix.length());
            }
        }
        return null;
    }

    /**
     * 图片的旋转角度 from its EXIF orientation: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag defaults to normal. Mirrored and transposed orientations also map to
            // 0, so only pure rotations are corrected.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as upright instead of failing the caller.
            return 0;
        }
    }

    /**
     * 旋转图片 by angle degrees (clockwise); the bitmap itself when it cannot be turned.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // A null bitmap, or any angle that is a multiple of 360 (including 0 and -360), returns
        // the input untouched.
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            // The filter flag smooths the result. createBitmap can return the source itself, which
            // must then not be recycled.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                // Otherwise the source is recycled, so after a successful rotation callers must
                // not use the bitmap they passed in.
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            // When memory runs out, the original is returned unrotated and still usable.
            return bitmap;
        }
    }

    /**
     * 保存图片 as JPEG to path (folders made when missing); false when it fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || StringUtil.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Always writes JPEG at quality 90, whatever the path's extension; compress's own
            // false result is returned.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
