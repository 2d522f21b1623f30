/*
 * Shows Channel rows with a title, a record count and an icon. A tap is routed by the type given
 * to the constructor. Type 0 opens TagsActivity with the channel. Any other value posts an
 * Event.ChoiceChannel on the default EventBus for a subscriber to handle. The icon URL is built by
 * CommonValue.getImageUrl for a 45 dp square, and the app icon is shown when the channel has no
 * image.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.ui.word.TagsActivity;

public class ChannelAdapter extends BaseQuickAdapter<Channel, BaseViewHolder> {

    /**
     * 0 selects opening TagsActivity; every other value selects posting to EventBus.
     */
    int mType;
    Context mContext;
    int iconWidth;

    public ChannelAdapter(Context context, @Nullable List<Channel> data, int type) {
        super(R.layout.item_channel, data);
        this.mType = type;
        this.mContext = context;
        // Pixel size computed once and passed as both width and height of the icon URL.
        this.iconWidth = DisplayUtils.dip2px(mContext, 45);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Channel item) {
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvCount = helper.getView(R.id.tvCount);
        LinearLayout llMain = helper.getView(R.id.llMain);
        tvTitle.setText(item.title);
        // The count is concatenated directly, so a count of 12 reads 共12条记录.
        tvCount.setText("共" + item.count + "条记录");
        if (StringUtils.isNotBlank(item.image)) {//图片库
            GlideUtils.loadImage(mContext, CommonValue.getImageUrl(item.image, iconWidth, iconWidth), ivIcon, 5);
        } else {
            // The fallback also replaces any image left on a recycled row.
            ivIcon.setImageResource(R.drawable.appicon);
        }
        llMain.setOnClickListener(new View.OnClickListener() {//点击事件
            @Override
            public void onClick(View v) {
                if (mType == 0) {
                    Intent intent = new Intent(mContext, TagsActivity.class);//跳转标签界面
                    // Intent.putExtra takes the channel object here, so Channel must be
                    // Serializable or Parcelable.
                    intent.putExtra("DATA", item);
                    mContext.startActivity(intent);
                } else {
                    // Posted on the default bus; nothing else happens on tap in this branch.
                    EventBus.getDefault().post(new Event.ChoiceChannel(item));
                }
            }
        });
    }
}
