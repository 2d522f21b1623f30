package me.quavitor.act.www.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.b_2;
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
        // Tip dialog with fixed title and button text around the caller's message. No click
        // handler is attached.
        new MaterialDialog.Builder(context)
                .a("温馨提示")
                .b(text)
                .c("我知道了")
                .a(true)
                .c();
    }

    /**
     * 提示登录
     * @param context
     */
    public static void tipLogin(final Context context){
        new MaterialDialog.Builder(context)
                .a("登录提示")
                .b("如需更多操作，请先登录。")
                .e("取消")
                .c("登录")
                .a(new MaterialDialog.i() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull b_2 which) {
                        // The callback ignores which and always opens LoginActivity.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .a(true)
                .c();
    }

    /**
     * 打开微信
     * @param context
     */
    public static void tipGotoWeixin(final Context context) {
        new MaterialDialog.Builder(context)
                .b("已经复制到粘贴板，是否跳转到微信去搜索并关注。")
                .e("取消")
                .c("打开微信")
                .a(new MaterialDialog.i() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull b_2 which) {
                        // Checks that the WeChat package is installed first, so a missing app
                        // gives a toast instead of a failed start.
                        if (AppUtils.isAppInstalled(context, "com.tencent.mm")) {
                            Intent intent = new Intent();
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // Required because context may not be an Activity, and starting an
                            // activity from such a context needs a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.showToast(context, "该设备未安装微信。");
                        }
                    }
                })
                .a(true)
                .c();
    }
}
