/*
 * Checks permission to write external storage and requests it when missing.
 */
package PrideVel;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限
 */
public class PermissionUtils {

    public static final int REQUEST_SDCARD = 0x51;

    /**
     * Whether the app may write to the sdcard; when not, the user is asked (answer in the
     * activity's onRequestPermissionsResult, request code REQUEST_SDCARD) and false returned.
     */
    public static boolean checkSdcardPermission(Activity activity) {
        // requestPermissions does not wait for the user. False only means the dialog was started,
        // and each call while still denied starts it again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SDCARD);
        return false;
    }
}
