/*
 * Renders like notifications in the same item_msg_comment layout as the comment list, with a fixed
 * grey line of text in place of comment content. The liker's avatar and name lead to their page
 * through toUserPage. When the liked item still exists, its thumbnail is shown and a tap opens
 * WeiyuInfoActivity with only its id.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.model.ZanBean;
import com.solradex.android.ui.user.UserPageActivity;
import com.solradex.android.ui.weiyu.WeiyuInfoActivity;
import com.solradex.common.model.UserBean;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

/**
 * 消息 - 赞Adapter
 */
public class MsgFavAdapter extends BaseQuickAdapter<ZanBean, BaseViewHolder> {

    /**
     * Avatar size: 48dp in pixels, used for both sides of the requested image.
     */
    int width;
    /**
     * Thumbnail size: 70dp in pixels, used for both sides of the requested item image.
     */
    int width2;

    public MsgFavAdapter(Context context, List<ZanBean> list) {
        super(R.layout.item_msg_comment, list);
        width = DisplayUtils.dip2px(context, 48);
        width2 = DisplayUtils.dip2px(context, 70);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ZanBean item) {
        final UserBean user = item.user;
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        ImageView ivPic = helper.getView(R.id.ivPic);

        String img = CommonValue.getImageUrl(user.userHead, width, width);
        GlideUtils.loadAvatarView(mContext, img, ivAvatar);

        TextView tvName = helper.getView(R.id.tvUserName);
        tvName.setText(user.userName);

        helper.setText(R.id.tvContent, "赞了你的句子");
        // Every row shows the same fixed text. The color is an ARGB int with full alpha, written
        // on every bind along with the text.
        helper.setTextColor(R.id.tvContent, 0xff999999);
        helper.setText(R.id.tvDate, DateTimeUtils.getStandardDate(item.pubdate));
        RelativeLayout llpic = helper.getView(R.id.rlPic);
        RelativeLayout main = helper.getView(R.id.rlMain);

        // dataId 0 means the liked item is gone: the deleted marker is shown, the thumbnail hidden
        // and the row click cleared.
        if (item.dataId == 0) {
            helper.getView(R.id.ivDeleted).setVisibility(View.VISIBLE);
            helper.getView(R.id.tvDeleted).setVisibility(View.VISIBLE);
            llpic.setVisibility(View.GONE);
            main.setOnClickListener(null);
        } else {

            // The markers are hidden again here because a recycled row may come from a deleted
            // item, and its old listener is replaced below.
            helper.getView(R.id.ivDeleted).setVisibility(View.GONE);
            helper.getView(R.id.tvDeleted).setVisibility(View.GONE);

            // The thumbnail container is visible only when the liked item has an image.
            if (StringUtils.isNotBlank(item.image)) {
                llpic.setVisibility(View.VISIBLE);
                String mImgUrl = CommonValue.getImageUrl(item.image, width2, width2);
                GlideUtils.loadImage(mContext, mImgUrl, ivPic, 2);
            } else {
                llpic.setVisibility(View.GONE);
            }

            // Only the item id goes along, as "ID"; unlike a comment row, no DATA extra is sent.
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, WeiyuInfoActivity.class);
                    intent.putExtra("ID", item.dataId);
                    mContext.startActivity(intent);
                }
            });
        }

        // The profile links are bound outside the dataId check, so they work on deleted rows too.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserPage(user.uid);
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserPage(user.uid);
            }
        });
    }

    /**
     * Opens UserPageActivity, passing the id under "userid".
     */
    public void toUserPage(int userid) {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", userid);
        mContext.startActivity(intent);
    }
}
