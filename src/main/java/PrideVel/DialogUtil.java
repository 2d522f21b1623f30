/*
 * Builds two unrelated dialogs. createActivityDialog fills a ShareUtil with the app's title, text
 * and CommonValue.APP_URL, opens the shared share sheet and sends each tapped target to the
 * matching ShareUtil call. pubLink shows a single-line input whose OK button passes the trimmed
 * text to the activity's pubLink method. That dialog is kept in a static field, so only one is
 * open at a time, and the caller must close it with dissMiss.
 */
package PrideVel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;

import UmModel.ShareBean;
import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;

/**
 * 对话框
 */
public class DialogUtil {

    /**
     * Holds at most one link dialog; each pubLink call closes and replaces it, and dissMiss clears
     * it.
     */
    private static AlertDialog linkDialog;

    /**
     * 分享应用: the share sheet of ShareUtil for the app itself.
     */
    public static void createActivityDialog(final Activity activity) {
        final String text = "优美时光:微语、美文、美图、小组,文艺爱好者的聚集地。";
        final ShareBean shareBean = new ShareBean("优美时光", "", text, CommonValue.APP_URL, "");
        final ShareUtil shareUtil = new ShareUtil(activity);
        shareUtil.setShareBean(shareBean);
        ShareUtil.openShareDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet before the share screen opens; ShareUtil.dialog is the one
                // openShareDialog has just shown.
                ShareUtil.dialog.dismiss();
                int id = v.getId();
                if (id == R.id.ll_sina) {
                    shareUtil.shareToWeibo();
                } else if (id == R.id.ll_wechat) {
                    // The argument is 0 for the ll_wechat entry and 1 for ll_friends, chosen by
                    // the tapped id.
                    shareUtil.shareToWeixin(0);
                } else if (id == R.id.ll_friends) {
                    shareUtil.shareToWeixin(1);
                } else if (id == R.id.ll_qq) {
                    shareUtil.shareToQQ();
                } else if (id == R.id.ll_qzone) {
                    shareUtil.shareToQzone();
                } else if (id == R.id.ll_more) {
                    // Gives other apps the text with the address appended.
                    ShareUtil.shareMore(activity, text + CommonValue.APP_URL, "");
                }
            }
        });
    }

    /**
     * 添加链接: asks for a web address and hands it to the asking screen's public
     * pubLink(String) (PubWeiyuActivity's, looked up by name so that this package does not depend
     * on that screen); the dialog stays open while the page is read and is closed by dissMiss().
     */
    public static void pubLink(final Activity activity) {
        // Closes any earlier link dialog so that two never stack.
        dissMiss();
        final EditText editText = new EditText(activity);
        editText.setHint("http://");
        editText.setSingleLine(true);
        int pad = DensityUtil.dip2px(activity, 16);
        // OK gets no listener here, because the default one would close the dialog on every tap,
        // even a blank one.
        linkDialog = new AlertDialog.Builder(activity)
                .setTitle("添加链接")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        // getButton returns the button only once the dialog is shown, so the OK handler is set
        // here.
        linkDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = editText.getText().toString().trim();
                        if (StringUtil.isBlank(link)) {
                            ToastUtil.showMessage(activity, "请输入链接");
                            return;
                        }
                        try {
                            // getMethod finds only public methods, so the activity's
                            // pubLink(String) must be public.
                            activity.getClass().getMethod("pubLink", String.class).invoke(activity, link);
                        } catch (NoSuchMethodException | IllegalAccessException e) {
                            // A screen without that method fails loudly, naming its class.
                            throw new IllegalStateException(activity.getClass().getName() + " takes no link", e);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            // The method's own runtime exception is rethrown as it is; a checked
                            // one is wrapped.
                            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                        }
                    }
                });
            }
        });
        linkDialog.show();
        // Sets 16dp on the left and right and keeps the input's own top and bottom padding.
        editText.setPadding(pad, editText.getPaddingTop(), pad, editText.getPaddingBottom());
    }

    /**
     * Closes the link dialog, if open.
     */
    public static void dissMiss() {
        if (linkDialog != null) {
            if (linkDialog.isShowing()) {
                linkDialog.dismiss();
            }
            // Cleared even when the dialog is already hidden, so the next pubLink starts fresh.
            linkDialog = null;
        }
    }
}
