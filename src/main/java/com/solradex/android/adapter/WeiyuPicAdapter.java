/*
 * Grid of remote pictures given as URL strings. Each cell is a square of a caller-supplied width
 * with a spacer view after it, and the image URL requests the same square size. The spacer is
 * hidden when there is a single picture and on the cell at the last adapter position.
 */
package com.solradex.android.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.common.tools.GlideUtils;

import java.util.List;

public class WeiyuPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public int size;
    public int itemWidth;

    public WeiyuPicAdapter(@Nullable List<String> data, int itemWidth) {
        super(R.layout.item_weiyu_pic, data);
        // Count captured once at construction; later changes to the list do not update it.
        size = data.size();
        this.itemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        ImageView ivPic = helper.getView(R.id.ivCover);
        RelativeLayout rlCover = helper.getView(R.id.rlCover);
        View space = helper.getView(R.id.space);
        // Both the image and its container are forced to an itemWidth square on every bind.
        ivPic.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemWidth));
        rlCover.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

        GlideUtils.loadImage(mContext, CommonValue.getImageUrl(item, itemWidth, itemWidth), ivPic);
        // E.g. three pictures: positions 0 and 1 show the spacer and position 2 hides it. A size
        // of 0 leaves the spacer as it was.
        if (size == 1) {
            space.setVisibility(View.GONE);
        } else if (size > 1) {
            if (helper.getAdapterPosition() == mData.size() - 1) {
                space.setVisibility(View.GONE);
            } else {
                space.setVisibility(View.VISIBLE);
            }
        }

    }
}
