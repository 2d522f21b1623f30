/*
 * Binds a Weiyu record into a feed header showing the avatar, cover image, user name and post
 * count, plus entry points to publishing and picture browsing. findViews caches the child views
 * once, and setData relies on those cached fields to fill them and attach click handlers each time
 * it runs. What is shown, and which handlers are set, depends on mDataManager.weiyuListType and
 * mDataManager.isMe, read at bind time.
 */
package IxroLia.viewholder;

import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.Weiyu;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import me.quavitor.act.www.R;
import me.quavitor.act.www.home.PicBrowserActivity;
import me.quavitor.act.www.mine.ModifyUserCoverActivity;
import me.quavitor.act.www.weiyu.PublishFeedActivity;

public class WeiyuHeaderHolder extends MyBaseViewHolder {

    /**
     * Shared state read on every bind; its weiyuListType and isMe fields choose the layout variant
     * and where the post count comes from.
     */
    DataManager mDataManager;
    Context context;
    SimpleDraweeView ivFeedBg, ivAvatar;
    TextView tvUserName, tvFeedCount;
    LinearLayout newFeedLayout;
    Button sendPhoto;
    /**
     * Holds DensityUtil.dip2px(context, 48), used as both the requested width and height when
     * loading the avatar.
     */
    int width;

    public WeiyuHeaderHolder(Activity mActivity, DataManager manager) {
        context = mActivity;
        mDataManager = manager;
        width = DensityUtil.dip2px(context, 48);
    }

    @Override
    public void findViews(View convertView) {
        ivFeedBg = (SimpleDraweeView) convertView.findViewById(R.id.ivFeedBg);
        ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
        tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
        tvFeedCount = (TextView) convertView.findViewById(R.id.tvFeedCount);
        newFeedLayout = (LinearLayout) convertView.findViewById(R.id.newFeedLayout);
        sendPhoto = (Button) convertView.findViewById(R.id.sendPhoto);
    }

    @Override
    public void setData(Object object, View convertView, int position) {
        // Objects that are not Weiyu are ignored, and the views keep whatever they showed before.
        if(object instanceof Weiyu) {
            final Weiyu weiyu=(Weiyu)object;
            // The publish entry is visible only when weiyuListType is 1 or 2; every other value
            // hides it.
            boolean isOpen=(mDataManager.weiyuListType==2||mDataManager.weiyuListType==1)?true:false;

            if(StringUtil.isNotBlank(weiyu.userHead))
                ImageLoadUtil.loadImage(weiyu.userHead, ivAvatar, width, width);

            // A blank userCover falls back to a bundled resource URI loaded with no size hint; a
            // real cover is requested at screen width by 180 dp.
            if(StringUtil.isNotBlank(weiyu.userCover))
                ImageLoadUtil.loadImage(weiyu.userCover, ivFeedBg, DensityUtil.getScreenW(context), DensityUtil.dip2px(context, 180));
            else
                ImageLoadUtil.loadImage("res:///2130837667", ivFeedBg);

            newFeedLayout.setVisibility(isOpen ? View.VISIBLE:View.GONE);
            tvUserName.setText(""+weiyu.userName);
            // Only type 2 makes the cover clickable, and a click opens ModifyUserCoverActivity.
            if(mDataManager.weiyuListType==2){
                ivFeedBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ModifyUserCoverActivity.class));
                    }
                });
            }
            // For the current user the count comes from locally stored user info rather than from
            // the record, so wyCount 5 shows as "5条动态".
            if(mDataManager.isMe){
                tvFeedCount.setText(PrefsUtil.getUserInfo(context).wyCount+"条动态");
            }else {
                // uid 2 with zero posts gets fixed text instead of "0条动态".
                if(weiyu.uid==2&&weiyu.wyCount == 0)
                    tvFeedCount.setText("官方最新动态");
                else
                    tvFeedCount.setText(weiyu.wyCount+"条动态");
            }
            newFeedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublishFeedActivity.toPublishFeedActivity(context);
                }
            });
            sendPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the same publish screen as the layout click, but passes the extra
                    // argument 1.
                    PublishFeedActivity.toPublishFeedActivity(context,1);
                }
            });
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The browser receives a one-element list holding the avatar URL and opens at
                    // index 0.
                    ArrayList<String> pictures = new ArrayList<String>();
                    pictures.add(weiyu.userHead);
                    PicBrowserActivity.toArticlePicActivity(context,pictures,0);
                }
            });
        }
    }
}
