package UmMenuItem;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import PrideVel.DensityUtil;
import me.quavitor.act.www.R;

/**
 * 菜单 "评论": 图标 + 评论数
 */
public class ReplyActionProvider extends ActionProvider {

    private final Context mContext;
    private View mView;
    private TextView tvNum;
    private int replyNum;
    private View.OnClickListener mListener;

    public ReplyActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateActionView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtil.dip2px(mContext, 8);
        layout.setPadding(pad, 0, pad, 0);
        ImageView ivIcon = new ImageView(mContext);
        ivIcon.setImageResource(R.drawable.ic_feed_comment);
        int size = DensityUtil.dip2px(mContext, 22);
        layout.addView(ivIcon, new LinearLayout.LayoutParams(size, size));
        tvNum = new TextView(mContext);
        tvNum.setTextSize(12);
        tvNum.setPadding(DensityUtil.dip2px(mContext, 2), 0, 0, 0);
        layout.addView(tvNum);
        layout.setOnClickListener(mListener);
        mView = layout;
        setReplyNum(replyNum);
        return layout;
    }

    public void setReplyNum(int num) {
        replyNum = num;
        if (tvNum != null) {
            tvNum.setText(num > 0 ? String.valueOf(num) : "");
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
        if (mView != null) {
            mView.setOnClickListener(listener);
        }
    }
}
