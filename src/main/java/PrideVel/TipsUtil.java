/*
 * Builds MaterialDialog prompts. showDialog is the general two-button confirm, and finishTip uses
 * it to finish an activity. showWallPaperTips flips the isOpenWallPaper flag and announces the
 * change on the default EventBus.
 */
package PrideVel;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import MivoLio.materialdialogs.DialogAction;
import MivoLio.materialdialogs.MaterialDialog;
import PubStatic.Event;
import de.greenrobot.event.EventBus;

/**
 * 提示框
 */
public class TipsUtil {

    /**
     * 确认框: content, a button positiveText that calls callback, and 取消.
     */
    public static void showDialog(Context context, String content, String positiveText,
                                  MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positiveText)
                .negativeText("取消")
                .onPositive(callback)
                .show();
    }

    /**
     * 退出确认: the activity finishes when the user confirms.
     */
    public static void finishTip(final Activity activity, String content) {
        // Only the positive button finishes the activity; 取消 has no callback, so the activity
        // stays.
        showDialog(activity, content, "确定", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                activity.finish();
            }
        });
    }

    /**
     * 同步壁纸: tells what it does and turns it on or off ("isOpenWallPaper"); the settings list
     * hears of it through Event.UpdateSettingList.
     */
    public static void showWallPaperTips(final Context context) {
        // Read once, when the dialog opens. The button text, the extra line and the value written
        // on confirm all follow from this one reading, so confirming while the flag is off writes
        // true.
        final boolean isOpen = PrefsUtil.getBoolean("isOpenWallPaper", context);
        new MaterialDialog.Builder(context)
                .title("同步壁纸")
                .content("开启后, 每天的美图会同步设为手机桌面壁纸。" + (isOpen ? "\n当前已开启。" : ""))
                .positiveText(isOpen ? "关闭" : "开启")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        PrefsUtil.putBoolean("isOpenWallPaper", !isOpen, context);
                        // Posted after the write, so the settings list sees the new value when it
                        // reads the flag again.
                        EventBus.getDefault().post(new Event.UpdateSettingList());
                    }
                })
                .show();
    }
}
