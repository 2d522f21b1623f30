/*
 * Binds PoisBean search results into rows of the site POI layout, writing only each item's name
 * into its name view.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.model.PoisBean;
import com.solradex.common.tools.DisplayUtils;

import java.util.List;

public class SearchSiteAdapter extends BaseQuickAdapter<PoisBean, BaseViewHolder> {
    Context mContext;
    int iconWidth;

    public SearchSiteAdapter(Context context, @Nullable List<PoisBean> data) {
        super(R.layout.item_site_poi, data);
        mContext = context;
        iconWidth = (int) DisplayUtils.dip2px(context, 40);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoisBean item) {
        // Each rebind overwrites the name left by the item previously bound to this row.
        helper.setText(R.id.tvName,item.name);
    }
}
