/*
 * Binds one Zan notification row, reusing the listitem_msg_comment layout with a fixed label in
 * place of comment text. setData acts only on a ZanBean and otherwise leaves the recycled row
 * untouched. It sets the name, the relative date, the first attached image or a deleted marker,
 * and the avatar. It then wires the avatar tap to UserWeiyuListActivity and the row tap to
 * WeiyuInfoActivity by dataId.
 */
package IxroLia.crator;

import PubStatic.CommonValue;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.Weiyu;
import UmModel.ZanBean;

import PrideVel.DateTimeUtil;
import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.mine.UserWeiyuListActivity;
import me.quavitor.act.www.ui.weiyu.WeiyuInfoActivity;

public class MsgZanCrator extends AbsMyCrator {
    private Activity ctx;
    private DataManager dataManger;

    public MsgZanCrator(Activity ctx, DataManager dataManager) {
        this.init(ctx, R.layout.listitem_msg_comment);
        this.ctx = ctx;
        this.dataManger = dataManager;

    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new MsgZanHolder(ctx, dataManger);
    }

    class MsgZanHolder extends MyBaseViewHolder {

        SimpleDraweeView ivAvatar;
        SimpleDraweeView ivPic;
        TextView tvDate;
        TextView tvUserName;
        TextView tvContent;
        RelativeLayout rlMain;
        RelativeLayout rlPic;
        ImageView ivDeleted;
        TextView tvDeleted;

        int coverWidth;
        int avatarWidth;

        /**
         * Both sizes are converted from dp once per holder. avatarWidth is the one applied to the
         * avatar and the thumbnail below.
         */
        public MsgZanHolder(Activity ctx, DataManager dm) {
            avatarWidth = DensityUtil.dip2px(ctx, 48);
            coverWidth = DensityUtil.dip2px(ctx, 70);
        }

        @Override
        public void findViews(View convertView) {
            ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            ivPic = (SimpleDraweeView) convertView.findViewById(R.id.ivPic);
            tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            ivDeleted = (ImageView) convertView.findViewById(R.id.ivDeleted);
            tvDeleted = (TextView) convertView.findViewById(R.id.tvDeleted);
            rlMain = (RelativeLayout) convertView.findViewById(R.id.rlMain);
            rlPic = (RelativeLayout) convertView.findViewById(R.id.rlPic);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            if (data instanceof ZanBean) {
                final ZanBean zanBean = (ZanBean) data;

                tvUserName.setText(zanBean.userName);
                tvContent.setText("赞了你的动态");

                //时间
                if (StringUtil.isNotBlank(zanBean.pubdate)) {
                    // When pubdate is blank, the recycled row keeps its earlier date text.
                    tvDate.setText((DateTimeUtil.getTime(ctx, zanBean.pubdate)));
                }

                // isShow == -1 hides ivPic and shows the deleted icon and label, leaving rlPic as
                // it was.
                if (zanBean.isShow == -1) {
                    ivPic.setVisibility(View.GONE);
                    tvDeleted.setVisibility(View.VISIBLE);
                    ivDeleted.setVisibility(View.VISIBLE);
                } else {
                    ivPic.setVisibility(View.VISIBLE);
                    tvDeleted.setVisibility(View.GONE);
                    ivDeleted.setVisibility(View.GONE);

                    if (StringUtil.isNotBlank(zanBean.image)) {
                        // Only the first comma-separated image is loaded, sized avatarWidth
                        // square. rlPic is made visible before the load is requested.
                        String[] pics = zanBean.image.split(",");
                        rlPic.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadImage(CommonValue.getImageUrl(pics[0], avatarWidth, avatarWidth), ivPic, avatarWidth, avatarWidth);
                    } else {
                        rlPic.setVisibility(View.GONE);
                    }
                }

                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int from;
                        // from is 2 when the stored uid string matches this user's uid as text,
                        // and 3 otherwise. position is forwarded with it.
                        if (PrefsUtil.getUid(ctx).equals("" + zanBean.uid)) {
                            from = 2;
                        } else {
                            from = 3;
                        }
                        // The Weiyu is built fresh with just the profile fields the ZanBean
                        // carries.
                        Weiyu weiyu = new Weiyu();
                        weiyu.uid = zanBean.uid;
                        weiyu.userName = zanBean.userName;
                        weiyu.userHead = zanBean.userHead;
                        weiyu.userCover = zanBean.userCover;
                        weiyu.wyCount = zanBean.wyCount;
                        weiyu.followed = zanBean.followed;
                        UserWeiyuListActivity.toUserWeiyuListActivity(ctx, weiyu, from, position);
                    }
                });

                // The avatar image is loaded on every bind, including for deleted entries.
                ImageLoadUtil.loadImage(zanBean.userHead, ivAvatar, avatarWidth, avatarWidth);

                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Weiyu weiyu = new Weiyu();
                        // Every row tap opens the detail page, passing dataId as ID even when it
                        // is 0. No DATA extra is sent, unlike a comment row.
                        weiyu.id = zanBean.dataId;
                        // The current detail page loads the weiyu by "ID" when no "WEIYU" is given.
                        ctx.startActivity(new Intent(ctx, WeiyuInfoActivity.class).putExtra("ID", weiyu.id)
                                .putExtra("POSITION", -1).putExtra("FROM", 0));
                    }
                });


            }
        }


    }
}
