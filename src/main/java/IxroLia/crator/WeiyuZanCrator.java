/*
 * Renders the like strip of a feed item: a total count plus up to six avatars. findViews gathers
 * the six avatar views into faceViews in a fixed order. setData fills the first views from
 * ZanData.zanBeanList and hides the rest. Tapping an avatar opens that user's feed page through
 * toUserPage. Tapping the strip opens a full list for the item's wid. Data of any other type
 * leaves the row untouched.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.Weiyu;
import UmModel.ZanBean;
import UmModel.ZanData;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PrefsUtil;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.OneListActivity;
import me.quavitor.act.www.mine.UserWeiyuListActivity;

/*
 * 赞列表适配器
 */
public class WeiyuZanCrator extends AbsMyCrator {
    private Activity ctx;
    private DataManager dataManger;


    public WeiyuZanCrator(Activity context, DataManager dataManager) {
        init(context, R.layout.include_feedprofile_likes);
        ctx = context;
        dataManger = dataManager;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuZanHolder();
    }

    class WeiyuZanHolder extends MyBaseViewHolder {

        private LinearLayout llLike;        //点赞的组合
        private TextView tvLikeCount;       //点赞数量
        private SimpleDraweeView ivFace0, ivFace1, ivFace2, ivFace3, ivFace4, ivFace5;           //赞的6个头像
        private int avatarWidth;                //计算头像的大小
        private List<SimpleDraweeView> faceViews;   //6个图像View的列表

        @Override
        public void findViews(View convertView) {
            // The list order fixes the mapping used in setData: index i of zanBeanList always goes
            // to faceViews index i.
            faceViews = new ArrayList<SimpleDraweeView>();
            llLike = (LinearLayout) convertView.findViewById(R.id.feedprofile_layout_like);
            tvLikeCount = (TextView) convertView.findViewById(R.id.feedprofile_tv_likecount);

            ivFace0 = (SimpleDraweeView) convertView.findViewById(R.id.feedprofile_iv_face0);
            ivFace1 = (SimpleDraweeView) convertView.findViewById(R.id.feedprofile_iv_face1);
            ivFace2 = (SimpleDraweeView) convertView.findViewById(R.id.feedprofile_iv_face2);
            ivFace3 = (SimpleDraweeView) convertView.findViewById(R.id.feedprofile_iv_face3);
            ivFace4 = (SimpleDraweeView) convertView.findViewById(R.id.feedprofile_iv_face4);
            ivFace5 = (SimpleDraweeView) convertView.findViewById(R.id.feedprofile_iv_face5);
            faceViews.add(ivFace0);
            faceViews.add(ivFace1);
            faceViews.add(ivFace2);
            faceViews.add(ivFace3);
            faceViews.add(ivFace4);
            faceViews.add(ivFace5);

            // Pixel size for the avatar loads; it depends only on screen density, so it is
            // computed once per holder.
            avatarWidth = DensityUtil.dip2px(ctx, 32);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            if (data instanceof ZanData) {
                final ZanData zanData = (ZanData) data;
                // The count shows the full list size, even when more than six avatars exist.
                tvLikeCount.setText("" + zanData.zanBeanList.size());
                // lastNum caps the avatars at six: 9 likes show 6 faces, 4 likes show 4 faces.
                int i = 0, lastNum = 6;
                if (zanData.zanBeanList.size() <= 6) {
                    lastNum = zanData.zanBeanList.size();
                }
                for (i = 0; i < lastNum; i++) {
                    // A final local per pass, so each click listener opens its own user and not
                    // the last one in the loop.
                    final ZanBean zanBean = zanData.zanBeanList.get(i);
                    faceViews.get(i).setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImage(zanData.zanBeanList.get(i).userHead,
                            faceViews.get(i), avatarWidth, avatarWidth);
                    faceViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toUserPage(zanBean);
                        }
                    });
                }
                // i carries on from lastNum: with 4 likes, faces 4 and 5 are hidden; with none,
                // all six are hidden. This also clears faces left visible by a previous binding of
                // a recycled row.
                for (; i < faceViews.size(); i++) {
                    faceViews.get(i).setVisibility(View.GONE);
                }
                llLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the list screen with code 5 and this item's wid; the zanData
                        // captured here is the one from this binding.
                        OneListActivity.toOneListActivity(ctx, 5, zanData.wid);
                    }
                });
            }
        }

        /**
         * 跳转到用户主页
         */
        public void toUserPage(ZanBean zanBean) {
            // The stored uid is compared, as a string, with the liker's uid: a match gives type 2,
            // any other user gives type 3.
            int utype = 3;
            if (PrefsUtil.getUid(ctx).equals("" + zanBean.uid)) {
                utype = 2;
            }
            // Builds a minimal Weiyu that carries only the profile fields copied from the bean, as
            // the argument the user page takes.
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
