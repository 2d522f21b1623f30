/*
 * Gives the phone model and IMEI by calling the matching AppUtils methods, adding nothing.
 */
package PrideVel;

import android.content.Context;

import com.solradex.common.tools.AppUtils;

/**
 * 设备信息: hands on to the current AppUtils.
 */
public class PhoneDeviceUtil {

    public static String getPhoneModel() {
        return AppUtils.getPhoneModel();
    }

    public static String getPhoneImei(Context context) {
        return AppUtils.getPhoneImei(context);
    }
}
