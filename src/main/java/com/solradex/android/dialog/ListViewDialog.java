/*
 * Shows a caller-supplied WordAlbum adapter as a vertical list in a dialog. The window is sized
 * once, from the adapter's item count at construction.
 */
package com.solradex.android.dialog;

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
import com.solradex.android.R;
import com.solradex.android.model.WordAlbum;
import com.solradex.common.tools.DisplayUtils;

public class ListViewDialog extends Dialog {

    private Context mContext;
    private BaseQuickAdapter<WordAlbum, BaseViewHolder> adapter;

    public ListViewDialog(@NonNull Context context, BaseQuickAdapter<WordAlbum, BaseViewHolder> adapter) {
        super(context, R.style.FullScreentDialog);
        this.mContext = context;
        this.adapter = adapter;
        setContentView(getDialogView());
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 450dp is converted to pixels by DisplayUtils.dip2px and used only when there are seven
        // or more items. For example, six albums wrap their content, while seven or more are held
        // to this height and scroll.
        int maxHeight = DisplayUtils.dip2px(mContext, 450.0F);
        // Short lists wrap their content; longer ones are capped at a fixed height
        if (adapter.getData().size() < 7) {
            // The size is fixed from the adapter data at construction; adding items later does not
            // re-check the cap.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, maxHeight);
        }
    }

    public View getDialogView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_listview, null);
        RecyclerView listView = view.findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        // Turns off the over-scroll effect at the list edges.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter is shared with the caller, so changes the caller makes to its data appear in
        // this list.
        listView.setAdapter(adapter);
        return view;
    }
}
