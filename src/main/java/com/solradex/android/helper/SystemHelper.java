/*
 * Decides whether a user is signed in from the stored user's uid, optionally prompting to log in.
 */
package com.solradex.android.helper;

import android.content.Context;

import com.solradex.common.data.UserInfoDataManager;

public class SystemHelper {
    public static boolean checkLoginStatus(Context mContext) {
        // Only a positive uid counts as signed in here.
        boolean isLogin = UserInfoDataManager.getUserInfo().uid > 0;
        return isLogin;
    }

    public static boolean checkLoginStatusAndTip(Context mContext) {
        // Any nonzero uid passes this check, so a negative uid passes here but fails
        // checkLoginStatus.
        boolean isLogin = UserInfoDataManager.getUserInfo().uid != 0;
        if (!isLogin) {
            TipHelper.tipLogin(mContext);
        }
        return isLogin;
    }
}
