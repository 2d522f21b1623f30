/*
 * Bottom sheet of image actions. init stores the image URL, item id and favorite flag, builds a
 * three-entry action list, and inflates a RecyclerView whose adapter is built from that list.
 * showDialog shows the window at screen width with a light dim. A tap on an entry dismisses the
 * sheet and hands the chosen action to a SavePicHelper created for the same URL. The type strings
 * set in initList are the ones onItemClick matches, so both must change together.
 */
package me.quavitor.act.www.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.ActionAdapter;
import me.quavitor.act.www.helper.SavePicHelper;
import me.quavitor.act.www.model.ActionBean;

/**
 * 图片的更多操作弹出框
 */

public class ActionMoreDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener {
    public ActionAdapter mAdapter;
    public List<ActionBean> mList;
    public Activity mContext;
    public RecyclerView mRecyclerView;
    public String mImageUrl;
    public SavePicHelper savePicHelper;
    /**
     * The value 1 marks the image as already favorited, which turns the second action into
     * un-favorite; the shorter constructors pass 0.
     */
    public int favType;
    /**
     * Passed to unFavPic when un-favoriting; it is 0 when the dialog is built with the
     * two-argument constructor.
     */
    public int mId;

    /**
     * The context is cast to Activity, so it must be an Activity or construction throws
     * ClassCastException.
     */
    public ActionMoreDialog(Context context, String imageUrl) {
        super(context, R.style.ToastDialog);
        init((Activity) context, imageUrl, 0, 0);
    }

    public ActionMoreDialog(Context context, String imageUrl, int id) {
        super(context, R.style.ToastDialog);
        init((Activity) context, imageUrl, id, 0);
    }

    public ActionMoreDialog(Context context, String imageUrl, int id, int favType) {
        super(context, R.style.ToastDialog);
        init((Activity) context, imageUrl, id, favType);
    }

    /**
     * Fields are set before initList because favType decides the second entry. setContentView
     * comes last because getDialogView builds the adapter from mList.
     */
    public void init(Activity context, String imageUrl, int id, int favType) {
        mContext = context;
        mImageUrl = imageUrl;
        this.favType = favType;
        mId = id;
        savePicHelper = new SavePicHelper(context, mImageUrl);
        initList();
        //点击外部消失
        this.setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        setContentView(getDialogView());
    }

    public void initList() {
        mList = new ArrayList<>();
        mList.add(new ActionBean("保存图片", "down"));
        // With favType 1 the list is down, unsave, wallpaper; any other value gives down, save,
        // wallpaper.
        mList.add(new ActionBean(favType == 1 ? "取消收藏" : "收藏图片", favType == 1 ? "unsave" : "save"));
        mList.add(new ActionBean("设为壁纸", "wallpaper"));
    }

    public View getDialogView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ll_action_more, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        TextView tvCancle = (TextView) view.findViewById(R.id.tvCancle);
        mAdapter = new ActionAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
        // Draws a 0.4dp divider in line_color between the action rows.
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
        this.show();
        // After show(), the window is stretched to full screen width and the dim behind it is set
        // to 0.15.
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.dimAmount = 0.15f;
        params.width = DisplayUtils.getScreenWidth(mContext);
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Dismisses before acting, so the sheet closes whatever the action does. The position
        // indexes mList directly, which works because the adapter was built from that same list.
        dismiss();
        ActionBean bean = mList.get(position);
        if (bean == null || TextUtils.isEmpty(bean.getType()))
            return;
        if (bean.getType().equals("down")) { //保存图片
            savePicHelper.downPic();
        } else if (bean.getType().equals("save")) {
            savePicHelper.favPic();
        } else if (bean.getType().equals("unsave")) {
            // Uses mId, which is 0 when no id was given to the constructor.
            savePicHelper.unFavPic(mId);
        } else if (bean.getType().equals("wallpaper")) {
            savePicHelper.setWallPaper();
        }
    }
}
