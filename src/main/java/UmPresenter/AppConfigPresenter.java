/*
 * Works without a view; the null view means Answer's default failure paths only show a toast.
 * checkAppUpdate posts getAppUpdate, parses the reply into UpdateInfo and uses newer to compare
 * its banben with the installed versionName. addLogo posts the image and text with the current
 * uid.
 */
package UmPresenter;

import UmModel.UpdateInfo;

import MivoLio.dialog.UpdateDialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.IView.IBaseView;

/**
 * 应用设置: 检测新版本 (有新版时弹出更新框), 把一张微语图片设为启动页 LOGO (管理员)。
 */
public class AppConfigPresenter extends BasePresenter<IBaseView> {

    public AppConfigPresenter(Context context) {
        super(context, null);
    }

    /**
     * 检测新版本。type 1 为用户点的检测: 显示 msg 进度框, 已是最新时也告诉用户。
     */
    public void checkAppUpdate(String msg, final int type) {
        // A progress dialog is shown only for type 1 with an Activity context; any other type
        // checks silently.
        final ProgressDialog dialog = type == 1 && mContext instanceof Activity ? new ProgressDialog(mContext) : null;
        if (dialog != null) {
            dialog.setMessage(msg);
            dialog.show();
        }
        post("getAppUpdate", new HashMap<String, String>(), new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                UpdateInfo info = parse(data, UpdateInfo.class);
                // A null info from unreadable data is treated the same as no update.
                if (info != null && newer(info.banben, versionName())) {
                    new UpdateDialog(mContext, info).showDialog();
                } else if (type == 1) {
                    showMsg("已是最新版本");
                }
            }

            @Override
            void onFail(int code, String msg) {
                // Only a user-started check reports failures; background checks stay silent.
                if (type == 1) showMsg(msg);
            }

            @Override
            void onNetError() {
                if (type == 1) showMsg("检测失败，请稍后再试");
            }

            @Override
            void onAfter() {
                // onAfter follows success, failure and network error alike, so the dialog closes
                // in each case.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
    }

    /** 把 image 设为启动页图片, content 为它的文字 */
    public void addLogo(String image, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("image", image == null ? "" : image);
        params.put("content", content == null ? "" : content);
        post("addLogo", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                showMsg(msg);
            }

            @Override
            void onNetError() {
                showMsg("设置失败");
            }
        });
    }

    private String versionName() {
        try {
            // If the lookup fails the installed version is "", which newer reads as 0, so any
            // update with a nonzero part counts as newer.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 版本名 a 是否比 b 新, 按点分的数字逐段比较 ("1.2.0" 比 "1.10" 旧) */
    static boolean newer(String a, String b) {
        // A blank remote version is never newer.
        if (a == null || a.trim().length() == 0) return false;
        String[] x = a.trim().split("\\."), y = (b == null ? "" : b.trim()).split("\\.");
        // Missing parts count as 0. "2.0.1" against "2.0" compares 1 with 0 at the third part and
        // returns true; "1.0" against "1.0.0" finds no difference and returns false.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static int number(String s) {
        try {
            // Non-digits are dropped first, so "3b" reads as 3. "b" leaves an empty string that
            // parseInt rejects, which gives 0.
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
