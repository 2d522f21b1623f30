/*
 * Opens other apps. A QQ chat goes through the inherited toQQ with an empty first argument. A
 * Weibo profile opens in the app when possible, else in the browser through openWebUrl.
 */
package PrideVel;

import android.content.Context;

import com.solradex.common.tools.AppUtils;

/**
 * 跳转其他应用: launchAppDetail, openVideo, openWebUrl are those of the current
 * com.solradex.common.tools.IntentUtils.
 */
public class IntentUtils extends com.solradex.common.tools.IntentUtils {

    /**
     * 打开与 qq 号的 QQ 聊天
     */
    public static void toQQ(Context context, String qq) {
        toQQ(context, "", qq);
    }

    /**
     * 打开微博用户主页: in the Weibo app when installed, otherwise on the web.
     */
    public static void openWeiboUserPage(Context context, String uid) {
        if (StringUtil.isBlank(uid)) {
            return;
        }
        String id = uid.trim();
        // The app is tried only when installed. If it then cannot handle the sinaweibo scheme,
        // control falls through to the web page.
        if (AppUtils.isAppInstalled(context, "com.sina.weibo")) {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("sinaweibo://userinfo?uid=" + id));
            // Starting an activity from a context that is not an activity requires NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return;
            } catch (android.content.ActivityNotFoundException ignored) {
            }
        }
        openWebUrl(context, "https://weibo.com/u/" + id);
    }
}
