/*
 * Compresses picture files on a background thread and reports back on the main thread. A Luban is
 * made by get, filled by load and run by launch. launch copies the loaded list, so a later load
 * only affects the next launch. Each launch starts its own thread, runs compress on each file in
 * turn, and posts either the results or the first exception through HANDLER.
 */
package PrideVel.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩: {@code Luban.get(ctx).load(file).launch(listener)} (or load(list) with an
 * OnMultiCompressListener). Each picture is decoded sampled down so that its long side is at most
 * 1280 px, turned upright by its EXIF orientation and written as JPEG (quality 60) into the cache
 * folder; a picture already under 100 KB and within that size is used as it is. The work runs on
 * a background thread; the listener hears onStart at once and onSuccess/onError on the main
 * thread. clearCache() deletes the compressed files.
 */
public class Luban {

    private static final String CACHE_DIR = "luban_disk_cache";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    /**
     * 100 KB. An upright picture smaller than this and within MAX_SIDE skips compression.
     */
    private static final long KEEP_SIZE = 100 * 1024;

    /**
     * Posts callbacks to the main looper and is shared by all instances.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final File mCacheDir;
    private final List<File> mFiles = new ArrayList<>();

    private Luban(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static Luban get(Context context) {
        // Uses the external cache when there is one, else the internal cache. getExternalCacheDir
        // returns null when shared storage is not available.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return new Luban(new File(root, CACHE_DIR));
    }

    public Luban load(File file) {
        // Replaces the list instead of adding to it, so the last load before launch decides the
        // files.
        mFiles.clear();
        mFiles.add(file);
        return this;
    }

    public Luban load(List<File> files) {
        mFiles.clear();
        mFiles.addAll(files);
        return this;
    }

    public void launch(final OnCompressListener listener) {
        final List<File> files = new ArrayList<>(mFiles);
        listener.onStart();
        new Thread("luban") {
            @Override
            public void run() {
                try {
                    // An empty list is an error in the single form and is reported through
                    // onError. The multi form instead succeeds with an empty list.
                    if (files.isEmpty()) {
                        throw new IllegalStateException("no picture to compress");
                    }
                    // Only the first file is compressed here, even if load(list) put in more.
                    final File result = compress(files.get(0));
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }.start();
    }

    public void launch(final OnMultiCompressListener listener) {
        final List<File> files = new ArrayList<>(mFiles);
        listener.onStart();
        new Thread("luban") {
            @Override
            public void run() {
                try {
                    final List<File> results = new ArrayList<>();
                    // Files are handled in order and the results keep that order. The first
                    // failure stops the loop, and no partial list is delivered.
                    for (File file : files) {
                        results.add(compress(file));
                    }
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(results);
                        }
                    });
                } catch (final Exception e) {
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Deletes the compressed files of earlier launches.
     */
    public void clearCache() {
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File compress(File file) throws IOException {
        // A missing path or a folder fails before any decoding.
        if (file == null || !file.isFile()) {
            throw new IOException("no such picture: " + file);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only decode: reads the width and height without allocating pixels. A file that is
        // not a picture leaves them not positive.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new IOException("not a picture: " + file);
        }
        int degree = readDegree(file.getPath());
        int longSide = Math.max(opts.outWidth, opts.outHeight);
        // The original file itself is returned, not a copy, so clearCache never deletes it.
        if (file.length() < KEEP_SIZE && longSide <= MAX_SIDE && degree == 0) {
            return file;
        }
        int sample = 1;
        // Finds the smallest power of two that brings the long side to MAX_SIDE or less: 4000 px
        // tries 1 (4000), then 2 (2000), then 4 (1000), so the sample is 4.
        while (longSide / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + file);
        }
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may return the same bitmap; recycling it in that case would destroy the
            // result.
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        // The folder is made only when a file is actually about to be written.
        if (!mCacheDir.exists() && !mCacheDir.mkdirs()) {
            bitmap.recycle();
            throw new IOException("cannot make " + mCacheDir);
        }
        // Time plus a random 0 to 999 keeps names apart when several files are written in the same
        // millisecond.
        File out = new File(mCacheDir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
                throw new IOException("cannot write " + out);
            }
        } finally {
            // Runs whether or not the JPEG write succeeds, so the stream is closed and the pixels
            // are freed either way.
            fos.close();
            bitmap.recycle();
        }
        return out;
    }

    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Flipped or transposed orientations map to 0, so only pure rotations are undone.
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
            // Unreadable EXIF data counts as upright.
            return 0;
        }
    }
}
