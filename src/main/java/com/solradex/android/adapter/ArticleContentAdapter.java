/*
 * Binds the rows of an article detail list. Each ArticleContent carries an item type that picks
 * one of six row layouts registered in the constructor: header, text paragraph, image, voice clip,
 * share bar and comment. convert switches on the holder's view type and casts the item to the
 * matching subclass, so an item's itemType must agree with its class. Taps lead to navigation, to
 * EventBus events (picture click, comment delete) or to calls on the app-wide PlayService. The
 * share row needs setArticle to have been called before it is bound, and each comment row looks at
 * its neighbours in mData to decide on its header and divider.
 */
package com.solradex.android.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solradex.android.AppApplication;
import com.solradex.android.R;
import com.solradex.android.base.BaseFragmentActivity;
import com.solradex.android.common.Event;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.dialog.ShareDialog;
import com.solradex.android.helper.PicCoverActionUtils;
import com.solradex.android.helper.ShareHelper;
import com.solradex.android.model.Article;
import com.solradex.android.model.ArticleContent;
import com.solradex.android.model.ArticleHead;
import com.solradex.android.model.ArticleImage;
import com.solradex.android.model.Catalog;
import com.solradex.android.model.CommentBean;
import com.solradex.android.model.ShareBean;
import com.solradex.android.service.PlayService;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.LocationBean;
import com.solradex.common.model.UserBean;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.DistributionUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.NumberUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ArticleContentAdapter extends BaseMultiItemQuickAdapter<ArticleContent, BaseViewHolder> {

    /**
     * View type ids; each is registered with its layout in the constructor and must match the
     * itemType set on the ArticleContent items.
     */
    public static final int Article_HEADER = 0;
    public static final int Article_CONTENT = 1;
    public static final int Article_IMAGE = 2;
    public static final int Article_VOICE = 3;
    public static final int Article_SHARE = 4;
    public static final int Article_COMMENT = 5;

    public Activity mContext;
    public ArrayList<String> images = new ArrayList<>();
    /**
     * itemWidth is the screen width less 30dp; itemHeight starts at the golden-ratio height and is
     * rewritten by each image row whose size parses.
     */
    public int itemWidth;
    public int itemHeight;
    /**
     * Passed unchanged to the catalog screen opened from the header's author link.
     */
    public int which;
    /**
     * Source for the share row; until setArticle is called it stays null and the share buttons get
     * no listeners.
     */
    public Article article;
    /**
     * Holds the long-press action helper while it runs; its finish callback clears it again.
     */
    public PicCoverActionUtils picCoverActionUtils;

    public ArticleContentAdapter(Activity mContext, List<ArticleContent> data,int which) {
        super(data);
        this.mContext = mContext;
        addItemType(Article_HEADER, R.layout.listitem_article_header);
        addItemType(Article_CONTENT, R.layout.listitem_article_content);
        addItemType(Article_IMAGE, R.layout.listitem_article_image);
        addItemType(Article_VOICE, R.layout.listitem_article_voice);
        addItemType(Article_SHARE, R.layout.listitem_article_share);
        addItemType(Article_COMMENT, R.layout.listitem_article_comment);
        // Example: on a 1080px wide screen at density 3, 30dp is 90px, so itemWidth is 990 and
        // itemHeight is (int)(990 * 0.618) = 611.
        itemWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 30);
        itemHeight = (int) (itemWidth * 0.618);
        this.which = which;
    }

    public void setArticle(Article article){
        this.article = article;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ArticleContent articleContent) {
        // Captured at bind time and used by the comment row both for neighbour checks and for the
        // delete event.
        final int pos = holder.getAdapterPosition();
        switch (holder.getItemViewType()) {
            case Article_HEADER:
                TextView tvTitle = holder.getView(R.id.tvTitle);
                TextView tvAuthor = holder.getView(R.id.tvAuthor);
                TextView tvDate = holder.getView(R.id.tvDate);
                final TextView tvReadCount = holder.getView(R.id.tvReadCount);
                // The header view type implies an ArticleHead instance; the cast fails for any
                // other class.
                final ArticleHead articleHead = (ArticleHead) articleContent;
                tvAuthor.setText(articleHead.author);
                tvDate.setText(DateTimeUtils.strToDate(articleHead.createdate));
                tvTitle.setText(articleHead.title);
                tvReadCount.setText("浏览 " + articleHead.readcount);
                tvAuthor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a type there is no catalog to open, so the tap does nothing.
                        if (StringUtils.isNotBlank(articleHead.type)) {
                            Catalog catalog = new Catalog();
                            catalog.title = articleHead.author;
                            catalog.type = articleHead.type;
                            BaseFragmentActivity.toCatalogActivity(mContext, "article", catalog, which);
                        }
                    }
                });
                break;
            case Article_CONTENT:
                TextView tvContent = holder.getView(R.id.tvContent);

                tvContent.setText(articleContent.content);
                break;
            case Article_IMAGE:
                final ImageView ivCover = holder.getView(R.id.ivArticlePic);
                final ArticleImage articleImage = (ArticleImage) articleContent;
                // Width and height arrive as strings; a non-numeric value throws and is swallowed,
                // keeping the current itemHeight.
                try {
                    int w = Integer.valueOf(articleImage.width);
                    int h = Integer.valueOf(articleImage.height);
                    // Adding 0f forces float division. Example: 800 by 600 gives m = 0.75 and
                    // itemHeight (int)(990 * 0.75) = 742.
                    float m = h / (w + 0f);
                    // Non-positive sizes are skipped, which also keeps the infinite or NaN ratio
                    // from a zero width out of the height.
                    if (w > 0 && h > 0) {
                        itemHeight = (int) (itemWidth * m);
                    }
                } catch (Exception e) {
                }

                // The view is sized before loading so the image gets the same box Glide is asked
                // to fill.
                ivCover.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                GlideUtils.loadImage(mContext, articleImage.imgUrl, ivCover, itemWidth, itemHeight);
                ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Carries the image's own pos index, not the adapter position, together
                        // with the tapped view.
                        EventBus.getDefault().post(new Event.ClickPicEvent(articleImage.imgUrl, articleImage.pos,ivCover));

                    }
                });

                ivCover.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A fresh helper is made for each long press; the finish callback is
                        // attached after doAction has started it.
                        picCoverActionUtils = new PicCoverActionUtils(mContext, 0, 0, 0);
                        picCoverActionUtils.doAction(v, articleImage.imgUrl);
                        picCoverActionUtils.setDoActionCallback(new PicCoverActionUtils.DoActionCallback() {
                            @Override
                            public void onFinish() {
                                picCoverActionUtils = null;
                            }
                        });
                        // Returning true consumes the long press so the click listener does not
                        // also fire.
                        return true;
                    }
                });
                break;
            case Article_VOICE:
                TextView tvMusicName = holder.getView(R.id.tvMusicName);
                TextView tvMusicAuthor = holder.getView(R.id.tvMusicAuthor);
                final ImageView ivPlay = holder.getView(R.id.ivPlay);
                // The content is markup holding an mpvoice element; attr returns the attribute
                // from the first matching element that has it, or an empty string when none does.
                Document root = Jsoup.parse(articleContent.content);
                final String name = root.select("mpvoice").attr("name");
                final String play_length = root.select("mpvoice").attr("play_length");
                String time = "";
                long l = 0;
                // A missing or non-numeric length leaves l at 0, so no duration is shown.
                try{
                    l = Long.valueOf(play_length);
                }catch (Exception e){}
                // The length is divided by 1000 before formatting; for example 95000 becomes 95.
                if(l >0){
                    time = NumberUtils.formatTimeString(l/1000);
                }
                final String from = root.select("mpvoice").attr("from");
                String encode_fileId = root.select("mpvoice").attr("voice_encode_fileid");
                tvMusicName.setText(name);
                if (StringUtils.isNotBlank(time)) {
                    tvMusicAuthor.setText("来自：" + from + "  时长：" + time);
                } else {
                    tvMusicAuthor.setText("来自：" + from);
                }
                // Built from the encoded file id; the same string is the key compared with the
                // service's current playUrl.
                final String playUrl = "https://res.wx.qq.com/voice/getvoice?mediaid=" + encode_fileId ;
                // Shows the pause icon only when the service exists, is on this same URL and its
                // status is 3.
                ivPlay.setImageResource((AppApplication.appContext.getPlayService() != null && AppApplication.appContext.mPlayService.playUrl.equals(playUrl) && PlayService.status == 3) ? R.drawable.icon_pause : R.drawable.icon_play);
                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no play service the tap does nothing.
                        if (AppApplication.appContext.getPlayService() != null)
                            if (AppApplication.appContext.getPlayService() != null && AppApplication.appContext.mPlayService.playUrl.equals(playUrl)) {
                                // Same clip: for a status above 1 the icon is flipped first (pause
                                // for status 2, play otherwise) and doPP is called; for any lower
                                // status playback starts through doPlay.
                                if (PlayService.status > 1) {
                                    if (PlayService.status == 2) {
                                        ivPlay.setImageResource(R.drawable.icon_pause);
                                    } else {
                                        ivPlay.setImageResource(R.drawable.icon_play);
                                    }
                                    AppApplication.appContext.mPlayService.doPP();
                                } else {
                                    AppApplication.appContext.mPlayService.doPlay();
                                    ivPlay.setImageResource( R.drawable.icon_pause);
                                }
                            } else {
                                // Different clip: anything active with a status above 1 is stopped
                                // before this URL is played with its name and source.
                                if (PlayService.status > 1) {
                                    AppApplication.appContext.mPlayService.doStop();
                                }
                                AppApplication.appContext.mPlayService.playMusic(playUrl, name, from);
                                ivPlay.setImageResource(R.drawable.icon_pause) ;
                            }
                    }
                });
                break;
            case Article_SHARE:
                ImageView ivWeixinFriend = holder.getView(R.id.ivShareWeixinFriend);
                ImageView ivWeixinQuan = holder.getView(R.id.ivShareWeixinQuan);
                ImageView ivWeibo = holder.getView(R.id.ivShareWeibo);
                ImageView ivQzone = holder.getView(R.id.ivShareQzone);
                // The share bean is built once per bind and shared by all four button listeners.
                if (article != null) {
                    final ShareBean shareBean = ShareDialog.article2ShareBean(mContext, article);
                    ivWeixinFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each share button checks that its target app package is installed
                            // and otherwise ignores the tap.
                            if (AppUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                                //分享给微信好友
                                ShareHelper.shareArticle(mContext, shareBean, 0);
                            }
                        }
                    });
                    ivWeixinQuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isAppInstalled(mContext, "com.tencent.mm")){
                                ShareHelper.shareArticle(mContext, shareBean, 1);
                            }
                        }
                    });
                    ivWeibo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isAppInstalled(mContext, "com.sina.weibo")){
                                ShareHelper.shareArticleToWeibo(mContext, shareBean, 0);
                            }
                        }
                    });
                    ivQzone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isAppInstalled(mContext, "com.tencent.mobileqq")){
                                ShareHelper.shareArticleToQQ(mContext, shareBean, 1);
                            }
                        }
                    });
                }

                break;
            case Article_COMMENT:
                LinearLayout llCommentHeader = holder.getView(R.id.llCommentHeader);
                RelativeLayout rlComment = holder.getView(R.id.rlComment);
                // The comment section header shows only on the first comment of a run, judged by
                // the item just before it, so a comment row needs at least one item ahead of it.
                if (mData.get(pos - 1).itemType != Article_COMMENT) {
                    llCommentHeader.setVisibility(View.VISIBLE);
                } else {
                    llCommentHeader.setVisibility(View.GONE);
                }
                TextView tvComment = holder.getView(R.id.tvComment);
                TextView tvUserName = holder.getView(R.id.tvUserName);
                TextView tvTime = holder.getView(R.id.tvTime);
                TextView tvLocation = holder.getView(R.id.tvLocation);
                CircleImageView ivAvatar = holder.getView(R.id.ivAvatar);
                ImageView ivGender = holder.getView(R.id.ivGender);
                View viewLine = holder.getView(R.id.viewLine);
                int avatarSize = DisplayUtils.dip2px(mContext, 42);
                // The stored device location; when it is absent, the distance label is hidden.
                final LocationBean locationBean = LocalDataManager.getLocation(mContext);
                final CommentBean commentBean = (CommentBean) articleContent;
                final UserBean userBean = commentBean.user;

                // The divider is dropped only under the last item in the list.
                if (pos == mData.size() - 1) {
                    viewLine.setVisibility(View.GONE);
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                }
                // A reply is prefixed with the target's name; blank content leaves the text view
                // as it is.
                if (StringUtils.isNotBlank(commentBean.content)) {
                    if (StringUtils.isNotBlank(commentBean.toName)) {
                        tvComment.setText("回复" + commentBean.toName + ": " + commentBean.content);
                    } else {
                        tvComment.setText(commentBean.content);
                    }
                }
                // Gender "2" selects the female icon, any other value the male one.
                ivGender.setImageResource(userBean.userGender.equals("2") ? R.drawable.userinfo_icon_female : R.drawable.userinfo_icon_male);
                tvUserName.setText(userBean.userName);
                if (StringUtils.isNotBlank(commentBean.pubdate)) {
                    tvTime.setText(DateTimeUtils.getStandardDate2(commentBean.pubdate));
                }
                if (locationBean != null && StringUtils.isNotBlank(commentBean.location)) {
                    // The comment location is a JSON string parsed into a LocationBean, and the
                    // label shows its distance from the stored location.
                    tvLocation.setText(DistributionUtils.getDistance(locationBean, new Gson().fromJson(commentBean.location, LocationBean.class)));
                    tvLocation.setVisibility(View.VISIBLE);
                } else {
                    tvLocation.setVisibility(View.GONE);
                }

                GlideUtils.loadAvatarView(mContext, userBean.userHead, ivAvatar, avatarSize, avatarSize);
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
                rlComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the comment's author, matched by uid against the signed-in user,
                        // raises the delete event, which carries the position captured at bind
                        // time.
                        if (commentBean.user.uid == UserInfoDataManager.getUserInfo().uid) {
                            EventBus.getDefault().post(new Event.DelComment(pos));
                        }
                    }
                });
                break;
        }
    }

    /**
     * Avatar and name taps both route here; the body is empty, so they do nothing unless a
     * subclass overrides it.
     */
    public void toUserPage(CommentBean commentBean) {
    }
}
