/*
 * Binds one user row from listitem_zan_user for a fans list. It shows a FriendBean's name, avatar,
 * signature and gender icon, and opens that user's page on tap. setData acts only on a FriendBean
 * and hands the tap to toUserPage, which builds the Weiyu and chooses the from code.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.FriendBean;
import UmModel.Weiyu;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.mine.UserWeiyuListActivity;

public class MyFansListCrator extends AbsMyCrator{
    private Activity ctx;
    private DataManager dataManger;
    public MyFansListCrator(Activity ctx, DataManager dataManager) {
        this.init(ctx, R.layout.listitem_zan_user);
        this.ctx = ctx;
        this.dataManger = dataManager;
    }
    @Override
    public MyBaseViewHolder createViewHolder() {
        return new MyFansHolder(ctx, dataManger);
    }

    class MyFansHolder extends MyBaseViewHolder {
        LinearLayout llMain;
        SimpleDraweeView ivAvatar;
        TextView tvUserName;
        TextView tvUserSign;
        ImageView ivGender;

        /**
         * Avatar size in pixels, converted from 48dp once per holder and used for both sides of
         * the square load.
         */
        int width;

        public MyFansHolder(Activity ctx, DataManager dm) {
            width = DensityUtil.dip2px(ctx, 48);
        }

        @Override
        public void findViews(View convertView) {
            ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            tvUserSign = (TextView) convertView.findViewById(R.id.tvUserSign);
            ivGender = (ImageView) convertView.findViewById(R.id.ivGender);
            llMain = (LinearLayout) convertView.findViewById(R.id.llMain);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            if (data instanceof FriendBean) {
                final FriendBean friendBean = (FriendBean) data;
                tvUserName.setText(friendBean.userName);
                ImageLoadUtil.loadImage(friendBean.userHead, ivAvatar, width, width);
                // A blank signature clears tvUserSign.
                if (StringUtil.isNotBlank(friendBean.userSign)){
                    tvUserSign.setText(friendBean.userSign);
                } else {
                    tvUserSign.setText("");
                }
                // userGender 2 picks the female icon; any other value, including 0 or an unknown
                // code, picks the male icon.
                ivGender.setImageResource(friendBean.userGender == 2 ? R.drawable.userinfo_icon_female : R.drawable.userinfo_icon_male);

                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the bean bound in this call, and the next bind
                        // replaces the listener.
                        toUserPage(friendBean);
                    }
                });
            }
        }

        /**
         * from is 2 when the stored uid string equals friendBean.uid as text, and 3 otherwise; for
         * example, a stored "15" and uid 15 give 2. Only name, wyCount, head and followed are
         * copied, with no userCover, and this overload passes no position.
         */
        public void toUserPage(FriendBean friendBean) {
            int from;
            if (PrefsUtil.getUid(ctx).equals("" + friendBean.uid)) {
                from = 2;
            } else {
                from = 3;
            }
            Weiyu weiyu = new Weiyu();
            weiyu.uid = friendBean.uid;
            weiyu.userName = friendBean.userName;
            weiyu.wyCount = friendBean.wyCount;
            weiyu.userHead = friendBean.userHead;
            weiyu.followed = friendBean.followed;
            UserWeiyuListActivity.toUserWeiyuListActivity(ctx, weiyu, from);
        }

    }
}
