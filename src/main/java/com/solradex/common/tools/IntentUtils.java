/*
 * Launches other apps through implicit intents. Each public method builds its Intent and hands it
 * to start, which adds NEW_TASK for non-Activity contexts and turns ActivityNotFoundException into
 * the method's own toast.
 */
package com.solradex.common.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 跳转其他应用. When no app takes the intent the user gets a toast.
 */
public class IntentUtils {

    /**
     * 打开应用市场的详情页; marketPkg picks a market app, "" lets the system choose.
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        if (StringUtils.isBlank(appPkg)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (StringUtils.isNotBlank(marketPkg)) {
            // setPackage limits the intent to that market app; if it is not installed, the toast
            // is shown.
            intent.setPackage(marketPkg);
        }
        start(context, intent, "未找到应用市场");
    }

    /**
     * 用播放器打开视频
     */
    public static void openVideo(Context context, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        start(context, intent, "未找到视频播放器");
    }

    /**
     * 用浏览器打开网址; an address without scheme gets "http://".
     */
    public static void openWebUrl(Context context, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        String u = url.trim();
        if (!u.contains("://")) {
            u = "http://" + u;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(u)), "未找到浏览器");
    }

    /**
     * 分享文字到其他应用
     */
    public static void shareAll(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is always shown, even when only one app can take the text.
        start(context, Intent.createChooser(intent, "分享到"), "没有可分享的应用");
    }

    /**
     * 发邮件
     */
    public static void toEmail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        start(context, intent, "未找到邮件应用");
    }

    /**
     * 打开 QQ 与 qq 号的聊天. appId is not needed by the chat link.
     */
    public static void toQQ(Context context, String appId, String qq) {
        // The install check runs first, so without QQ the toast shows and no intent is sent; start
        // reuses the same text when no app handles the link.
        if (!AppUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            ToastUtil.showToast(context, "请先安装QQ");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1"));
        start(context, intent, "请先安装QQ");
    }

    private static void start(Context context, Intent intent, String failMsg) {
        // startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an Activity
        // context keeps the new screen in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, failMsg);
        }
    }
}
