/*
 * Renders article comment rows: author avatar, name, gender icon, relative time, distance from the
 * location saved in preferences, and the comment text with a reply prefix when it targets another
 * user. Tapping the avatar or the name opens that user's weiyu list through toUserPage. The holder
 * reads the saved location and avatar size once in findViews, and uses the shared DataManager's
 * list size to hide the divider under the last row.
 */
package IxroLia.crator;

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

public class ArticleCommentCrator extends AbsMyCrator {
    private Activity ctx;
    /**
     * Only dataList's size is read from it, to find the last row.
     */
    private DataManager dataManger;

    public ArticleCommentCrator(Activity context, DataManager dataManager) {
        init(context, R.layout.listitem_article_comment);
        ctx = context;
        dataManger = dataManager;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ArticleCommentHolder();
    }

    class ArticleCommentHolder extends MyBaseViewHolder {
        private TextView tvContent, tvUserName, tvLocation, tvTime;
        private SimpleDraweeView ivAvatar;
        private ImageView ivGender;
        private View viewLine;
        /**
         * Loaded once per inflated row in findViews, so a location saved later is not seen by rows
         * already created.
         */
        private LocationBean locationBean;
        /**
         * Pixel size passed to ImageLoadUtil as both the width and the height of the avatar
         * request.
         */
        private int avatarWidth;

        @Override
        public void findViews(View v) {
            tvContent = (TextView) v.findViewById(R.id.tvContent);
            tvUserName = (TextView) v.findViewById(R.id.tvUserName);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            tvLocation = (TextView) v.findViewById(R.id.tvLocation);
            ivAvatar = (SimpleDraweeView) v.findViewById(R.id.ivAvatar);
            ivGender = (ImageView) v.findViewById(R.id.ivGender);
            viewLine = v.findViewById(R.id.viewLine);

            locationBean = PrefsUtil.getLocation(ctx);
            avatarWidth = DensityUtil.dip2px(ctx, 42);

        }

        @Override
        public void setData(Object obj, View v, int position) {
            if (obj instanceof CommentBean) {
                final CommentBean commentBean = (CommentBean) obj;

                // With five comments, position 4 equals size minus one and loses its divider;
                // every other row shows it.
                viewLine.setVisibility(position == dataManger.dataList.size() - 1 ? View.GONE : View.VISIBLE);

                if (StringUtil.isNotBlank(commentBean.content)) {
                    // A non-blank toName turns the text into a reply: toName Sam and content hi
                    // gives 回复Sam: hi.
                    if (StringUtil.isNotBlank(commentBean.toName)) {
                        tvContent.setText("回复" + commentBean.toName + ": " + commentBean.content);
                    } else {
                        tvContent.setText(commentBean.content);
                    }

                }

                // Only the exact string "2" selects the female icon; any other value shows the
                // male icon.
                ivGender.setImageResource(commentBean.userGender.equals("2") ? R.drawable.userinfo_icon_female : R.drawable.userinfo_icon_male);

                tvUserName.setText(commentBean.userName);

                if (StringUtil.isNotBlank(commentBean.pubdate)) {
                    tvTime.setText(DateTimeUtil.getTime(ctx, commentBean.pubdate));
                }

                // The comment's location string is parsed with Gson as JSON into a LocationBean
                // and measured against the saved location; without either one, the distance label
                // is hidden.
                if (locationBean != null && StringUtil.isNotBlank(commentBean.location)) {
                    LocationBean endLocationBean = new Gson().fromJson(commentBean.location, LocationBean.class);
                    tvLocation.setText(DistributionUtils.getDistance(locationBean, endLocationBean));
                    tvLocation.setVisibility(View.VISIBLE);
                } else {
                    tvLocation.setVisibility(View.GONE);
                }

                ImageLoadUtil.loadImage(commentBean.userHead, ivAvatar, avatarWidth, avatarWidth);

                // Both listeners capture this bind's comment, so rebinding a recycled row points
                // them at the new author.
                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toUserPage(commentBean);
                    }
                });
                tvUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toUserPage(commentBean);
                    }
                });

            }
        }

        /**
         * Builds a minimal Weiyu from the comment author's fields and opens that user's list; the
         * uid is compared as a string with the stored uid to pick the page type.
         */
        public void toUserPage(CommentBean commentBean) {
            // 2: own page, 4: another user's page
            int type = PrefsUtil.getUid(ctx).equals(commentBean.uid + "") ? 2 : 4;
            Weiyu weiyu = new Weiyu();
            weiyu.uid = commentBean.uid;
            weiyu.userName = commentBean.userName;
            weiyu.wyCount = commentBean.wyCount;
            weiyu.userHead = commentBean.userHead;
            weiyu.userCover = commentBean.userCover;
            UserWeiyuListActivity.toUserWeiyuListActivity(ctx, weiyu, type);
        }

    }

}
