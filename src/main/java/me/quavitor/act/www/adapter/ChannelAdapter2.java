/*
 * Binds Channel rows the same way as ChannelAdapter, but builds on the abslistview CommonAdapter,
 * which is meant for ListView or GridView. Every tap opens TagsActivity with the channel under
 * DATA and the constructor's userId under UID.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.ui.word.TagsActivity;

public class ChannelAdapter2 extends CommonAdapter<Channel> {

    Context mContext;
    int iconWidth;
    /**
     * Not shown in the row; only forwarded to TagsActivity under UID.
     */
    int userId;

    public ChannelAdapter2(Context context, List<Channel> data, int userId) {
        super(context, R.layout.item_channel, data);
        this.userId = userId;
        this.mContext = context;
        // 45 dp in pixels, used for both sides of the requested icon.
        this.iconWidth = DisplayUtils.dip2px(mContext, 45);//组件宽度
    }

    @Override
    protected void convert(ViewHolder holder, final Channel item, int position) {//对item赋值
        ImageView ivIcon = holder.getView(R.id.ivIcon);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvCount = holder.getView(R.id.tvCount);
        LinearLayout llMain = holder.getView(R.id.llMain);
        tvTitle.setText(item.title);
        tvCount.setText("共" + item.count + "条记录");
        if (StringUtils.isNotBlank(item.image)) {//图片库处理
            GlideUtils.loadImage(mContext, CommonValue.getImageUrl(item.image, iconWidth, iconWidth), ivIcon, 5);
        } else {
            // Setting the fallback replaces any image left on the reused convert view.
            ivIcon.setImageResource(R.drawable.appicon);
        }
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击事件设置
                Intent intent = new Intent(mContext, TagsActivity.class);
                intent.putExtra("DATA", item);
                // Unlike ChannelAdapter, this adapter has no type switch and always adds the user
                // id.
                intent.putExtra("UID", userId);
                mContext.startActivity(intent);
            }
        });
    }
}
