/*
 * Binds catalog entries as grid tiles of one computed size, each with a cover image and a name.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.model.Catalog;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;

import java.util.List;

public class CatalogAdapter extends BaseQuickAdapter<Catalog, BaseViewHolder> {

    Context mContext;
    int itemWidth,itemHeight;

    public CatalogAdapter(Context context, @Nullable List<Catalog> data,int padding,int column) {
        super(R.layout.item_catalog_pic, data);
        mContext = context;
        // Three paddings come off the screen width before it is split into columns; for example
        // (1080 - 3 * 30) / 2 = 495.
        this.itemWidth = (DisplayUtils.getScreenWidth(mContext)-(3 * padding))/(column);
        // The height is a quarter of the screen less 115dp and the status bar, so four rows fill
        // it: (1920 - 345 - 72) / 4 = 375 at density 3.
        itemHeight = (DisplayUtils.getScreenHeight(mContext)-DisplayUtils.dip2px(mContext,115)-DisplayUtils.getStatusBarHeight(mContext))/4;
    }

    @Override
    protected void convert(BaseViewHolder holder, Catalog catalog) {
        RelativeLayout rlMain = holder.getView(R.id.rlMain);
        // The tile's layout params are replaced on every bind, and the cover is requested at the
        // same size.
        rlMain.setLayoutParams(new AbsListView.LayoutParams(itemWidth,itemHeight));
        ImageView ivCover = holder.getView(R.id.ivCover);
        GlideUtils.loadImage(mContext,catalog.image,ivCover,itemWidth,itemHeight);
        holder.setText(R.id.tvName, catalog.title);

    }

}
