/*
 * Shows the header row of a feed list: the user's avatar, name and post count, plus entries that
 * open the publish screen. The constructor stores a context and a Weiyu record. onBindViewHolder
 * reads that record every time it runs, so changes to its fields appear on the next bind.
 * openPublish only sets a flag, which the next bind turns into the publish layout's visibility.
 */
package me.quavitor.act.www.viewholder;

import UmModel.Weiyu;

import PrideVel.ImageLoadUtil;
import PrideVel.StringUtil;

import MivoLio.pull.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.weiyu.PublishFeedActivity;

public class FeedListHeaderViewHolder extends BaseViewHolder {
    @Bind(R.id.ivFeedBg)
    ImageView ivFeedBg;
    @Bind(R.id.ivAvatar)
    SimpleDraweeView ivAvatar;
    @Bind(R.id.tvUserName)
    TextView tvUserName;
    @Bind(R.id.tvFeedCount)
    TextView tvFeedCount;
    @Bind(R.id.newFeedLayout)
    LinearLayout newFeedLayout;
    @Bind(R.id.sendPhoto)
    Button sendPhoto;
    /**
     * Read only in onBindViewHolder; false keeps the publish layout hidden.
     */
    boolean isOpen=false;

    Context context;
    Weiyu weiyu;
    public FeedListHeaderViewHolder(Context ctx,Weiyu weiyu,View itemView) {
        super(itemView);
        this.context=ctx;
        this.weiyu=weiyu;
    }

    /**
     * Has no visible effect until the holder is bound again.
     */
    public void openPublish(boolean isOpen) {
        this.isOpen=isOpen;
    }

    @Override
    public void onBindViewHolder( int position) {
        // When the head URL is blank, no load is started; otherwise the avatar is requested at 144
        // by 144.
        if(StringUtil.isNotBlank(weiyu.userHead))
            ImageLoadUtil.loadImage(weiyu.userHead, ivAvatar, 144, 144);
        newFeedLayout.setVisibility(isOpen?View.VISIBLE:View.GONE);
        // Concatenating with an empty string renders a null name as the text null rather than
        // passing null to setText.
        tvUserName.setText(weiyu.userName+"");
        tvFeedCount.setText(weiyu.wyCount+"条动态");
        // Listeners are recreated on every bind. The layout opens the publish screen with no extra
        // argument, while the button below passes 1.
        newFeedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishFeedActivity.toPublishFeedActivity(context);
            }
        });
        sendPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishFeedActivity.toPublishFeedActivity(context,1);
            }
        });
    }

    @Override
    public void onItemClick( View view, int position) {

    }
}
