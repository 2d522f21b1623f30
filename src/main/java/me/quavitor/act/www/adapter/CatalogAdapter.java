/*
 * Lays out Catalog entries as cover tiles with a name. Each tile's width is the screen width less
 * three paddings, split across numColumns. Its height is a quarter of the screen height left after
 * 115 dp and the status bar.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.Catalog;

/**
 * 目录封面的适配器
 */
public class CatalogAdapter extends BaseQuickAdapter<Catalog, BaseViewHolder> {
    Context mContext;
    int itemWidth;
    int itemHeight;

    public CatalogAdapter(Context context, @Nullable List<Catalog> data, int padding, int numColumns) {
        super(R.layout.item_catalog_pic, data);
        this.mContext = context;
        // Example: screen width 1080, padding 30, numColumns 3 gives (1080 - 90) / 3 = 330 pixels.
        itemWidth = (DisplayUtils.getScreenWidth(context) - padding * 3) / numColumns;//适配器的宽高
        // Computed once in the constructor; every tile shares this height.
        itemHeight = (DisplayUtils.getScreenHeight(context) - DisplayUtils.dip2px(context, 115) - DisplayUtils.getStatusBarHeight(context)) / 4;
    }

    @Override
    protected void convert(BaseViewHolder helper, Catalog item) {//适配器赋值设置
        RelativeLayout rlMain = helper.getView(R.id.rlMain);
        // The size is applied to the tile root on every bind so a recycled tile keeps the computed
        // size.
        rlMain.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        ImageView ivPic = helper.getView(R.id.ivCover);
        // The image is requested at exactly the tile's pixel size.
        GlideUtils.loadImage(mContext, item.image, ivPic, itemWidth, itemHeight);//图片库
        helper.setText(R.id.tvName, item.title);

    }
}
