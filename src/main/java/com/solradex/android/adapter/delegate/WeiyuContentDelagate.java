/*
 * Binds rows whose item type is 1 to the base feed card: author header, channel tag, HTML content,
 * comment, read and like counts, and a divider. It is also the base for the article and book
 * delegates, which call its convert first. It acts as the WeiyuView for its own WeiyuPresenter. A
 * like tap records the tapped row's views and position in fields and starts the request, and the
 * zanSuccess and zanFinish callbacks later update those recorded views. Because one delegate
 * instance serves every row, these fields are shared state, and isZaning stops a second like from
 * starting until zanFinish clears it. Comment taps and like results reach listeners through
 * EventBus events tagged with weiyuListType.
 */
package com.solradex.android.adapter.delegate;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.common.Event;
import com.solradex.android.helper.SystemHelper;
import com.solradex.android.helper.WeiyuMoreHelper;
import com.solradex.android.helper.ZanAnimator;
import com.solradex.android.model.Channel;
import com.solradex.android.model.Weiyu;
import com.solradex.android.mvp.weiyu.WeiyuPresenter;
import com.solradex.android.mvp.weiyu.WeiyuView;
import com.solradex.android.ui.user.UserPageActivity;
import com.solradex.android.ui.weiyu.WeiyuInfoActivity;
import com.solradex.android.ui.word.TagsActivity;
import com.solradex.common.helper.AnimHelper;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.TextViewLinkUtils;
import com.solradex.common.views.CircleImageView;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description:微语 - 文字内容
 */
public class WeiyuContentDelagate implements WeiyuView<Weiyu>, ItemViewDelegate<Weiyu> {
    public Context mContext;
    /**
     * Identifies the list this delegate serves and travels with the AddComment and ZanWeiyuSuccess
     * events. The value 5 keeps content unclipped, hides every divider and stops rows from opening
     * the detail screen.
     */
    public int weiyuListType;
    /**
     * Holds the list passed in, by reference. zanSuccess and zanFinish read the liked item back by
     * zanPos, so the item at that index must stay the same while a like is pending.
     */
    protected List<Weiyu> mData;
    /**
     * ivZan, ivDot and tvZanCount point at the like views of the row last tapped, so the callbacks
     * update that row and not the one bound most recently.
     */
    protected ImageView ivZan;
    protected ImageView ivDot;
    protected TextView tvZanCount;
    /**
     * Cover size in pixels. It stays 0 here and is set by subclasses.
     */
    protected int coverWidth;
    protected int avatarWidth;
    protected TextViewLinkUtils textViewLinkUtils;
    /**
     * These fields hold the last tapped like. One delegate serves every row, so a second tap
     * waits for the reply (isZaning).
     */
    protected int zanPos;
    protected boolean isZaning;
    /**
     * Created with this delegate as its view, so like results come back through zanSuccess and
     * zanFinish.
     */
    protected WeiyuPresenter weiyuPresenter;

    public WeiyuContentDelagate(Context mContext, int weiyuType, List<Weiyu> datas) {
        this.mContext = mContext;
        this.weiyuListType = weiyuType;
        this.mData = datas;
        this.textViewLinkUtils = new TextViewLinkUtils(this.mContext);
        this.avatarWidth = DisplayUtils.dip2px(this.mContext, 42);
        weiyuPresenter = new WeiyuPresenter(this);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weiyu_item_content;
    }

    @Override
    public boolean isForViewType(Weiyu item, int position) {
        return item.itemType == 1;
    }

