/*
 * Shows FavPic images as square grid cells whose side is derived from the screen width, the column
 * count and the spacing. A tap posts Event.ClickMinePicEvent with the cell's adapter position when
 * type is 0 or 1. A long press builds a PicCoverActionUtils for the picture id, type and position,
 * and runs its action on the pressed view with the image. The field is cleared when the helper's
 * callback reports onFinish. Only the most recent long-press helper is held.
 */
package me.quavitor.act.www.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.helper.PicCoverActionUtils;
import me.quavitor.act.www.model.FavPic;

public class FavPicAdapter extends BaseQuickAdapter<FavPic, BaseViewHolder> {

    private Activity mContext;
    private int itemWidth;
    private PicCoverActionUtils picCoverActionUtils;//动作工具类
    /**
     * Passed to PicCoverActionUtils, and allows tap events only when it is 0 or 1.
     */
    private int type;//类型标记

    public FavPicAdapter(Activity context, @Nullable List<FavPic> data, int columns, int spacing, int type) {
        super(R.layout.item_favpic, data);
        this.mContext = context;//上下文对象
        this.type = type;//接受参数的赋值
        // Example: width 1080, 3 columns, spacing 12 gives (1080 - 4 * 12) / 3 = 344 pixels.
        itemWidth = (DisplayUtils.getScreenWidth(mContext) - (columns + 1) * spacing) / columns;//每项宽度
    }

    @Override
    protected void convert(BaseViewHolder helper, final FavPic item) {//item的赋值
        final ImageView ivPic = helper.getView(R.id.ivPic);
        // Read when the row is bound and captured by both listeners.
        final int position = helper.getAdapterPosition();//获取position
        // Square cell, because both sides are itemWidth.
        ivPic.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));//对图片视图设定宽高
        GlideUtils.loadImage(mContext, item.image, ivPic, itemWidth, itemWidth);//图片库的使用
        ivPic.setOnClickListener(new View.OnClickListener() {//点击事件
            @Override
            public void onClick(View v) {
                if (type == 0 || type == 1) {
                    EventBus.getDefault().post(new Event.ClickMinePicEvent(position));
                }
            }
        });

        ivPic.setOnLongClickListener(new View.OnLongClickListener() {//长按点击设置
            @Override
            public boolean onLongClick(View v) {
                picCoverActionUtils = new PicCoverActionUtils(mContext, item.id, type, position);
                picCoverActionUtils.doAction(v, item.image);
                picCoverActionUtils.setDoActionCallback(new PicCoverActionUtils.DoActionCallback() {//动作设置
                    @Override
                    public void onFinish() {//结束后置空
                        // Clearing the field drops the reference to the finished helper; a later
                        // long press would replace it anyway.
                        picCoverActionUtils = null;
                    }
                });
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });
    }
}
