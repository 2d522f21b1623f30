/*
 * Binds feed rows whose itemType is 1 into the content row layout, and also serves as the view for
 * its own WeiyuPresenter, which it uses only for likes. convert fills the avatar, name, gender,
 * sign, channel, time, counts and HTML content from the item and its user, then wires taps to a
 * comment event, a more-options helper, the user page, the channel page and the detail page. A
 * like tap stores that row's views and position in fields, animates, sets the icon ahead of the
 * reply and calls zanWeiyu. zanSuccess flips the model's dinged flag, adjusts zancount in mData
 * and posts an event, and zanFinish clears isZaning and redraws the icon from the model.
 */
package me.quavitor.act.www.adapter.delegate;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.helper.WeiyuMoreHelper;
import me.quavitor.act.www.helper.ZanAnimator;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.mvp.weiyu.WeiyuPresenter;
import me.quavitor.act.www.mvp.weiyu.WeiyuView;
import me.quavitor.act.www.ui.user.UserPageActivity;
import me.quavitor.act.www.ui.weiyu.WeiyuInfoActivity;
import me.quavitor.act.www.ui.word.TagsActivity;

public class WeiyuContentDelagate implements ItemViewDelegate<Weiyu>, WeiyuView<Weiyu> {

    public Context mContext;
    /**
     * List type 5 changes several things: content max lines are not set, the alternate date format
     * is used, the footer divider is hidden, and tapping the row does nothing.
     */
    public int weiyuListType;

    /**
     * The 42dp avatar size in pixels, used both as the requested image size and as the view size.
     */
    protected int avatarWidth;
    protected int coverWidth;
    protected TextViewLinkUtils textViewLinkUtils;
    /**
     * Positions handed to convert index into this list, and zanSuccess and zanFinish read
     * mData.get(zanPos), so it must be the list the adapter shows.
     */
    protected List<Weiyu> mData;

    protected WeiyuPresenter weiyuPresenter;

    /**
     * These three fields and zanPos are null or zero until the first like tap, which sets them.
     */
    protected ImageView ivZan, ivDot;
    protected TextView tvZanCount;
    protected int zanPos;
    /** A like is on its way; taps on other rows wait for it, as the views above are its row's. */
    protected boolean isZaning;

