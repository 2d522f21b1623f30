/*
 * Shows a grid of local images for picking. Each cell's size is derived from the screen width and
 * the span count, and a cell is marked when its path appears in the caller's selection list. The
 * adapter only reads resultList and keeps the caller's list reference, so selections changed
 * elsewhere show up when rows are rebound.
 */
package com.solradex.android.adapter;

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
import com.solradex.android.R;
import com.solradex.android.model.Image;
import com.solradex.common.tools.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPicAdapter extends BaseQuickAdapter<Image, BaseViewHolder> {

    Context mContext;
    ArrayList<String> resultList;

    int itemWidth;

    public SelectPicAdapter(Context context, @Nullable List<Image> data, ArrayList<String> resultList,int spanCount) {
        super(R.layout.item_pic, data);
        mContext = context;
        this.resultList = resultList;
        // Leaves 5dp gaps at both outer edges and between columns. E.g. a 1080px screen at density
        // 3 with 3 columns: 5*4 = 20dp = 60px, so (1080 - 60) / 3 = 340px per cell.
        itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context,5*(spanCount+1)))/spanCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, Image item) {
        final int position = helper.getAdapterPosition();
        ImageView ivCover = helper.getView(R.id.ivCover);
        // Forces a square cell of the computed width on every bind.
        ivCover.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));

        ImageView ivCheck = helper.getView(R.id.ivCheck);
        // Glide request for the picture, with default_pic as placeholder and error image
        Glide.with(mContext).load(mData.get(position).path)
                .centerCrop()
                .thumbnail(0.5F)
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(ivCover);
        // Selected cells get an overlay tint and a visible check mark. Others get a transparent
        // filter and a hidden check, so a reused cell never keeps the old state.
        if (resultList.size() > 0 && resultList.contains(mData.get(position).path)) {
            ivCover.setColorFilter(ContextCompat.getColor(mContext, R.color.image_overlay2), PorterDuff.Mode.SRC_ATOP);
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCover.setColorFilter(ContextCompat.getColor(mContext, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            ivCheck.setVisibility(View.GONE);
        }

    }
}
