/*
 * Row holder for a list of catalog entries: the constructor converts a 106 by 70 dp size to
 * pixels, and binding reads the entry at the position and sets a click listener that forwards to
 * onItemClick, whose body is empty. The list get runs without a bounds check, so the position must
 * lie inside the list.
 */
package me.quavitor.act.www.viewholder;

import UmModel.WxCatalog;

import PrideVel.DensityUtil;

import MivoLio.pull.BaseViewHolder;

import android.content.Context;
import android.view.View;

import java.util.List;

public class CatalogListHolder extends BaseViewHolder {

    List<WxCatalog> mDataList;
    Context mContext;
    int width, height;

    public CatalogListHolder(Context context, List<WxCatalog> dataList, View view) {
        super(view);
        this.mDataList = dataList;
        this.mContext = context;
        width = DensityUtil.dip2px(mContext, 106);
        height = DensityUtil.dip2px(mContext, 70);
    }

    @Override
    public void onBindViewHolder(final int position) {

        final WxCatalog data = mDataList.get(position);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
    }

}
