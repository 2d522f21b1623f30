/*
 * Builds its whole content in code: a vertical panel with a dark rounded background holds a
 * spinner and, for a non-blank message, white text under it. showDialog and dismissDialog wrap
 * show and dismiss, checking the dialog's state and its activity first.
 */
package com.solradex.common.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.StringUtils;

/**
 * 加载框: a spinner with a message on a dark rounded panel; touches outside do not close it.
 */
public class LoadingDialog extends Dialog {

    /**
     * Kept to check whether its activity is finishing before showing.
     */
    private final Context mContext;

    public LoadingDialog(Context context, String msg) {
        super(context);
        this.mContext = context;
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = DisplayUtils.dip2px(context, 20);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth(DisplayUtils.dip2px(context, 120));
        GradientDrawable bg = new GradientDrawable();
        // Black with alpha 0xCC, about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(DisplayUtils.dip2px(context, 8));
        panel.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        int size = DisplayUtils.dip2px(context, 36);
        panel.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        // A blank message leaves the spinner alone in the panel.
        if (StringUtils.isNotBlank(msg)) {
            TextView tvMsg = new TextView(context);
            tvMsg.setText(msg);
            tvMsg.setTextColor(Color.WHITE);
            tvMsg.setTextSize(14);
            tvMsg.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DisplayUtils.dip2px(context, 12);
            panel.addView(tvMsg, lp);
        }
        setContentView(panel);
        // Outside taps are ignored; the back key can still cancel, as the dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the rounded panel show, over a light 0.2
            // dim.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
    }

    /**
     * Shows the dialog unless its activity is closing.
     */
    public void showDialog() {
        // Showing a dialog for a finishing activity fails with a window token error, so it is
        // skipped.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Repeated calls show it once.
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (IllegalArgumentException ignored) {
                // window already gone with its activity
            }
        }
    }
}
