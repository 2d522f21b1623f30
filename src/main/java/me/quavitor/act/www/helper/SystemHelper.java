/*
 * Reads the current user from UserInfoDataManager and treats a positive uid as logged in, with an
 * option to prompt for login.
 */
package me.quavitor.act.www.helper;

import android.content.Context;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;

public class SystemHelper {
    /**
     * 检查登录状态
     * @param context
     * @return
     */
    public static boolean checkLoginStatus(Context context){
        UserInfo user=UserInfoDataManager.getUserInfo();
        return user.uid>0;
    }

    /**
     * 检查登录状态，如果未登录则给出提示
     * @param context
     * @return
     */
    public static boolean checkLoginStatusAndTip(Context context){
        UserInfo user=UserInfoDataManager.getUserInfo();
        // Only a uid of exactly 0 counts as logged out here, and the login dialog is shown before
        // returning false.
        if (user.uid==0){
            TipHelper.tipLogin(context);
            return false;
        }
        return true;
    }
}
