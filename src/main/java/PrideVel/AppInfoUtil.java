/*
 * Reads this app's PackageInfo, and checks whether another package is installed by passing its
 * name to AppUtils.
 */
package PrideVel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solradex.common.tools.AppUtils;

/**
 * 应用信息
 */
public class AppInfoUtil {

    /**
     * 本应用的包信息; null when it cannot be read.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra parts such as activities or signatures. Callers must
            // handle the null result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }
}
