/*
 * Builds the sheet's layout in code: a ListView of the actions' titles above a separate cancel
 * row, inside a grey vertical column. Row taps go straight to the listener passed in, so each
 * position matches the order of the actions list. Callers open the sheet with showDialog(), which
 * adjusts the window's width and dim once it is shown.
 */
package MivoLio.dialog;

import UmModel.ActionBean;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;

/**
 * 更多操作: a sheet at the bottom listing the actions' titles, with 取消 under them. A tap on an
 * action goes to the caller's OnItemClickListener with the action's position (the caller
 * dismisses); 取消 or a touch outside closes the sheet.
 */
public class ActionMoreDialog extends Dialog {

    private final Context mContext;

    public ActionMoreDialog(Context context, AdapterView.OnItemClickListener listener, List<ActionBean> actions) {
        super(context, R.style.ToastDialog);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        // Places the window at the bottom with the AnimBottom animations; both steps are skipped
        // if no window is available.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
        }
        setContentView(createView(listener, actions));
    }

    private View createView(AdapterView.OnItemClickListener listener, List<ActionBean> actions) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF0F0F0);

        // Titles are copied once, here, so later changes to the list or to an action's title are
        // not shown. A null list throws a NullPointerException at this loop.
        List<String> titles = new ArrayList<>();
        for (ActionBean action : actions) {
            titles.add(action.getTitle());
        }
        // 50 dp converted to px. It is the minimum height of each list row and the fixed height of
        // the cancel row.
        final int itemHeight = DisplayUtils.dip2px(mContext, 50);
        ListView listView = new ListView(mContext);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter with simple_list_item_1 produces a TextView, so the cast holds.
                // Each row is centred and made at least itemHeight tall.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(0xFF333333);
                tv.setMinHeight(itemHeight);
                return tv;
            }
        });
        // Because titles keep the order of actions, the position passed to the listener is the
        // index into actions.
        listView.setOnItemClickListener(listener);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvCancel = new TextView(mContext);
        tvCancel.setText("取消");
        tvCancel.setTextSize(16);
        tvCancel.setTextColor(0xFF333333);
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setBackgroundColor(Color.WHITE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        // A 6 dp gap, through which the grey background shows, separates the cancel row from the
        // list.
        lp.topMargin = DisplayUtils.dip2px(mContext, 6);
        root.addView(tvCancel, lp);
        return root;
    }

    /**
     * Shows the sheet across the whole width of the screen over a light dim.
     */
    public void showDialog() {
        // Window attributes are changed only after show(), on the window now displayed; nothing is
        // changed if getWindow() returns null.
        show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DisplayUtils.getScreenWidth(mContext);
            params.dimAmount = 0.15f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
