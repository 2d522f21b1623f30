/*
 * Holds a dialog of another LoadingDialog class and forwards show and dismiss calls to it,
 * remaking that dialog when the message changes while it is hidden.
 */
package MivoLio.dialog;

import android.content.Context;

/**
 * 加载框 of the old screens, handing on to the current one
 * (com.solradex.common.views.LoadingDialog). The dialog is the public field loadingDialog, on
 * which callers set a dismiss listener and ask isShowing.
 */
public class LoadingDialog {

    /**
     * setMsg can replace this field, so a reference kept from before may no longer be the dialog
     * that showDialog() shows.
     */
    public com.solradex.common.views.LoadingDialog loadingDialog;
    private final Context mContext;
    private String mMsg;

    public LoadingDialog(Context context) {
        this(context, "加载中...");
    }

    public LoadingDialog(Context context, String msg) {
        this.mContext = context;
        this.mMsg = msg;
        loadingDialog = new com.solradex.common.views.LoadingDialog(context, msg);
    }

    /**
     * Takes effect at the next show: a hidden dialog is made again with the new message (a
     * dismiss listener is to be set after this call).
     */
    public void setMsg(String msg) {
        // Null-safe comparison: an equal message, or null when the current message is null,
        // changes nothing.
        if (msg == null ? mMsg == null : msg.equals(mMsg)) {
            return;
        }
        mMsg = msg;
        if (!loadingDialog.isShowing()) {
            loadingDialog = new com.solradex.common.views.LoadingDialog(mContext, msg);
        }
    }

    public void showDialog() {
        loadingDialog.showDialog();
    }

    public void dismissDialog() {
        loadingDialog.dismissDialog();
    }
}
