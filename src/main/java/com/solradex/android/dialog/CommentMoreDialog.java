/*
 * Shows a bottom sheet for one comment, headed with the given name. Its delete row goes straight
 * to the caller's listener, and its cancel row dismisses. showDialog widens and dims the window
 * after show().
 */
package com.solradex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solradex.android.R;
import com.solradex.common.tools.DisplayUtils;

public class CommentMoreDialog extends Dialog {
    public Context mContext;
    public String name;
    public View.OnClickListener mOnClickListener;

    public CommentMoreDialog(Context context, String name, View.OnClickListener clickListener) {
        super(context, R.style.ToastDialog);
        this.name = name;
        this.mOnClickListener = clickListener;
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(getDialogView());
    }

    public View getDialogView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ll_comment_more, null);
        TextView tvHeader = view.findViewById(R.id.tvHeader);
        // The name is joined as given, so a null name shows as "null".
        tvHeader.setText(name + "的评论");
        TextView tvDel = view.findViewById(R.id.tvDel);
        TextView tvCancle = view.findViewById(R.id.tvCancle);
        // Delete does not dismiss the dialog; the caller's listener must call dismiss if needed.
        tvDel.setOnClickListener(mOnClickListener);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    public void showDialog() {
        show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A light dim, which takes effect through the FLAG_DIM_BEHIND added below.
        params.dimAmount = 0.15f;
        params.width = DisplayUtils.getScreenWidth(mContext);
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
