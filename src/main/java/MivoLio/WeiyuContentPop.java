/*
 * Builds its content in code: a vertical grey column holding a white delete row and, 6dp lower, a
 * white cancel row, each 50dp tall, then sizes the window to full width and wrapped height.
 */
package MivoLio;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;

/**
 * 评论操作弹窗: a sheet at the bottom with 删除 (runs the given listener; the caller dismisses)
 * and 取消 (closes the sheet). Shown with showAtLocation.
 */
public class WeiyuContentPop extends PopupWindow {

    public WeiyuContentPop(Activity context, View.OnClickListener onDeleteClick) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF0F0F0);

        TextView tvDelete = item(context, "删除", 0xFFE64340);
        // The listener is attached as given; this window never dismisses itself on delete.
        tvDelete.setOnClickListener(onDeleteClick);
        TextView tvCancel = item(context, "取消", 0xFF333333);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int height = DisplayUtils.dip2px(context, 50);
        root.addView(tvDelete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // The margin lets the grey root background show between the two rows.
        lp.topMargin = DisplayUtils.dip2px(context, 6);
        root.addView(tvCancel, lp);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background drawable set, lets a tap
        // outside or the back key close the window; some platform levels ignore outside touches
        // when no background is set.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView item(Activity context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        // Units are sp, TextView's default for this call.
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }
}
