/*
 * Shows a bottom input sheet whose send button passes the trimmed text to ICommentListener. The
 * caller decides whether to post, close, or clear the input through cleanData.
 */
package com.solradex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solradex.android.R;
import com.solradex.common.tools.DisplayUtils;

public class CommentDialog extends Dialog {
    Context context;
    EditText etContent;
    TextView tvSend;
    ICommentListener icl;

    public CommentDialog(Context context, ICommentListener icl) {
        super(context, R.style.BottomDialog);
        // Both fields are assigned before setContentView, because getDialogView reads them.
        this.context = context;
        this.icl = icl;
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(getDialogView());
    }

    public View getDialogView() {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_edit, null);
        etContent = view.findViewById(R.id.etContent);
        tvSend = view.findViewById(R.id.tvSend);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (icl != null) {
                    // The text is trimmed and may be empty; nothing checks its length, and the
                    // dialog stays open after sending.
                    icl.toSend(etContent.getText().toString().trim());
                }
            }
        });

        return view;
    }

    public void showDialog() {
        show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtils.getScreenWidth(context);
        // Asks for the soft keyboard to be shown with the dialog.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // This assignment replaces the whole flags field with only FLAG_DIM_BEHIND, where the
        // other dialogs use addFlags.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(params);
    }

    public void cleanData() {
        etContent.setText("");
    }

    public interface ICommentListener {
        public void toSend(String content);
    }
}
