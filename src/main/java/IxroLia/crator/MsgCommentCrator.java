/*
 * Binds one comment notification row from listitem_msg_comment. setData acts only on a
 * CommentBean; any other object leaves the recycled row as it was last bound. It shows the
 * commenter's name, the content behind a grey prefix, a relative date, and either the first
 * attached image or a deleted marker. It then wires two taps: the avatar opens that user's page in
 * UserWeiyuListActivity, and the row opens WeiyuInfoActivity for the commented item.
 */
package IxroLia.crator;

import PubStatic.CommonValue;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.CommentBean;
import UmModel.ToCommentBean;
import UmModel.Weiyu;

import PrideVel.DateTimeUtil;
import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.mine.UserWeiyuListActivity;
import me.quavitor.act.www.ui.weiyu.WeiyuInfoActivity;

public class MsgCommentCrator extends AbsMyCrator {
    private Activity ctx;
    private DataManager dataManger;

    public MsgCommentCrator(Activity ctx, DataManager dataManager) {
        this.init(ctx, R.layout.listitem_msg_comment);
        this.ctx = ctx;
        this.dataManger = dataManager;

    }


    @Override
    public MyBaseViewHolder createViewHolder() {
        // Each holder gets the activity so it can convert dp sizes when it is constructed.
        return new MsgCommentHolder(ctx, dataManger);
    }

    class MsgCommentHolder extends MyBaseViewHolder {

        SimpleDraweeView ivAvatar;
        SimpleDraweeView ivPic;
        TextView tvDate;
        TextView tvUserName;
        TextView tvContent;
        RelativeLayout rlMain;
        RelativeLayout rlPic;
        ImageView ivDeleted;
        TextView tvDeleted;

        /**
         * Sizes are converted from dp once per holder so each bind reuses them. avatarWidth sizes
         * both the avatar and the thumbnail.
         */
        int avatarWidth;
        int picWidth;

        public MsgCommentHolder(Activity ctx, DataManager dm) {
            avatarWidth = DensityUtil.dip2px(ctx, 48);
            picWidth = DensityUtil.dip2px(ctx, 70);
        }

        @Override
        public void findViews(View convertView) {
            ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            ivPic = (SimpleDraweeView) convertView.findViewById(R.id.ivPic);
            ivDeleted = (ImageView) convertView.findViewById(R.id.ivDeleted);
            tvDeleted = (TextView) convertView.findViewById(R.id.tvDeleted);
            rlMain = (RelativeLayout) convertView.findViewById(R.id.rlMain);
            rlPic = (RelativeLayout) convertView.findViewById(R.id.rlPic);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            if (data instanceof CommentBean) {
                final CommentBean commentBean = (CommentBean) data;

                tvUserName.setText(commentBean.userName);
                // Html.fromHtml parses the whole string, so tags or entities inside
                // commentBean.content are rendered rather than shown as text.
                tvContent.setText(Html.fromHtml("<font color=#999999>回复了你：</font><font color=#666666>" + commentBean.content + "</font>"));
                //时间
                if (StringUtil.isNotBlank(commentBean.pubdate)) {
                    // A blank pubdate skips this, so a recycled row keeps the date from its
                    // previous bind.
                    tvDate.setText((DateTimeUtil.getTime(ctx, commentBean.pubdate)));
                }
                // isShow == -1 swaps the picture for the deleted icon and label, and rlPic is left
                // in whatever state it had.
                if (commentBean.isShow == -1) {
                    ivPic.setVisibility(View.GONE);
                    tvDeleted.setVisibility(View.VISIBLE);
                    ivDeleted.setVisibility(View.VISIBLE);
                } else {
                    ivPic.setVisibility(View.VISIBLE);
                    tvDeleted.setVisibility(View.GONE);
                    ivDeleted.setVisibility(View.GONE);

                    if (StringUtil.isNotBlank(commentBean.image)) {
                        // Only the first entry of a comma-separated list is used. For
                        // "a.jpg,b.jpg" the URL is built for a.jpg at avatarWidth by avatarWidth.
                        String[] pics = commentBean.image.split(",");
                        String pic = CommonValue.getImageUrl(pics[0], avatarWidth, avatarWidth);
                        ImageLoadUtil.loadImage(pic, ivPic, avatarWidth, avatarWidth);
                        rlPic.setVisibility(View.VISIBLE);
                    } else {
                        rlPic.setVisibility(View.GONE);
                    }
                }

                // The avatar loads whether or not the entry is deleted, at the same square size as
                // the thumbnail.
                ImageLoadUtil.loadImage(commentBean.userHead, ivAvatar, avatarWidth, avatarWidth);

                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // from is 2 when the stored uid string equals the commenter's uid turned
                        // into text, and 3 otherwise. The row position is passed along as well.
                        int from;
                        if (PrefsUtil.getUid(ctx).equals("" + commentBean.uid)) {
                            from = 2;
                        } else {
                            from = 3;
                        }
                        // Only the profile fields carried by the comment are copied into a fresh
                        // Weiyu; nothing else on it is set here.
                        Weiyu weiyu = new Weiyu();
                        weiyu.uid = commentBean.uid;
                        weiyu.userName = commentBean.userName;
                        weiyu.userHead = commentBean.userHead;
                        weiyu.userCover = commentBean.userCover;
                        weiyu.wyCount = commentBean.wyCount;
                        weiyu.followed = commentBean.followed;

                        UserWeiyuListActivity.toUserWeiyuListActivity(ctx, weiyu, from, position);
                    }
                });

                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A dataId of 0 makes the row tap do nothing.
                        if (commentBean.dataId != 0){
                            Weiyu weiyu = new Weiyu();
                            weiyu.id = commentBean.dataId;
                            // The ToCommentBean addresses a reply to the commenter and carries the
                            // comment text. It travels as the DATA extra, with POSITION -1 and
                            // FROM 0.
                            ToCommentBean toCommentBean = new ToCommentBean();
                            toCommentBean.toId = commentBean.uid;
                            toCommentBean.toName = commentBean.userName;
                            toCommentBean.content = commentBean.content;
                            // The current detail page loads the weiyu by "ID" when no "WEIYU" is given.
                            ctx.startActivity(new Intent(ctx, WeiyuInfoActivity.class).putExtra("ID", weiyu.id)
                                    .putExtra("DATA", toCommentBean).putExtra("POSITION", -1).putExtra("FROM", 0));
                        }
                    }
                });


            }
        }

    }
}
