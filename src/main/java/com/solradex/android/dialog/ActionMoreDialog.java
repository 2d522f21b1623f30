/*
 * Shows a bottom sheet of three actions on one image, each routed to a SavePicHelper built for
 * that image's URL. The constructor fills the action list, then builds the view whose adapter
 * reads that list. The click handler later indexes the same list by position, so the list and the
 * adapter rows must stay in step. Callers open it with showDialog, which widens and dims the
 * window after show().
 */
package com.solradex.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.android.R;
import com.solradex.android.adapter.ActionAdapter;
import com.solradex.android.helper.SavePicHelper;
import com.solradex.android.model.ActionBean;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.helper.StringUtil;

public class ActionMoreDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener {
    public RecyclerView mRecyclerView;
    public Activity mContext;
    public ActionAdapter mAdapter;
    public List<ActionBean> mList;
    public String mImageUrl;
    public SavePicHelper savePicHelper;

    public ActionMoreDialog(Activity context, String imageUrl) {
        super(context, R.style.ToastDialog);
        init(context, imageUrl);
    }

    /**
     * The Context is cast to Activity, so passing a non-Activity context throws ClassCastException
     * here.
     */
    public ActionMoreDialog(Context context, String imageUrl) {
        super(context, R.style.ToastDialog);
        init((Activity) context, imageUrl);
    }

    public void init(Activity context, String imageUrl) {
        this.mContext = context;
        this.mImageUrl = imageUrl;
        savePicHelper = new SavePicHelper(context, imageUrl);
        // Must run before setContentView(getDialogView()), because the adapter is created from
        // mList.
        initList();
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(getDialogView());
    }

    public void initList() {
        mList = new ArrayList<>();
        // The second argument is the type key that onItemClick matches; the first is only display
        // text.
        mList.add(new ActionBean("保存图片", "down"));
        mList.add(new ActionBean("收藏图片", "save"));
        mList.add(new ActionBean("设为壁纸", "wallpaper"));
    }

    public View getDialogView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ll_action_more, null);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        TextView tvCancle = view.findViewById(R.id.tvCancle);
        mAdapter = new ActionAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        // Adds a 0.4dp separator in line_color between rows.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mContext,
                LinearLayoutManager.HORIZONTAL, DisplayUtils.dip2px(mContext, 0.4f),
                ContextCompat.getColor(mContext, R.color.line_color)));
        mAdapter.setOnItemClickListener(this);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;
    }

    public void showDialog() {
        // Window attributes are changed after show() so the screen width and the 0.15 dim apply to
        // the displayed window.
        show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.15f;
        params.width = DisplayUtils.getScreenWidth(mContext);
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dismisses before running the action, so the sheet is already closing whatever the helper
        // then does.
        dismiss();
        ActionBean actionBean = mList.get(position);
        // A null item or a blank type does nothing, and an unknown type falls through every
        // branch.
        if (actionBean != null && !StringUtil.isBlank(actionBean.getType())) {

            if (actionBean.getType().equals("down")) {
                //pic保存图片
                savePicHelper.downPic();
            } else if (actionBean.getType().equals("save")) {
                //pic收藏图片
                savePicHelper.favPic();
            } else if (actionBean.getType().equals("wallpaper")) {
                //pic设置图片
                savePicHelper.setWallPaper();
            }
        }
    }
}
