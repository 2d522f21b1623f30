/*
 * Binds notice items into full-width cards: a 16:9 picture with rounded top corners, the title,
 * the description and the creation date. A tap opens the notice's html link in BrowserActivity.
 * Card size is computed once from the screen width and applied to every picture.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BrowserActivity;
import com.solradex.common.helper.glide.transformations.GlideRoundTransform;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.model.NoticeBean;

public class MsgNoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {
    int width, height;

    public MsgNoticeAdapter(Context context, List<NoticeBean> noticeBeen) {
        super(R.layout.item_notice, noticeBeen);
        // Width is the screen width less 24dp of side margins, and height keeps a 16:9 ratio; for
        // example, a width of 1032 px gives 1032 * 9 / 16 = 580 px after integer division.
        width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 24);
        height = width * 9 / 16;
    }

    @Override
    protected void convert(BaseViewHolder holder, final NoticeBean noticeBean) {
        ImageView ivPic = holder.getView(R.id.ivPic);
        // Set on every bind so the view and the requested image URL share the same computed size.
        ivPic.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        GlideUtils.loadImage(mContext, CommonValue.getImageUrl(noticeBean.getPic(), width, height), ivPic, 4,
                GlideRoundTransform.CornerType.TOP);
        holder.setText(R.id.tvTitle, noticeBean.title).setText(R.id.tvContent, noticeBean.descpt)
                .setText(R.id.tvDate, DateTimeUtils.getStandardDate(noticeBean.createtime));
        LinearLayout llMain = holder.getView(R.id.llMain);
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notices without an html link ignore the tap.
                if (StringUtils.isNotBlank(noticeBean.html)) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", noticeBean.html);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