    @Override
    public void convert(ViewHolder holder, final Weiyu weiyu, final int position) {
        LinearLayout rlMain = (LinearLayout) holder.getView(R.id.mainLayout);
        CircleImageView iconImv = (CircleImageView) holder.getView(R.id.ivAvatar);
        TextView userNameTxv = (TextView) holder.getView(R.id.tvUserName);
        TextView userSignTxv = (TextView) holder.getView(R.id.tvUserSign);
        TextView feedTimeTxv = (TextView) holder.getView(R.id.tvFeedTime);
        TextView contentTv = (TextView) holder.getView(R.id.tvFeedContent);
        TextView commentTv = (TextView) holder.getView(R.id.tvFeedComment);
        TextView readTv = (TextView) holder.getView(R.id.tvFeedRead);
        TextView channelTV = (TextView) holder.getView(R.id.tvFeedChannel);
        final TextView likeCountTV = (TextView) holder.getView(R.id.tvFeedLike);

        ImageView genderImv = (ImageView) holder.getView(R.id.ivGender);
        final ImageView likeImv = (ImageView) holder.getView(R.id.btnFeedLike);
        ImageView commentImv = (ImageView) holder.getView(R.id.btnFeedComment);
        ImageView wbImv = (ImageView) holder.getView(R.id.btnFeedWb);
        ImageView moreImv = (ImageView) holder.getView(R.id.btnFeedMore);
        final ImageView dotImv = (ImageView) holder.getView(R.id.likeDot);
        View dividerView = holder.getView(R.id.footerDivider);
        final UserInfo user = weiyu.user;

        commentImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting requires the login check to pass. The event carries the row position
                // and the list type.
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    EventBus.getDefault().post(new Event.AddComment(position, weiyuListType));
                }
            }
        });
        moreImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiyuMoreHelper helper = new WeiyuMoreHelper(mContext, weiyu);
                helper.showMoreOptions();
            }
        });
        likeImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A like starts only for a logged-in user and only when no other like is pending.
                if (SystemHelper.checkLoginStatusAndTip(mContext) && !isZaning) {
                    isZaning = true;
                    ivZan = likeImv;
                    ivDot = dotImv;
                    tvZanCount = likeCountTV;
                    zanPos = position;
                    // The button stays disabled until the request finishes, which blocks
                    // repeated requests.
                    likeImv.setEnabled(false);
                    AnimHelper.with(new ZanAnimator()).duration(800).playOn(likeImv);
                    // The icon flips at once to the state being requested, so a row with dinged 0
                    // turns green before any reply arrives.
                    likeImv.setImageResource(weiyu.dinged==0?R.drawable.ic_feed_like_green:R.drawable.ic_feed_like_gray);

                    // The row's current dinged value is sent unchanged; the item itself is toggled
                    // only in zanSuccess.
                    weiyuPresenter.zanWeiyu(weiyu.user.uid, weiyu.id, weiyu.dinged);
                }
            }
        });
        // Any exception in the binding below is printed and skips the rest of this block, but the
        // avatar, channel and row click listeners after it are still set.
        try {
            if (weiyu.channel!=null && StringUtils.isNotBlank(weiyu.channel.title)) {
                channelTV.setVisibility(View.VISIBLE);
                channelTV.setText(weiyu.channel.title);
            } else {
                channelTV.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(user.userHead)) {
                GlideUtils.loadAvatarView(mContext, CommonValue.getImageUrl(user.userHead,avatarWidth,avatarWidth), iconImv,avatarWidth,avatarWidth);
            } else {
                GlideUtils.loadAvatarView(mContext, R.drawable.ic_default_head, iconImv);
            }
            userNameTxv.setText(StringUtils.isNotBlank(user.userName) ? user.userName : "");
            genderImv.setImageResource(user.userGender.equals("2")?R.drawable.userinfo_icon_female:R.drawable.userinfo_icon_male);
            userSignTxv.setText(StringUtils.isNotBlank(user.userSign) ? user.userSign : mContext.getResources().getString(R.string.app_sign));
            if(weiyuListType!=5){
                contentTv.setMaxLines((weiyu.content.contains("http://") || weiyu.content.contains("https://")) ?
                        6 : 3);
            }
            if (StringUtils.isNotBlank(weiyu.pubdate)) {
                feedTimeTxv.setText(DateTimeUtils.getStandardDate3(weiyu.pubdate));
            }
            if(weiyu.commentcount==0){
                commentTv.setVisibility(View.GONE);
            }else{
                commentTv.setVisibility(View.VISIBLE);
                commentTv.setText(weiyu.commentcount+ "评论");
            }
            if(StringUtils.isNotBlank(weiyu.weibo)){
                wbImv.setVisibility(View.VISIBLE);
            }else{
                wbImv.setVisibility(View.GONE);
            }
            readTv.setText(weiyu.viewcount+ "阅读");
            // The like icon and the enabled state are reset from the item on each bind, since a
            // recycled view may still carry another row's state.
            likeImv.setImageResource(weiyu.dinged==0?R.drawable.ic_feed_like_gray:R.drawable.ic_feed_like_green);
            likeImv.setEnabled(true);
            // The divider is hidden on the last item (for example position 9 of a 10-item list)
            // and on every row of list type 5.
            if(weiyuListType!=5 && position!=mData.size()-1){
                dividerView.setVisibility(View.VISIBLE);
            }else{
                dividerView.setVisibility(View.GONE);
            }
            // Html.fromHtml folds plain newlines into spaces, so they are turned into <br /> tags
            // first to keep the line breaks.
            contentTv.setText(Html.fromHtml(weiyu.content.replace("\n", "<br />")));

            textViewLinkUtils.setLinkClickIntercept(contentTv);

            // With no likes, the dot and count are hidden. Otherwise the count is shown in the
            // liked colour when dinged is 1 and in the other colour when it is not.
            if (weiyu.zancount == 0) {
                dotImv.setVisibility(View.GONE);
                likeCountTV.setVisibility(View.GONE);
            } else {
                dotImv.setVisibility(View.VISIBLE);
                likeCountTV.setVisibility(View.VISIBLE);
                likeCountTV.setText(Html.fromHtml("<font color=#"+(weiyu.dinged==1?"40bd55":"aaaaaa")+">"+weiyu.zancount + "赞</font>"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        iconImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserPageActivity(user);
            }
        });
        channelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChannelActivity(weiyu);
            }
        });
        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(position, weiyu);
            }
        });
    }

    public void onItemClick(int position, Weiyu weiyu) {
        // List type 5 does not open the detail screen. Other lists pass the item, its position and
        // the list type along.
        if(weiyuListType!=5) {
            WeiyuInfoActivity.toWeiyuInfoActivity(mContext, weiyu, null, position, weiyuListType);
        }
    }


    public void toChannelActivity(Weiyu weiyu) {
        // Only channels with a positive id open the tag screen, which receives the channel under
        // "DATA".
        if (weiyu.channel!=null && weiyu.channel.id>0) {
            Intent intent = new Intent(mContext, TagsActivity.class);
            intent.putExtra("DATA", weiyu.channel);
            mContext.startActivity(intent);
        }
    }

    public void toUserPageActivity(UserInfo user) {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", user.uid);
        mContext.startActivity(intent);
    }

    /**
     * Only the like callbacks have behaviour in this delegate; the other view callbacks have empty
     * bodies.
     */
    @Override
    public void showData(List<Weiyu> datas) {

    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void addSuccess(Weiyu dataEntity) {

    }

    @Override
    public void delSuccess() {

    }

    @Override
    public void zanSuccess(String msg) {
        // zanPos was saved at tap time. For example, dinged 0 with zancount 3 becomes dinged 1
        // with zancount 4, while dinged 1 with zancount 1 drops to 0 and hides the dot and the
        // count.
        Weiyu weiyu = mData.get(zanPos);
        weiyu.dinged = 1 - weiyu.dinged;
        weiyu.zancount = weiyu.zancount + (weiyu.dinged == 1 ? 1 : -1);
        if (weiyu.zancount == 0) {
            ivDot.setVisibility(View.GONE);
            tvZanCount.setVisibility(View.GONE);
        } else {
            ivDot.setVisibility(View.VISIBLE);
            tvZanCount.setVisibility(View.VISIBLE);
            tvZanCount.setText(Html.fromHtml("<font color=#"+(weiyu.dinged==1?"40bd55":"aaaaaa")+">"+weiyu.zancount + "赞</font>"));
        }
        // Listeners receive the updated item and the list type through EventBus.
        EventBus.getDefault().post(new Event.ZanWeiyuSuccess(weiyu,weiyuListType));
    }

    @Override
    public void zanFinish() {
        // Clearing the flag lets the next like tap proceed. If zanSuccess did not flip dinged, the
        // icon set at tap time reverts here.
        isZaning = false;
        // The button is enabled again after the request ends, with the icon matching the stored state.
        ivZan.setImageResource(mData.get(zanPos).dinged==0?R.drawable.ic_feed_like_gray:R.drawable.ic_feed_like_green);
        ivZan.setEnabled(true);
    }

    @Override
    public void showHeader(Channel channel) {

    }
}
