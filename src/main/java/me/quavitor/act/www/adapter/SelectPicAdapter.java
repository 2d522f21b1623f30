/*
 * Binds local images into a square grid for a photo picker. Images whose path is in the shared
 * resultList of selected paths get a tinted overlay and a check icon. The list is only read here,
 * so the caller updates it and refreshes the adapter to change the marks.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.Image;

public class SelectPicAdapter extends BaseQuickAdapter<Image, BaseViewHolder> {
    Context mContext;
    int itemWidth;
    /**
     * Paths of the currently selected images, owned by the caller.
     */
    ArrayList<String> resultList;

    public SelectPicAdapter(Context context, @Nullable List<Image> data, ArrayList<String> resultList, int colum) {
        super(R.layout.item_pic, data);
        mContext = context;
        this.resultList = resultList;
        // Screen width minus (colum + 1) gaps of 5dp, split across colum columns; for example,
        // 1080 px with colum 3 and 60 px of gaps gives (1080 - 60) / 3 = 340 px.
        itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(mContext, (colum + 1) * 5)) / colum;
    }

    @Override
    protected void convert(BaseViewHolder holder, Image item) {
        int position = holder.getAdapterPosition();
        ImageView ivCover = holder.getView(R.id.ivCover);
        ivCover.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
        ImageView ivCheck = holder.getView(R.id.ivCheck);
        Glide.with(mContext)
                .load(mData.get(position).path)
                .centerCrop().thumbnail(0.5f).placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(ivCover);
        if (resultList.size() > 0 && resultList.contains(mData.get(position).path)) {
            ivCover.setColorFilter(ContextCompat.getColor(mContext, R.color.image_overlay2), PorterDuff.Mode.SRC_ATOP);
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            // Unselected cells get a transparent filter, so a recycled cell loses any earlier
            // selection tint.
            ivCover.setColorFilter(ContextCompat.getColor(mContext, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            ivCheck.setVisibility(View.GONE);
        }
    }
}
