/*
 * Bottom dialog listing seven drawable templates in a horizontal RecyclerView through
 * PostCardAdapter, forwarding item clicks to the listener passed in. The constructor stores the
 * context and listener before calling getDialogView, which needs both. showDialog then widens the
 * shown window to the screen.
 */
package me.quavitor.act.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solradex.common.tools.DisplayUtils;
import com.solradex.postcard.adapter.PostCardAdapter;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;

public class ChoiceMubanDialog extends Dialog {
    private RecyclerView mRecyclerView;
    private PostCardAdapter mAdapter;
    private List<Integer> mDatas;
    private Context mContext;
    private PostCardAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * Fields are assigned before setContentView because getDialogView reads mContext and
     * mOnItemClickLitener.
     */
    public ChoiceMubanDialog(@NonNull Context context, PostCardAdapter.OnItemClickLitener onItemClickLitener) {
        super(context, R.style.BottomDialog);
        mContext = context;
        mOnItemClickLitener = onItemClickLitener;
        //点击外部消失
        this.setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnim);
        setContentView(getDialogView());
    }

    public View getDialogView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choice_muban, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The list holds drawable resource ids in display order, paper_01 through paper_07, so
        // position 0 is paper_01 and position 6 is paper_07.
        mDatas = new ArrayList<>();
        mDatas.add(R.drawable.paper_01);
        mDatas.add(R.drawable.paper_02);
        mDatas.add(R.drawable.paper_03);
        mDatas.add(R.drawable.paper_04);
        mDatas.add(R.drawable.paper_05);
        mDatas.add(R.drawable.paper_06);
        mDatas.add(R.drawable.paper_07);
        mAdapter = new PostCardAdapter(mContext, mDatas);
        mRecyclerView.setAdapter(mAdapter);
        // A null listener is simply not registered on the adapter.
        if (mOnItemClickLitener != null)
            mAdapter.setOnItemClickLitener(mOnItemClickLitener);
        return view;
    }

    public void showDialog() {
        this.show();
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // Only the width is changed after show; unlike ActionMoreDialog, no dim amount is set
        // here.
        params.width = DisplayUtils.getScreenWidth(mContext);
        getWindow().setAttributes(params);
    }
}
