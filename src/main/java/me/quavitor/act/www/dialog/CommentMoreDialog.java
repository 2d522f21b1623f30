/*
 * Bottom sheet for one comment, with a header naming its author, a delete row and a cancel row.
 * The delete row runs the caller's listener directly, while cancel only dismisses.
 */
package me.quavitor.act.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;

import me.quavitor.act.www.R;

public class CommentMoreDialog extends Dialog {
    public Context mContext;
    public String name;
    public View.OnClickListener mOnClickListener;

    public CommentMoreDialog(Context context, String username, View.OnClickListener onClickListener) {
        super(context, R.style.ToastDialog);
        name = username;
        mOnClickListener = onClickListener;
        mContext = context;
        //点击外部消失
        this.setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        setContentView(getDialogView());
    }

    public View getDialogView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ll_comment_more, null);
        TextView tvHeader = (TextView) view.findViewById(R.id.tvHeader);
        // Because of string concatenation, a null username shows as "null的评论".
        tvHeader.setText(name + "的评论");
        TextView tvDel = (TextView) view.findViewById(R.id.tvDel);
        TextView tvCancle = (TextView) view.findViewById(R.id.tvCancle);
        // The dialog does not dismiss itself on delete; the passed listener must call dismiss if
        // the sheet should close.
        tvDel.setOnClickListener(mOnClickListener);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Uses the same window setup as ActionMoreDialog: full screen width and a 0.15 dim, applied
     * after show.
     */
    public void showDialog() {
        this.show();
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.dimAmount = 0.15f;
        params.width = DisplayUtils.getScreenWidth(mContext);
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
