/*
 * Shows notice cards, each with a full-width 16:9 picture, a title, a description and a date. The
 * picture size is computed once in the constructor and applied to each card. A tap opens
 * BrowserActivity on the notice's html address, if there is one.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.model.NoticeBean;
import com.solradex.common.base.BrowserActivity;
import com.solradex.common.helper.glide.transformations.GlideRoundTransform;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

/**
 * 消息 - 公告列表Adapter
 */
public class MsgNoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {

    int width;
    int height;

    public MsgNoticeAdapter(Context context, List<NoticeBean> list) {
        // 把布局和数据传入Adapter
        super(R.layout.item_notice, list);
        // Card width is the screen width minus 24dp of side space, converted to pixels.
        width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 24);
        // The 16:9 height comes from the width in integer math. On a 1080px screen where 24dp is
        // 72px, the width is 1008 and the height is 1008 * 9 / 16 = 567.
        height = width * 9 / 16;
    }

    @Override
    protected void convert(BaseViewHolder holder, final NoticeBean item) {
        // 重写convert，实现数据的展示
        ImageView ivPic = holder.getView(R.id.ivPic);
        ivPic.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        // The same width and height are used for the request, so the fetched image matches the
        // view it fills.
        String pic = CommonValue.getImageUrl(item.getPic(), width, height);
        GlideUtils.loadImage(mContext, pic, ivPic, 4, GlideRoundTransform.CornerType.TOP);
        holder.setText(R.id.tvTitle, item.title).
                setText(R.id.tvContent, item.descpt).
                setText(R.id.tvDate, DateTimeUtils.getStandardDate(item.createtime));

        LinearLayout llMain = holder.getView(R.id.llMain);
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank html leaves the tap with no effect.
                if (StringUtils.isNotBlank(item.html)) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", item.html);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
