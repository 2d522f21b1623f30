/*
 * Binds channels as rows with an icon, a title and a record count. Tapping a row either opens the
 * tags screen for that channel or posts a ChoiceChannel event, depending on the type given to the
 * constructor.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.common.Event;
import com.solradex.android.model.Channel;
import com.solradex.android.ui.word.TagsActivity;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChannelAdapter extends BaseQuickAdapter<Channel, BaseViewHolder> {

    Context mContext;
    int iconWidth;
    // 0 opens the tags page, anything else posts a channel choice event
    int mType;
    public ChannelAdapter(Context context, @Nullable List<Channel> data,int type) {
        super(R.layout.item_channel, data);
        mContext = context;
        mType = type;
        // Icons are 45dp square; the same size is passed into the image URL request.
        iconWidth = DisplayUtils.dip2px(mContext,45);
    }

    @Override
    protected void convert(BaseViewHolder holder, final Channel channel) {
        ImageView ivIcon = holder.getView(R.id.ivIcon);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvCount = holder.getView(R.id.tvCount);
        LinearLayout llMain = holder.getView(R.id.llMain);
        tvTitle.setText(channel.title);
        tvCount.setText("共"+channel.count+"条记录");
        // A channel without an image falls back to the app icon, which also replaces any icon left
        // on a recycled row.
        if(StringUtils.isNotBlank(channel.image)){
            GlideUtils.loadImage(mContext, CommonValue.getImageUrl(channel.image, iconWidth, iconWidth),ivIcon,5);
        }else{
            ivIcon.setImageResource(R.drawable.appicon);
        }

        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mType==0) {
                    Intent intent = new Intent(mContext, TagsActivity.class);
                    // The channel travels to the tags screen under the "DATA" extra key.
                    intent.putExtra("DATA", channel);
                    mContext.startActivity(intent);
                }else{
                    // Subscribers on the default EventBus receive the chosen channel.
                    EventBus.getDefault().post(new Event.ChoiceChannel(channel));
                }

            }
        });

    }

}