    public WeiyuContentDelagate(final Context mContext, final int weiyuListType, List<Weiyu> mData) {
        this.mContext = mContext;
        this.weiyuListType = weiyuListType;
        this.mData = mData;

        textViewLinkUtils = new TextViewLinkUtils(mContext);
        avatarWidth = DisplayUtils.dip2px(this.mContext, 42);
        // The presenter gets this delegate as its view, so its callbacks land in the overrides
        // below.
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
    public void convert(ViewHolder holder, Weiyu item, final int position) {
        LinearLayout layout = holder.getView(R.id.mainLayout);
        CircleImageView ivAvatar = holder.getView(R.id.ivAvatar);
        TextView tvUserName = holder.getView(R.id.tvUserName);
        TextView tvUserSign = holder.getView(R.id.tvUserSign);
        TextView tvFeedTime = holder.getView(R.id.tvFeedTime);
        TextView tvFeedContent = holder.getView(R.id.tvFeedContent);
        TextView tvFeedComment = holder.getView(R.id.tvFeedComment);
        TextView tvFeedRead = holder.getView(R.id.tvFeedRead);
        TextView tvFeedChannel = holder.getView(R.id.tvFeedChannel);
        final TextView tvFeedLike = holder.getView(R.id.tvFeedLike);
        ImageView ivGender = holder.getView(R.id.ivGender);
        final ImageView ivZan = holder.getView(R.id.btnFeedLike);
        ImageView ivComment = holder.getView(R.id.btnFeedComment);
        ImageView ivWb = holder.getView(R.id.btnFeedWb);
        ImageView ivMore = holder.getView(R.id.btnFeedMore);
        final ImageView likeDot = holder.getView(R.id.likeDot);
        View footerDivider = holder.getView(R.id.footerDivider);

        // Final copies let the anonymous listeners below capture the item and its user.
        final Weiyu weiyu = item;
        final UserInfo user = item.user;

        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    EventBus.getDefault().post(new Event.AddComment(position, weiyuListType));
                }
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WeiyuMoreHelper(mContext, weiyu).showMoreOptions();
            }
        });

        ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs first, so a logged-out tap only shows the login tip and
                // never sets isZaning.
                if (SystemHelper.checkLoginStatusAndTip(mContext) && !isZaning) {
                    isZaning = true;
                    // Remember the clicked row's views so zanSuccess can update them
                    WeiyuContentDelagate.this.ivZan = ivZan;
                    ivDot = likeDot;
                    tvZanCount = tvFeedLike;
                    zanPos = position;

                    // The button stays disabled until zanFinish re-enables it.
                    ivZan.setEnabled(false);
                    AnimHelper.with(new ZanAnimator()).duration(800).playOn(ivZan);

                    // The icon shows the state after the toggle, the reverse of the bound icon:
                    // with dinged 0 it turns green at once.
                    ivZan.setImageResource(weiyu.dinged == 0 ? R.drawable.ic_feed_like_green : R.drawable.ic_feed_like_gray);

                    // The current dinged value is sent unchanged, and the model is only flipped in
                    // zanSuccess.
                    weiyuPresenter.zanWeiyu(weiyu.user.uid, weiyu.id, weiyu.dinged);
                }
            }
        });

        // Any exception, for example from a null user, userGender or content, is printed and
        // leaves the rest of the row unbound, but the listeners after this block are still set.
        try {
            final Channel channel = item.channel;
            if (channel != null && StringUtils.isNotBlank(channel.title)) {
                tvFeedChannel.setVisibility(View.VISIBLE);
                tvFeedChannel.setText(channel.title);
            } else {
                tvFeedChannel.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(user.userHead)) {
                GlideUtils.loadAvatarView(mContext, CommonValue.getImageUrl(user.userHead, avatarWidth, avatarWidth), ivAvatar, avatarWidth, avatarWidth);
            } else {
                GlideUtils.loadAvatarView(mContext, R.drawable.ic_default_head, ivAvatar);
            }

            tvUserName.setText(StringUtils.isNotBlank(user.userName) ? user.userName : "");
            // Only the value "2" selects the female icon, and every other value shows the male
            // one.
            ivGender.setImageResource(user.userGender.equals("2")?R.drawable.userinfo_icon_female:R.drawable.userinfo_icon_male);
            tvUserSign.setText(StringUtils.isNotBlank(user.userSign) ? user.userSign : mContext.getResources().getString(R.string.app_sign));

            if (weiyuListType != 5){
                tvFeedContent.setMaxLines(weiyu.content.contains("http://") || weiyu.content.contains("https://")? 6:3);
            }

            // A blank pubdate leaves whatever text the time view already holds.
            if (StringUtils.isNotBlank(weiyu.pubdate)) {
                tvFeedTime.setText(weiyuListType == 5?DateTimeUtils.getStandardDate2(weiyu.pubdate):DateTimeUtils.getStandardDate(weiyu.pubdate));
            }

            if (weiyu.commentcount == 0) {
                tvFeedComment.setVisibility(View.GONE);
            } else {
                tvFeedComment.setVisibility(View.VISIBLE);
                tvFeedComment.setText(weiyu.commentcount + "评论");
            }

            if (StringUtils.isNotBlank(weiyu.weibo)){
                ivWb.setVisibility(View.VISIBLE);
            } else {
                ivWb.setVisibility(View.GONE);
            }

            tvFeedRead.setText(weiyu.viewcount + "阅读");
            // Rebinding resets the icon and re-enables the button: gray for dinged 0, green
            // otherwise.
            ivZan.setImageResource(weiyu.dinged == 0 ? R.drawable.ic_feed_like_gray : R.drawable.ic_feed_like_green);
            ivZan.setEnabled(true);

            // The divider is hidden under the last row, for example at position 9 of a 10-item
            // list.
            if (weiyuListType == 5 || position == mData.size() - 1){
                footerDivider.setVisibility(View.GONE);
            } else {
                footerDivider.setVisibility(View.VISIBLE);
            }

            // Newlines become <br /> because Html.fromHtml would otherwise collapse them, and link
            // taps are then intercepted.
            tvFeedContent.setText(Html.fromHtml(item.content.replace("\n", "<br />")));
            textViewLinkUtils.setLinkClickIntercept(tvFeedContent);

            if (weiyu.zancount == 0){
                likeDot.setVisibility(View.GONE);
                tvFeedLike.setVisibility(View.GONE);
            } else {
                likeDot.setVisibility(View.VISIBLE);
                tvFeedLike.setVisibility(View.VISIBLE);

                // The like count is drawn green (40bd55) when dinged is 1 and gray (aaaaaa)
                // otherwise, and it is hidden entirely at zero.
                tvFeedLike.setText(Html.fromHtml("<font color=#" + (weiyu.dinged == 1?"40bd55":"aaaaaa") + ">" + weiyu.zancount + "赞</font>"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPageActivity(user);
            }
        });

        tvFeedChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChannelActivity(weiyu);
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position, weiyu);
            }
        });
    }

    public void onItemClick(int position, Weiyu weiyu){
        // Rows in list type 5 ignore taps.
        if (weiyuListType != 5) {
            WeiyuInfoActivity.toWeiyuInfoActivity(mContext, weiyu, null, position, weiyuListType);
        }
    }

    public void toChannelActivity(Weiyu weiyu){
        final Channel channel = weiyu.channel;
        // A channel needs an id above 0 to open, so a titled channel with id 0 shows its label but
        // does nothing when tapped.
        if (channel != null && channel.id > 0) {
            Intent intent = new Intent(mContext, TagsActivity.class);
            intent.putExtra("DATA", channel);
            mContext.startActivity(intent);
        }
    }

    public void toUserPageActivity(UserInfo info) {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", info.uid);
        mContext.startActivity(intent);
    }

    /**
     * The callbacks left empty here are never acted on, because the presenter is used only for
     * likes.
     */
    @Override
    public void showHeader(Channel header) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void showData(List<Weiyu> data) {

    }

    @Override
    public void delSuccess() {

    }

    @Override
    public void zanSuccess(String msg) {
        // zanPos indexes mData, so the list must not have shifted since the tap.
        Weiyu weiyu = mData.get(zanPos);
        // This toggles between 0 and 1. For example, zancount 4 with dinged 0 becomes dinged 1
        // with zancount 5, and undoing it returns to 4.
        weiyu.dinged = 1 - weiyu.dinged;
        weiyu.zancount += weiyu.dinged == 1?1:-1;

        // This mirrors the zero-count handling in convert, but acts on the views stored at tap
        // time.
        if (weiyu.zancount == 0) {
            ivDot.setVisibility(View.GONE);
            tvZanCount.setVisibility(View.GONE);
        } else {
            ivDot.setVisibility(View.VISIBLE);
            tvZanCount.setVisibility(View.VISIBLE);

            tvZanCount.setText(Html.fromHtml("<font color=#" + (weiyu.dinged == 1?"40bd55":"aaaaaa") + ">" + weiyu.zancount + "赞</font>"));
        }

        // Subscribers receive the updated item and the list type.
        EventBus.getDefault().post(new Event.ZanWeiyuSuccess(weiyu, weiyuListType));
    }

    @Override
    public void addSuccess(Weiyu weiyu) {

    }

    @Override
    public void zanFinish() {
        // Clearing the flag lets the next like tap through. The icon is redrawn from the model, so
        // when zanSuccess did not run, dinged is unchanged and the pre-tap icon returns.
        isZaning = false;
        ivZan.setImageResource(mData.get(zanPos).dinged == 0 ? R.drawable.ic_feed_like_gray : R.drawable.ic_feed_like_green);
        ivZan.setEnabled(true);
    }
}
