/*
 * Draws a menu action view: a title and a rotated arrow. The title, arrow direction and listener
 * are kept in fields, so they can be set before the view exists. onCreateActionView builds the
 * view and applies them through show(), and later setters call show() again. Before the view is
 * built, show() does nothing.
 */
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
 * 菜单 "选择": 标题 + 箭头 (下拉收起时朝下, 展开时朝上)
 */
public class SelectActionProvider extends ActionProvider {

    private final Context mContext;
    private View mView;
    private TextView tvTitle;
    private ImageView ivArrow;
    private String title = "";
    /**
     * true points the arrow up and false points it down; it starts as false, pointing down.
     */
    private boolean up;
    /**
     * Kept so a listener set before onCreateActionView is still attached to the new view.
     */
    private View.OnClickListener mListener;

    public SelectActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateActionView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 10 dp of padding on each side, converted to pixels for this screen's density.
        int pad = DensityUtil.dip2px(mContext, 10);
        layout.setPadding(pad, 0, pad, 0);
        tvTitle = new TextView(mContext);
        tvTitle.setTextSize(15);
        tvTitle.setTextColor(0xffffffff);
        layout.addView(tvTitle);
        ivArrow = new ImageView(mContext);
        ivArrow.setImageResource(R.drawable.ic_arrow_right);
        int size = DensityUtil.dip2px(mContext, 16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = DensityUtil.dip2px(mContext, 4);
        layout.addView(ivArrow, lp);
        // May be null here; a later setOnClickListener call replaces it on the live view.
        layout.setOnClickListener(mListener);
        mView = layout;
        // Applies the title and arrow state that were set before the view existed.
        show();
        return layout;
    }

    public void setTitle(String title) {
        // null is stored as "", so show() never sets a null text.
        this.title = title == null ? "" : title;
        show();
    }

    /**
     * 箭头朝上 (下拉已展开)
     */
    public void setUpIcon() {
        up = true;
        show();
    }

    /**
     * 箭头朝下 (下拉已收起)
     */
    public void seDownIcon() {
        up = false;
        show();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
        if (mView != null) {
            mView.setOnClickListener(listener);
        }
    }

    private void show() {
        if (mView == null) {
            // Before onCreateActionView the child views do not exist; the state waits in the
            // fields.
            return;
        }
        tvTitle.setText(title);
        // ic_arrow_right turned to point up or down
        ivArrow.setRotation(up ? -90 : 90);
    }
}
