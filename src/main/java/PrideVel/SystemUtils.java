/*
 * Decides login by whether the stored user's uid is above 0. isLogin also sends a logged-out user
 * to LoginActivity, while isLogin2 only answers.
 */
package PrideVel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import me.quavitor.act.www.login.LoginActivity;

/**
 * 登录状态
 */
public class SystemUtils {

    /**
     * Whether someone is logged in; when nobody is, the login screen is opened and false returned.
     */
    public static boolean isLogin(Context context) {
        if (isLogin2(context)) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * Whether someone is logged in (nothing is opened).
     */
    public static boolean isLogin2(Context context) {
        return PrefsUtil.getUserInfo(context).uid > 0;
    }
}
