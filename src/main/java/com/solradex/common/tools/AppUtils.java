/*
 * Static helpers that read facts about the running app and the device from the context, the
 * package manager and Build fields. Each method turns a missing value or a failed lookup into an
 * empty string, 0 or false instead of throwing. The version getters share getPackageInfo for the
 * app's own package.
 */
package com.solradex.common.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 应用/设备信息
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The phone's IMEI where the system still gives it (needs READ_PHONE_STATE, and Android 10
     * refuses it to apps), otherwise the ANDROID_ID; "" when neither is to be had.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (Exception ignored) {
            // SecurityException without the permission or on Android 10+
        }
        // The ANDROID_ID fallback is tried only when the telephony lookup gave null or blanks, or
        // threw.
        if (StringUtils.isBlank(imei)) {
            try {
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
        }
        return imei == null ? "" : imei;
    }

    /**
     * 手机型号, e.g. "Xiaomi MI 6".
     */
    public static String getPhoneModel() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        // Case is ignored, so a model that already begins with the maker's name is not prefixed
        // twice. An empty maker name also returns the model alone, since every string starts with
        // "".
        if (model.toLowerCase().startsWith(brand.toLowerCase())) {
            return model;
        }
        return (brand + " " + model).trim();
    }

    /**
     * 版本号 from the manifest; 0 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is the deprecated int field the annotation silences; it is read directly.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 版本名 from the manifest; "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Whether a package is installed, e.g. "com.tencent.mm".
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (StringUtils.isBlank(packageName)) {
            return false;
        }
        try {
            // Only the lookup's outcome matters; the returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否魅族 Flyme 系统 (Flyme names itself in the build's display id).
     */
    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        // Lower-casing catches any capitalisation of the word.
        return display != null && display.toLowerCase().contains("flyme");
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
