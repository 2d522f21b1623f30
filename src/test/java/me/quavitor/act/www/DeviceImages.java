/*
 * Answers the app's media queries for images from an in-memory list. photo writes a JPEG to
 * external storage, prepends a row of absolute path, date added and id to the shared ROWS list,
 * and registers this provider under the "media" authority; query builds a MatrixCursor from ROWS
 * for whatever columns are asked. TestSupport.reset clears ROWS, so ids start again at 1 in each
 * test. Insert, update, delete and getType change nothing.
 */
package me.quavitor.act.www;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The device's pictures as MediaStore lists them: path, date added, id; newest first. A query for
 * one id answers that row; one with no columns answers id, path, type and date.
 */
public class DeviceImages extends ContentProvider {
    /**
     * Each row is {String absolute path, Long date added, Integer id}, with index 0 holding the
     * photo from the latest photo call.
     */
    public static final List<Object[]> ROWS = new ArrayList<>();

    /** A 400×300 photo on the device's storage, added to the media store (its id: the count so far). */
    public static String photo(String path, long added) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                // Each pixel's colour depends on its position and on added, so photos with
                // different added values produce different images.
                image.setRGB(x, y, (x * 7919 + y * 104729 + (int) added) & 0xffffff);
            }
        }
        ImageIO.write(image, "jpg", file);
        // The id is the list size before this insert plus one: the first photo gets 1, the second
        // 2; prepending keeps the latest first.
        ROWS.add(0, new Object[]{file.getAbsolutePath(), added, ROWS.size() + 1});
        // Registration repeats on every call; query reads ROWS directly, so photos added earlier
        // remain listed.
        Robolectric.setupContentProvider(DeviceImages.class, "media");
        return file.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection gets four columns: id, path, MIME type and date modified.
        String[] columns = projection != null ? projection : new String[]{"_id", MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : ROWS) {
            // A numeric last path segment, as in an item uri ending "/3", keeps only the row with
            // that id; any other uri lists every row.
            if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(row[2].toString())) {
                continue;
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                File file = new File((String) row[0]);
                switch (columns[i]) {
                    case MediaStore.Images.Media.DATA: values[i] = row[0]; break;
                    case MediaStore.Images.Media.DISPLAY_NAME: values[i] = file.getName(); break;
                    case MediaStore.Images.Media.DATE_ADDED:
                    case MediaStore.Images.Media.DATE_MODIFIED: values[i] = row[1]; break;
                    case MediaStore.Images.Media.MIME_TYPE: values[i] = "image/jpeg"; break;
                    case MediaStore.Images.Media.SIZE: values[i] = file.length(); break;
                    // Any column not named above, "_id" included, is answered with the row's id.
                    default: values[i] = row[2]; break;
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
