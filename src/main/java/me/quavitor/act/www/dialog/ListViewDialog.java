/*
 * Shows a caller-supplied WordAlbum adapter inside a dialog whose height depends on how many
 * albums the adapter holds. The dialog only hosts the list; item layout and clicks stay with the
 * adapter.
 */
package me.quavitor.act.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.DisplayUtils;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.WordAlbum;

public class ListViewDialog extends Dialog {
    private Context mContext;
    private BaseQuickAdapter<WordAlbum, BaseViewHolder> adapter;

    public ListViewDialog(@NonNull Context context, BaseQuickAdapter<WordAlbum, BaseViewHolder> mAdapter) {
        super(context, R.style.FullScreentDialog);
        mContext = context;
        adapter = mAdapter;
        setContentView(getDialogView());
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Converts 450dp to pixels for the current density; this is the cap on the window height.
        int height = DisplayUtils.dip2px(mContext, 450);
        // Fewer than seven albums wrap to their content, while seven or more fix the height at
        // 450dp so the list scrolls inside it. For example, 6 items wrap and 7 items get 450dp.
        if (mAdapter.getData().size() < 7)
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        else
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height);
    }

    public View getDialogView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_listview, null);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        // Turns off the overscroll effect at the list edges.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setAdapter(adapter);
        return view;
    }
}
