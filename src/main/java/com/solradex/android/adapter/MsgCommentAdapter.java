/*
 * Renders comment notifications: the commenter's avatar and name, the comment text, a formatted
 * date and an optional thumbnail of the commented item. Rows whose item is gone show a deleted
 * marker and do nothing on tap. Otherwise a tap opens WeiyuInfoActivity for that item with a
 * ToCommentBean carrying the comment and its author. Tapping the avatar or the name opens the
 * commenter's page through toUserPage.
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
import com.solradex.android.model.CommentBean;
import com.solradex.android.model.ToCommentBean;
import com.solradex.android.ui.user.UserPageActivity;
import com.solradex.android.ui.weiyu.WeiyuInfoActivity;
import com.solradex.common.model.UserBean;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

/**
 * 消息 - 评论Adapter
 */
public class MsgCommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    /**
     * Avatar size: 48dp in pixels, used for both sides of the requested avatar image.
     */
    public int width;
    /**
     * Thumbnail size: 70dp in pixels, used for both sides of the requested item image.
     */
    public int width2;

    public MsgCommentAdapter(Context context, List<CommentBean> list) {
        super(R.layout.item_msg_comment, list);
        width = DisplayUtils.dip2px(context, 48);
        width2 = DisplayUtils.dip2px(context, 70);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentBean item) {
        // item.user must be non-null, since every branch below reads it.
        final UserBean user = item.user;
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        ImageView ivPic = helper.getView(R.id.ivPic);

        // A blank userHead shows the empty-avatar drawable instead of making an image request.
        if (StringUtils.isNotBlank(user.userHead)) {
            String img = CommonValue.getImageUrl(user.userHead, width, width);
            GlideUtils.loadAvatarView(mContext, img, ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.empty_avatar_user);
        }

        TextView tvName = helper.getView(R.id.tvUserName);
        tvName.setText(user.userName);

        helper.setText(R.id.tvContent, item.content);
        helper.setText(R.id.tvDate, DateTimeUtils.getStandardDate(item.pubdate));

        RelativeLayout llPic = helper.getView(R.id.rlPic);
        RelativeLayout main = helper.getView(R.id.rlMain);

        // dataId 0 marks the commented item as gone: the deleted marker is shown, the thumbnail
        // hidden and the row click cleared.
        if (item.dataId == 0) {
            helper.getView(R.id.ivDeleted).setVisibility(View.VISIBLE);
            helper.getView(R.id.tvDeleted).setVisibility(View.VISIBLE);
            llPic.setVisibility(View.GONE);
            main.setOnClickListener(null);
        } else {

            // Both branches set every shared view explicitly. A recycled row may still show the
            // deleted marker, hidden thumbnail or old click listener from another item.
            helper.getView(R.id.ivDeleted).setVisibility(View.GONE);
            helper.getView(R.id.tvDeleted).setVisibility(View.GONE);

            // The thumbnail is shown only when the item has an image; otherwise its container is
            // hidden.
            if (StringUtils.isNotBlank(item.image)) {
                llPic.setVisibility(View.VISIBLE);
                String mImgUrl = CommonValue.getImageUrl(item.image, width2, width2);
                GlideUtils.loadImage(mContext, mImgUrl, ivPic, 2);
            } else {
                llPic.setVisibility(View.GONE);
            }

            // The ToCommentBean copies the comment content, the commenter's uid as toId and their
            // name as toName. It is sent as the "DATA" extra beside the item id under "ID".
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, WeiyuInfoActivity.class);
                    intent.putExtra("ID", item.dataId);
                    ToCommentBean bean = new ToCommentBean();
                    bean.content = item.content;
                    bean.toId = user.uid;
                    bean.toName = user.userName;
                    intent.putExtra("DATA", bean);
                    mContext.startActivity(intent);
                }
            });
        }

        // The avatar and name listeners are set outside the dataId check, so rows for a deleted
        // item still link to the commenter.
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
