/*
 * Shows a bottom dialog with seven paper drawables in a horizontal strip through PostCardAdapter
 * and passes item clicks to the listener given to the constructor. The constructor stores the
 * context and listener before building the view, because getDialogView uses both. showDialog opens
 * it and then stretches it to the screen width.
 */
package com.solradex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.solradex.android.R;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.postcard.adapter.PostCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChoiceMubanDialog extends Dialog {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private PostCardAdapter mAdapter;
    private List<Integer> mDatas;
    private PostCardAdapter.OnItemClickLitener mOnItemClickLitener;

    public ChoiceMubanDialog(@NonNull Context context, PostCardAdapter.OnItemClickLitener listener) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mOnItemClickLitener = listener;
        setCanceledOnTouchOutside(true);

        getWindow().setGravity(Gravity.BOTTOM);

        getWindow().setWindowAnimations(R.style.BottomAnim);

        setContentView(getDialogView());
    }

    public View getDialogView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choice_muban, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Adapter positions follow this order, so position 0 is paper_01 and position 6 is
        // paper_07. Reordering changes which drawable the listener receives for a position.
        mDatas = new ArrayList<Integer>();
        mDatas.add(R.drawable.paper_01);
        mDatas.add(R.drawable.paper_02);
        mDatas.add(R.drawable.paper_03);
        mDatas.add(R.drawable.paper_04);
        mDatas.add(R.drawable.paper_05);
        mDatas.add(R.drawable.paper_06);
        mDatas.add(R.drawable.paper_07);

        mAdapter = new PostCardAdapter(mContext, mDatas);
        mRecyclerView.setAdapter(mAdapter);
        // With a null listener the adapter gets no click callback, rather than having null
        // registered.
        if (mOnItemClickLitener != null) {
            mAdapter.setOnItemClickLitener(mOnItemClickLitener);
        }
        return view;
    }

    public void showDialog() {
        // The width is set after show() so it applies to the shown window.
        show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisplayUtils.getScreenWidth(mContext);
        getWindow().setAttributes(layoutParams);
    }
}
