/*
 * Static dialog helpers built on MaterialDialog: a plain notice, a login prompt, a prompt to open
 * WeChat after copying, and a one-item copy menu. Each dialog is cancelable and shown at once; the
 * built dialog is only held in a local, so callers get no handle to dismiss it.
 */
package com.solradex.android.helper;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.android.R;
import com.solradex.android.login.LoginActivity;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;

public class TipHelper {
    public static void tips(Context context, String info) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content(info)
                .positiveText("我知道了")
                .cancelable(true)
                .show();
    }

    public static void tipLogin(final Context context) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("登录提示")
                .content("如需更多操作，请先登录。")
                .negativeText("取消")
                .positiveText("登录")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The login button starts the login screen from the given context; cancel
                        // just closes the dialog.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .cancelable(true)
                .show();
    }

    public static void tipGotoWeixin(final Context context) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("成功复制")
                .content("已经复制到粘贴板，是否跳转到微信去搜索并关注。")
                .negativeText("取消")
                .positiveText("去微信")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent();
                        // Names the WeChat launcher activity explicitly, so the app opens at its
                        // main screen.
                        ComponentName cmp = new ComponentName("com.tencent.mm",
                                "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK lets the launch work when the context passed in is not an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showToast(context, "未检测到微信");
                        }
                    }
                })
                .cancelable(true)
                .show();
    }

    public static void tipCopy(final Context mContext, final String content) {
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .title(R.string.dialog_title)
                .items("复制")
                .itemsCallback(new MaterialDialog.ListCallback() {

                    @Override
                    public void onSelection(
                            MaterialDialog dialog, View view, int which, CharSequence text) {

                        StringUtils.copy(content, mContext);
                        ToastUtil.showToast(mContext, "已成功复制文本");
                    }
                })
                .cancelable(true)
                .show();
    }
}
