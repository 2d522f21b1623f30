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
 * 菜单 "喜欢": 图标 + 喜欢数. The view is made when the menu is shown; values set before that are
 * kept and shown then.
 */
public class LikeActionProvider extends ActionProvider {

    private final Context mContext;
    private ImageView ivIcon;
    private TextView tvNum;
    private int iconRes = R.drawable.ic_feed_like_gray;
    private int likeNum;
    private View.OnClickListener mListener;

    public LikeActionProvider(Context context) {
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
        ivIcon = new ImageView(mContext);
        int size = DensityUtil.dip2px(mContext, 22);
        layout.addView(ivIcon, new LinearLayout.LayoutParams(size, size));
        tvNum = new TextView(mContext);
        tvNum.setTextSize(12);
        tvNum.setPadding(DensityUtil.dip2px(mContext, 2), 0, 0, 0);
        layout.addView(tvNum);
        layout.setOnClickListener(mListener);
        show();
        return layout;
    }

    public void setIcon(int resId) {
        iconRes = resId;
        show();
    }

    public void setLikeNum(int num) {
        likeNum = num;
        show();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
        if (ivIcon != null) {
            ((View) ivIcon.getParent()).setOnClickListener(listener);
        }
    }

    private void show() {
        if (ivIcon == null) {
            return;
        }
        ivIcon.setImageResource(iconRes);
        tvNum.setText(likeNum > 0 ? String.valueOf(likeNum) : "");
    }
}
