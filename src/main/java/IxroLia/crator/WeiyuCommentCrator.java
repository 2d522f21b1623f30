/*
 * Binds comment rows. Each CommentBean shows its text, with a reply prefix when it names a target
 * user, plus the author name, gender icon, relative time, distance and avatar. The viewer's saved
 * location is read once per holder in findViews and compared with the comment's location JSON to
 * show a distance. Clicking the avatar or name builds a minimal Weiyu from the comment and opens
 * the user's list screen, with a page type that tells whether the commenter is the current user.
 */
package IxroLia.crator;

import PubStatic.CommonValue;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.CommentBean;
import UmModel.LocationBean;
import UmModel.Weiyu;

import PrideVel.DateTimeUtil;
import PrideVel.DensityUtil;
import PrideVel.DistributionUtils;
import PrideVel.ImageLoadUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import me.quavitor.act.www.R;
import me.quavitor.act.www.mine.UserWeiyuListActivity;

public class WeiyuCommentCrator extends AbsMyCrator {
    public WeiyuCommentCrator(Activity ctx, DataManager dataManger) {
        init(ctx, R.layout.listitem_comment);
        this.ctx = ctx;
        this.dataManger = dataManger;
    }

    private Activity ctx;
    private DataManager dataManger;

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuCommentHolder();
    }

    class WeiyuCommentHolder extends MyBaseViewHolder {
        private TextView tvContent;
        private TextView tvUserName;
        private TextView tvTime;
        private TextView tvLocation;
        /**
         * Read from preferences when the holder's views are found, so a location saved later is
         * not seen by holders that already exist.
         */
        private LocationBean locationBean;
        private SimpleDraweeView ivAvatar;
        private ImageView ivGender;
        private int avatarWidth;

        @Override
        public void findViews(View convertView) {
            tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
            ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            ivGender = (ImageView) convertView.findViewById(R.id.ivGender);
            locationBean = PrefsUtil.getLocation(ctx);
            avatarWidth = DensityUtil.dip2px(ctx, 42);
        }

        @Override
        public void setData(Object object, View convertView, int position) {
            if (object instanceof CommentBean) {
                final CommentBean commentBean = (CommentBean) object;
                if (StringUtil.isNotBlank(commentBean.content)) {
                    // A non-blank toName marks a reply, shown as the reply word, the target name,
                    // a colon and the text; a blank content leaves the view's current text
                    // unchanged.
                    if (StringUtil.isNotBlank(commentBean.toName)) {//回复评论
                        tvContent.setText("回复" + commentBean.toName + ": " + commentBean.content);
                    } else {
                        tvContent.setText(commentBean.content);
                    }
                }
                // Only the value "2" selects the female icon; any other value shows the male icon.
                ivGender.setImageResource(commentBean.userGender.equals("2") ? R.drawable.userinfo_icon_female : R.drawable.userinfo_icon_male);
                tvUserName.setText(commentBean.userName);
                if (StringUtil.isNotBlank(commentBean.pubdate)) {
                    String time = DateTimeUtil.getTime(ctx, commentBean.pubdate);
                    tvTime.setText(time);
                }

                // Distance is shown only when both the viewer's location and the comment's
                // location exist; otherwise the view is hidden, so a recycled row does not keep an
                // earlier distance.
                if (locationBean != null && StringUtil.isNotBlank(commentBean.location)) {
                    LocationBean endLocationBean = new Gson().fromJson(commentBean.location, LocationBean.class);
                    String distance = DistributionUtils.getDistance(locationBean, endLocationBean);
                    tvLocation.setText(distance);
                    tvLocation.setVisibility(View.VISIBLE);
                } else {
                    tvLocation.setVisibility(View.GONE);
                }
                if (StringUtil.isNotBlank(commentBean.userHead)) {
                    // The avatar URL is built for the 42 dp pixel size and loaded at that size;
                    // with no avatar a bundled drawable is loaded instead.
                    ImageLoadUtil.loadImage(CommonValue.getImageUrl(commentBean.userHead, avatarWidth, avatarWidth), ivAvatar, avatarWidth, avatarWidth);
                } else {
                    ImageLoadUtil.loadImage("res:///2130837658", ivAvatar, avatarWidth, avatarWidth);
                }
                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toUserPage(commentBean);
                    }
                });
                tvUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toUserPage(commentBean);
                    }
                });
            }
        }

        public void toUserPage(CommentBean commentBean){
            int pageType;
            // The uid is compared as a string, so a comment with uid 42 and a stored uid of "42"
            // gives page type 2, and any other stored uid gives 3.
            if (PrefsUtil.getUid(ctx).equals(""+commentBean.uid)) {
                pageType = 2;
            } else {
                pageType = 3;
            }
            // Only uid, name, weiyu count and avatar are copied, so the list screen gets nothing
            // else about the user.
            Weiyu weiyu = new Weiyu();
            weiyu.uid=commentBean.uid;
            weiyu.userName=commentBean.userName;
            weiyu.wyCount=commentBean.wyCount;
            weiyu.userHead=commentBean.userHead;
            UserWeiyuListActivity.toUserWeiyuListActivity(ctx,weiyu,pageType);
        }
    }
}
