/*
 * Bottom comment input box. tvSend passes the trimmed text of etContent to the ICommentListener
 * given at construction, and the caller decides when to empty the box with cleanData.
 */
package me.quavitor.act.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;

import me.quavitor.act.www.R;

/**
 * 评论弹出框
 */

public class CommentDialog extends Dialog {
    ICommentListener listener;
    TextView tvSend;
    Context context;
    EditText etContent;

    public CommentDialog(Context context, ICommentListener listener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.listener = listener;
        //点击外部消失
        this.setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        setContentView(getDialogView());
    }

    public View getDialogView() {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_edit, null);
        etContent = (EditText) view.findViewById(R.id.etContent);
        tvSend = (TextView) view.findViewById(R.id.tvSend);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Sends even an empty string when the box is blank or holds only whitespace.
                    // The text is not cleared here, so the caller must call cleanData to empty it.
                    listener.toSend(etContent.getText().toString().trim());
                }
            }
        });
        return view;
    }

    public void showDialog() {
        this.show();
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.width = DisplayUtils.getScreenWidth(context);
        // Asks for the soft keyboard to be visible whenever the window gets focus, so typing can
        // start at once.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // This assignment replaces every flag already in params with FLAG_DIM_BEHIND alone, unlike
        // the addFlags call the other dialogs use.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(params);
    }

    public void cleanData() {
        etContent.setText("");
    }

    /**
     * Implemented by the caller to receive the trimmed comment text.
     */
    public interface ICommentListener {
        void toSend(String content);
    }
}
