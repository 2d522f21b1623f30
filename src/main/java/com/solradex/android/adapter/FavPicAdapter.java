/*
 * Lays out favorited pictures as equal square cells in a grid, with the cell size derived from
 * screen width, column count and gap. Taps and long presses act on the cell position captured at
 * bind time. A tap posts a ClickMinePicEvent on the default EventBus only when type is 0. A long
 * press hands the picture id, type and position to a new PicCoverActionUtils.
 */
package com.solradex.android.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.common.Event;
import com.solradex.android.helper.PicCoverActionUtils;
import com.solradex.android.model.FavPic;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 收藏图片列表Adapter
 */
public class FavPicAdapter extends BaseQuickAdapter<FavPic, BaseViewHolder> {

    private Activity mContext;
    private int itemWidth;
    /**
     * Passed to PicCoverActionUtils on a long press, and decides whether a tap is reported at all.
     * Only 0 posts an event.
     */
    private int type;
    private PicCoverActionUtils picCoverActionUtils;

    /**
     * Integer division drops the remainder: a 1080px screen with 3 columns and a 10px gap gives
     * (1080 - 4 * 10) / 3 = 346px per cell. column must be non-zero.
     */
    public FavPicAdapter(Activity activity, @Nullable List<FavPic> data, int column, int cap, int type) {
        super(R.layout.item_favpic, data);
        this.mContext = activity;
        this.type = type;

        // 图片宽度 = (屏幕宽度 - (列数 + 1) * 间隔) / 列数
        itemWidth = (DisplayUtils.getScreenWidth(mContext) - (column + 1) * cap) / column;
    }

    @Override
    protected void convert(BaseViewHolder holder, final FavPic item) {
        ImageView ivPic = holder.getView(R.id.ivPic);
        final int position = holder.getAdapterPosition();

        // 设置图片的宽高
        ivPic.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));

        GlideUtils.loadImage(mContext, item.image, ivPic, itemWidth, itemWidth);
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    EventBus.getDefault().post(new Event.ClickMinePicEvent(position));
                }
            }
        });
        // Returning true consumes the long press, so the click listener does not also fire. A new
        // helper is created for each long press and kept in the field until its onFinish callback
        // clears it.
        ivPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                picCoverActionUtils = new PicCoverActionUtils(mContext, item.id, type, position);
                picCoverActionUtils.doAction(view, item.image);
                picCoverActionUtils.setDoActionCallback(new PicCoverActionUtils.DoActionCallback() {
                    @Override
                    public void onFinish() {
                        picCoverActionUtils = null;
                    }
                });
                return true;
            }
        });
    }
}
