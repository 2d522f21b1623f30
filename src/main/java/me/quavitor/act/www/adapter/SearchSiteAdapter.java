/*
 * Shows point-of-interest search results as a plain list of place names, one row per PoisBean in
 * the item_site_poi layout.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.DisplayUtils;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.PoisBean;

/**
 * 查询网络poi位置
 */

public class SearchSiteAdapter extends BaseQuickAdapter<PoisBean, BaseViewHolder> {
    Context mContext;
    int iconWidth;

    public SearchSiteAdapter(Context context, @Nullable List<PoisBean> data) {
        super(R.layout.item_site_poi, data);
        mContext = context;
        iconWidth = DisplayUtils.dip2px(context, 40);
    }

    @Override
    protected void convert(BaseViewHolder holder, PoisBean item) {
        // A null name shows as an empty row, since TextView.setText treats null as empty text.
        holder.setText(R.id.tvName, item.name);
    }
}
