/*
 * Adds a size-bounded file decoder to the inherited BitmapUtils helpers.
 */
package PrideVel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solradex.common.tools.BitmapUtils;

/**
 * 图片工具: readBitMap and getSDCardImg are the current BitmapUtils'.
 */
public class BitmapUtil extends BitmapUtils {

    /**
     * Decodes a picture file at about w x h (sampled down by powers of two, never up), e.g. for a
     * 100 x 100 share thumbnail; null when the file is no picture.
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        if (StringUtil.isBlank(path)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // A bounds-only pass reads the size without allocating pixels; outWidth stays non-positive
        // for unreadable files.
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved size still covers w x h. For 1000 x 800 down to 100
        // x 100 it goes to 2, 4 and 8, then stops because 1000/16 is 62, giving about 125 x 100.
        while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        // Continuing the example, min(100/125, 100/100) is 0.8, so 125 x 100 becomes 100 x 80 and
        // the aspect ratio is kept. A picture already within w x h is returned as decoded.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // The decoded bitmap is freed only when a new one was made, so the returned bitmap is
        // never recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
