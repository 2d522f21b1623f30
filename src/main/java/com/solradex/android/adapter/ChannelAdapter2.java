/*
 * Binds Channel records into rows of a list or grid built on the item_channel layout, showing each
 * channel's title, record count and icon. The constructor fixes the icon pixel size once, and
 * convert reuses it on every bind to request a matching image. A tap on a row opens TagsActivity
 * with the channel and the user id given at construction.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.model.Channel;
import com.solradex.android.ui.word.TagsActivity;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ChannelAdapter2 extends CommonAdapter<Channel> {

    Context mContext;
    /**
     * Pixel size of the square icon: 45dp converted once for the screen density, then used as both
     * the width and height of the requested image.
     */
    int iconWidth;
    /**
     * Forwarded unchanged as the "UID" extra on every row tap.
     */
    int userId;

    public ChannelAdapter2(Context context, List<Channel> list, int userId) {
        super(context, R.layout.item_channel, list);
        this.userId = userId;
        this.mContext = context;
        iconWidth = DisplayUtils.dip2px(mContext,45);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final Channel item, int position) {
        ImageView icon = viewHolder.getView(R.id.ivIcon);
        TextView title = viewHolder.getView(R.id.tvTitle);
        TextView tvCount = viewHolder.getView(R.id.tvCount);
        LinearLayout main = viewHolder.getView(R.id.llMain);
        title.setText(item.title);

        tvCount.setText("共" + item.count + "条记录");

        // A blank image falls back to the bundled app icon. Setting it explicitly also replaces
        // whatever a recycled row showed before.
        if (StringUtils.isNotBlank(item.image)) {
            final String img = CommonValue.getImageUrl(item.image, iconWidth, iconWidth);
            GlideUtils.loadImage(mContext, img, icon, 5);
        } else {
            icon.setImageResource(R.drawable.appicon);
        }

        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TagsActivity.class);
                intent.putExtra("DATA", item);
                intent.putExtra("UID", userId);
                mContext.startActivity(intent);
            }
        });
    }
}
