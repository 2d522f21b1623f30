/*
 * Shows a list of image URLs as square tiles itemWidth pixels wide and requests each image at that
 * size through CommonValue.getImageUrl. A spacer after each tile is hidden when there is a single
 * image and after the last tile, and shown between tiles otherwise.
 */
package me.quavitor.act.www.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.GlideUtils;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;

public class WeiyuPicAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public int size;
    public int itemWidth;

    public WeiyuPicAdapter(@Nullable List<String> list, int itemWidth) {
        super(R.layout.item_weiyu_pic,list);
        // The count is taken once, when the adapter is built, and a null list counts as 0. With
        // size 0, convert leaves the spacer's visibility unchanged.
        this.size = list == null ? 0 : list.size();
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivCover = (ImageView) helper.getView(R.id.ivCover);
        RelativeLayout rlCover = (RelativeLayout) helper.getView(R.id.rlCover);
        View splitLine = helper.getView(R.id.space);

        // Both the image and its container get new square params on each bind, because recycled
        // views keep whatever they had before.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        ivCover.setLayoutParams(lp);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        rlCover.setLayoutParams(params);

        GlideUtils.loadImage(mContext, CommonValue.getImageUrl(item, itemWidth, itemWidth), ivCover);

        if (size == 1) {
            splitLine.setVisibility(View.GONE);
        } else if (size > 1) {
            // Example: with 3 URLs, positions 0 and 1 show the spacer and position 2 hides it.
            if(helper.getAdapterPosition() == mData.size() - 1) {
                splitLine.setVisibility(View.GONE);
            } else {
                splitLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
