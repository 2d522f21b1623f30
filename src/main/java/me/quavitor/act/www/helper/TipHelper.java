/*
 * Shows three Material Dialogs: a notice, a login prompt whose positive button opens
 * LoginActivity, and a prompt whose positive button launches WeChat. Each is built and shown in
 * one chain, and each can be cancelled by back or an outside tap.
 */
package me.quavitor.act.www.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.ToastUtil;

import me.quavitor.act.www.login.LoginActivity;

public class TipHelper {

    /**
     * 显示提示
     * @param context
     * @param text
     */
    public static void tips(Context context,String text){
        new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content(text)
                .positiveText("我知道了")
                .cancelable(true)
                .show();
    }

    /**
     * 提示登录
     * @param context
     */
    public static void tipLogin(final Context context){
        // context is final so that the anonymous button callback can capture it, and the negative
        // button only closes the dialog.
        new MaterialDialog.Builder(context)
                .title("登录提示")
                .content("如需更多操作，请先登录。")
                .negativeText("取消")
                .positiveText("登录")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // This starts LoginActivity and nothing more, so the caller is not told
                        // whether the user logs in.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .cancelable(true)
                .show();
    }

    /**
     * 打开微信
     * @param context
     */
    public static void tipGotoWeixin(final Context context) {
        // Nothing is copied here, and the dialog only offers to open WeChat.
        new MaterialDialog.Builder(context)
                .content("已经复制到粘贴板，是否跳转到微信去搜索并关注。")
                .negativeText("取消")
                .positiveText("打开微信")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The WeChat package is checked first, so a missing app gets a toast
                        // instead of a failed launch.
                        if (AppUtils.isAppInstalled(context, "com.tencent.mm")) {
                            Intent intent = new Intent();
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // FLAG_ACTIVITY_NEW_TASK lets the launch work even when context is not
                            // an Activity, and the explicit LauncherUI component opens WeChat's
                            // main screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.showToast(context, "该设备未安装微信。");
                        }
                    }
                })
                .cancelable(true)
                .show();
    }
}
