/*
 * Binds one row of a like list to a ZanBean: it shows the user's name, signature, a 48dp avatar
 * and a gender icon, and makes the whole row open that user's feed page. toUserPage copies the
 * bean's profile fields into a new Weiyu and picks the page type from whether the uid is the
 * signed-in one. Data that is not a ZanBean leaves the row as it was.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.Weiyu;
import UmModel.ZanBean;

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

/*
 * 赞列表适配器
 */
public class ZanListCrator extends AbsMyCrator {
    private Activity ctx;
    private DataManager dataManger;


    public ZanListCrator(Activity context, DataManager dataManager) {
        init(context, R.layout.listitem_zan_user);
        ctx = context;
        dataManger = dataManager;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ZanListHolder(ctx, dataManger);
    }

    class ZanListHolder extends MyBaseViewHolder {

        SimpleDraweeView ivAvatar;
        TextView tvUserName;
        TextView tvUserSign;
        ImageView ivGender;
        LinearLayout llMain;

        int width;

        public ZanListHolder(Activity context, DataManager dataManager) {
            // The avatar size is fixed per holder from the context density; the dataManager
            // argument is not used.
            width = DensityUtil.dip2px(context, 48);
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
            if (data instanceof ZanBean) {
                final ZanBean zanBean = (ZanBean) data;
                tvUserName.setText(zanBean.userName);
                // A blank signature clears the text.
                if (StringUtil.isNotBlank(zanBean.userSign)) {
                    tvUserSign.setText(zanBean.userSign);
                } else {
                    tvUserSign.setText("");
                }
                // Loads the avatar as a width by width square, in pixels.
                ImageLoadUtil.loadImage(zanBean.userHead, ivAvatar, width, width);
                // Gender code 2 selects the female icon; any other value, including unset, selects
                // the male icon.
                ivGender.setImageResource(zanBean.userGender == 2 ?
                        R.drawable.userinfo_icon_female : R.drawable.userinfo_icon_male);

                // The whole row is the click target; a row bound to another bean gets a new
                // listener, so a tap always opens the current bean.
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toUserPage(zanBean);
                    }
                });
            }
        }

        /**
         * 跳转到用户主页
         */
        public void toUserPage(ZanBean zanBean) {
            int utype = 3;
            // Matching the stored uid means the row is the viewer's own account (type 2);
            // otherwise type 3.
            if (PrefsUtil.getUid(ctx).equals("" + zanBean.uid)) {
                utype = 2;
            }
            // Only the profile fields below are set on the new Weiyu; its other fields keep their
            // defaults.
            Weiyu weiyu = new Weiyu();
            weiyu.uid = zanBean.uid;
            weiyu.userName = zanBean.userName;
            weiyu.wyCount = zanBean.wyCount;
            weiyu.userHead = zanBean.userHead;
            weiyu.followed = zanBean.followed;
            UserWeiyuListActivity.toUserWeiyuListActivity(ctx, weiyu, utype);
        }


    }

}
