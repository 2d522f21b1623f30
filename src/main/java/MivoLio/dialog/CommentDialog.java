/*
 * Bottom-anchored comment input dialog whose view is inflated once in the constructor. Pressing
 * send hands the trimmed text to ICommentListener without clearing the field, so the caller
 * decides when to call cleanData.
 */
package MivoLio.dialog;

import PrideVel.DensityUtil;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import me.quavitor.act.www.R;

public class CommentDialog extends Dialog {

    Context context;
    EditText etComment;
    ICommentListener icl;
    Button tvSend;

    public CommentDialog(Context mActivity,ICommentListener icl) {
        super(mActivity,R.style.BottomDialog);
        this.context = mActivity;
        this.icl=icl;
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(getDialogView());

    }

    public View getDialogView(){

        View view = LayoutInflater.from(context).inflate(R.layout.comment_edit, null);
        etComment = (EditText) view.findViewById(R.id.et_comment);
        tvSend = (Button) view.findViewById(R.id.tv_send);

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, send does nothing; leading and trailing whitespace is dropped,
                // so an all-space entry arrives as an empty string.
                if(icl!=null)
                    icl.toSend(etComment.getText().toString().trim());
            }
        });
        return view;
    }
    public void showDialog(){
        show();
        // Window attributes are changed after show(): the width becomes the full screen width and
        // the keyboard is asked to open. Assigning flags replaces any existing flags with
        // FLAG_DIM_BEHIND alone.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.width= DensityUtil.getScreenW(context);
        lp.softInputMode=WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE; //弹起键盘
        lp.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(lp);
    }
    public interface ICommentListener{
        void toSend(String content);
    }
    public void cleanData(){
        etComment.setText("");
    }
}
