/*
 * Binds CommentBean messages to rows that show the commenter's avatar and name, the comment text,
 * its date and a thumbnail. The thumbnail is the first comma-separated entry of image. If that is
 * blank, it falls back in order to the linked article cover, the book image and then the music
 * cover. The thumbnail area is hidden when none of these is set. Tapping a row opens
 * WeiyuInfoActivity for dataId with a ToCommentBean built from the comment and its user. Taps on
 * the avatar or name open that user's page through toUserPage.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.model.UserBean;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.model.CommentBean;
import me.quavitor.act.www.model.ToCommentBean;
import me.quavitor.act.www.ui.user.UserPageActivity;
import me.quavitor.act.www.ui.weiyu.WeiyuInfoActivity;

public class MsgCommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    public int width;//头像宽度
    public int width2;//图片宽度

    public MsgCommentAdapter(Context context, List<CommentBean> data) {
        super(R.layout.item_msg_comment, data);
        // Both sizes are converted once; at 3 px per dp they are 144 and 210 pixels.
        this.width = DisplayUtils.dip2px(context, 48);//宽度
        this.width2 = DisplayUtils.dip2px(context, 70);//宽度2
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentBean item) {
        // user is read without a null check, so every comment must carry a user.
        final UserBean userBean = item.user;
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        ImageView ivPic = helper.getView(R.id.ivPic);
        // A blank head falls back to the local empty avatar, which also replaces an image left on
        // a recycled row.
        if (StringUtils.isNotBlank(userBean.userHead)) {
            GlideUtils.loadAvatarView(mContext, CommonValue.getImageUrl(userBean.userHead, width, width), ivAvatar);//图片库
        } else {
            ivAvatar.setImageResource(R.drawable.empty_avatar_user);
        }
        TextView tvUserName = helper.getView(R.id.tvUserName);
        tvUserName.setText(userBean.userName);
        helper.setText(R.id.tvContent, item.content);
        helper.setText(R.id.tvDate, DateTimeUtils.getStandardDate(item.pubdate));
        final RelativeLayout rlPic = helper.getView(R.id.rlPic);
        RelativeLayout rlMain = helper.getView(R.id.rlMain);
        // A dataId of 0 marks deleted content. Then the deleted markers show, the
        // thumbnail is hidden and the row tap is cleared.
        if (item.dataId == 0) {//内容已删除
            helper.getView(R.id.ivDeleted).setVisibility(View.VISIBLE);
            helper.getView(R.id.tvDeleted).setVisibility(View.VISIBLE);
            rlPic.setVisibility(View.GONE);
            // Clearing the listener matters because a recycled row may still hold the tap handler
            // of an earlier comment that was not deleted.
            rlMain.setOnClickListener(null);
        } else {
            // The markers are hidden here so a row recycled from a deleted comment does not keep
            // showing them.
            helper.getView(R.id.ivDeleted).setVisibility(View.GONE);
            helper.getView(R.id.tvDeleted).setVisibility(View.GONE);
            if (StringUtils.isNotBlank(item.image)) {
                rlPic.setVisibility(View.VISIBLE);
                // Only the first entry is loaded; for "a.jpg,b.jpg" the thumbnail uses a.jpg.
                String[] arr = item.image.split(",");
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(arr[0], width2, width2), ivPic, 2);
            } else if (item.getHtmlArticle() != null && StringUtils.isNotBlank(item.getHtmlArticle().cover)) {
                rlPic.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(item.getHtmlArticle().cover, width2, width2), ivPic, 2);
            } else if (item.getDbBook() != null && StringUtils.isNotBlank(item.getDbBook().image)) {
                rlPic.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(item.getDbBook().image, width2, width2), ivPic, 2);
            } else if (item.getXmMusic() != null && StringUtils.isNotBlank(item.getXmMusic().cover)) {
                rlPic.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(item.getXmMusic().cover, width2, width2), ivPic, 2);
            } else {
                // Hidden when no source has an image, so a recycled row's old thumbnail is not
                // left visible.
                rlPic.setVisibility(View.GONE);
            }
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WeiyuInfoActivity.class);//点击事件设置
                    // dataId is sent under ID; a deleted comment never gets here, because its row
                    // has no listener.
                    intent.putExtra("ID", item.dataId);
                    // The bean carries the comment text and the commenter's uid and name, and is
                    // sent under DATA.
                    ToCommentBean bean = new ToCommentBean();
                    bean.content = item.content;
                    bean.toId = userBean.uid;
                    bean.toName = userBean.userName;
                    intent.putExtra("DATA", bean);
                    mContext.startActivity(intent);
                }
            });
        }
        // The avatar and name listeners are set outside the deleted check, so even a deleted
        // comment still links to its author.
        ivAvatar.setOnClickListener(new View.OnClickListener() {//头像跳转于用户界面
            @Override
            public void onClick(View v) {
                toUserPage(userBean.uid);
            }
        });
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPage(userBean.uid);
            }
        });
    }

    /**
     * Starts UserPageActivity from the adapter's context, with the id under userid, just as
     * FriendAdapter does.
     */
    public void toUserPage(int id) {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", id);
        mContext.startActivity(intent);
    }
}
