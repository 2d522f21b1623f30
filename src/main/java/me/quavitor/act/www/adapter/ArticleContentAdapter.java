/*
 * Multi-type list adapter that draws an article as a run of rows: header, text paragraph, image,
 * embedded audio, share buttons and comments. The constructor maps each type constant to a layout
 * and computes the image width from the screen. convert switches on the view type and casts the
 * item to ArticleHead, ArticleImage or CommentBean where the type needs it. User actions leave the
 * adapter through EventBus events (image click, comment delete), static navigation and share
 * helpers, and the PlayService held by AppApplication. setArticle must run before share rows bind,
 * or those rows get no listeners.
 */
package me.quavitor.act.www.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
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

import me.quavitor.act.www.AppApplication;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseFragmentActivity;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.dialog.ShareDialog;
import me.quavitor.act.www.helper.PicCoverActionUtils;
import me.quavitor.act.www.helper.ShareHelper;
import me.quavitor.act.www.model.Article;
import me.quavitor.act.www.model.ArticleContent;
import me.quavitor.act.www.model.ArticleHead;
import me.quavitor.act.www.model.ArticleImage;
import me.quavitor.act.www.model.Catalog;
import me.quavitor.act.www.model.CommentBean;
import me.quavitor.act.www.model.ShareBean;
import me.quavitor.act.www.service.PlayService;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ArticleContentAdapter extends BaseMultiItemQuickAdapter<ArticleContent, BaseViewHolder> {
    /**
     * These values are the keys given to addItemType and matched in convert's switch; an item's
     * itemType selects both its layout and its branch.
     */
    public static final int Article_HEADER = 0;
    public static final int Article_CONTENT = 1;
    public static final int Article_IMAGE = 2;
    public static final int Article_VOICE = 3;
    public static final int Article_SHARE = 4;
    public static final int Article_COMMENT = 5;

    /**
     * Set through setArticle; read only when a share row is bound.
     */
    public Article article;
    public Activity mContext;
    /**
     * Passed unchanged to toCatalogActivity when the author name is tapped.
     */
    public int which;
    public ArrayList<String> images = new ArrayList<>();
    /**
     * Holds the long-press helper while it is active; its onFinish callback sets the field back to
     * null.
     */
    public PicCoverActionUtils picCoverActionUtils;
    /**
     * Screen width minus 30dp. For example, a 1080 px screen at density 3 gives 1080 - 90 = 990.
     */
    public int itemWidth;
    /**
     * Starts at 0.618 of itemWidth (990 gives 611). It is a field that each sized image
     * overwrites, so a later image without valid sizes reuses the last computed height.
     */
    public int itemHeight;

    public ArticleContentAdapter(Activity context, List<ArticleContent> data, int which) {
        super(data);
        this.mContext = context;
        addItemType(Article_HEADER, R.layout.listitem_article_header);
        addItemType(Article_CONTENT, R.layout.listitem_article_content);
        addItemType(Article_IMAGE, R.layout.listitem_article_image);
        addItemType(Article_VOICE, R.layout.listitem_article_voice);
        addItemType(Article_SHARE, R.layout.listitem_article_share);
        addItemType(Article_COMMENT, R.layout.listitem_article_comment);
        itemWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 30);
        itemHeight = (int)(itemWidth * 0.618);

        this.which = which;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ArticleContent item) {

        // Read by comment rows to check the previous item and the list end, and captured for the
        // DelComment event.
        final int pos = holder.getAdapterPosition();

        switch (holder.getItemViewType()) {
            case Article_HEADER:
                final TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
                final TextView tvAuthor = (TextView) holder.getView(R.id.tvAuthor);
                final TextView tvDate = (TextView) holder.getView(R.id.tvDate);
                final TextView tvReadCount = (TextView) holder.getView(R.id.tvReadCount);
                // Header items must be ArticleHead instances, or this cast throws.
                final ArticleHead articleHead = (ArticleHead) item;
                tvAuthor.setText(articleHead.author);
                tvDate.setText(DateTimeUtils.strToDate(articleHead.createdate));
                tvTitle.setText(articleHead.title);
                tvReadCount.setText("浏览 " + articleHead.readcount);

                tvAuthor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens a catalog only when the header has a type; the catalog takes
                        // the author as its title.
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
                final TextView tvContent = (TextView) holder.getView(R.id.tvContent);
                tvContent.setText(item.content);
                break;
            case Article_IMAGE:

                final ImageView ivCover = (ImageView) holder.getView(R.id.ivArticlePic);
                final ArticleImage articleImage = (ArticleImage) item;

                // Width and height arrive as strings; a parse failure is swallowed and leaves
                // itemHeight as it was.
                try {
                    int width = Integer.valueOf(articleImage.width).intValue();
                    int height = Integer.valueOf(articleImage.height).intValue();

                    // The + 0.0f forces float division. For example, width 600 and height 400 give
                    // a rate of 0.6667, so with itemWidth 990 the image becomes 660 px tall.
                    float rate = (height / (width + 0.0f));
                    // A zero width gives an infinite rate in float math; this check keeps that
                    // value out of itemHeight.
                    if (width > 0 && height > 0) {
                        itemHeight = (int)(itemWidth * rate);
                    }
                } catch (Exception e) {

                }

                // Fixes the view to the computed box, and Glide is asked for the same size.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                ivCover.setLayoutParams(layoutParams);

                GlideUtils.loadImage(mContext, articleImage.imgUrl, ivCover, itemWidth, itemHeight);
                ivCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Carries the image URL, the image's position within the article and the
                        // tapped view, so a receiver can open a viewer from it.
                        EventBus.getDefault().post(new Event.ClickPicEvent(articleImage.imgUrl, articleImage.pos, ivCover));
                    }
                });

                ivCover.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A new helper is created on each long press and kept in the field until
                        // its onFinish callback clears it.
                        picCoverActionUtils = new PicCoverActionUtils(mContext, 0, 0, 0);
                        picCoverActionUtils.doAction(v, articleImage.imgUrl);
                        picCoverActionUtils.setDoActionCallback(new PicCoverActionUtils.DoActionCallback() {
                            @Override
                            public void onFinish() {
                                picCoverActionUtils = null;
                            }
                        });
                        // Returning true consumes the long press, so Android does not also run the
                        // click listener.
                        return true;
                    }
                });
                break;
            case Article_VOICE:
                TextView tvMusicName = (TextView) holder.getView(R.id.tvMusicName);
                TextView tvMusicAuthor = (TextView) holder.getView(R.id.tvMusicAuthor);
                final ImageView ivPlay = (ImageView) holder.getView(R.id.ivPlay);


                // Voice rows hold HTML with an mpvoice element. Its name, play_length, from and
                // voice_encode_fileid attributes drive the whole row.
                Document doc = Jsoup.parse(item.content);
                final String name = doc.select("mpvoice").attr("name");
                final String play_length = doc.select("mpvoice").attr("play_length");
                long length = 0;
                String time = "";
                // A missing or non-numeric play_length leaves length at 0, and no duration is
                // shown. For example, 95000 is divided by 1000 and 95 is passed to
                // formatTimeString.
                try {
                    length = Long.valueOf(play_length);
                } catch (Exception e) {

                }
                if (length > 0) {
                    time = NumberUtils.formatTimeString(length / 1000);
                }
                final String from = doc.select("mpvoice").attr("from");
                String voice_encode_fileid = doc.select("mpvoice").attr("voice_encode_fileid");
                tvMusicName.setText(name);
                if (StringUtils.isNotBlank(time)) {
                    tvMusicAuthor.setText("来自：" + from + "  时长：" + time);
                } else {
                    tvMusicAuthor.setText("来自：" + from);
                }
                // This URL is the key compared with PlayService.playUrl to decide whether this row
                // is the current track.
                final String playUrl = "https://res.wx.qq.com/voice/getvoice?mediaid=" + voice_encode_fileid;

                // status 3: playing
                if (AppApplication.appContext.getPlayService() != null && AppApplication.appContext.mPlayService.playUrl.equals(playUrl) && PlayService.status == 3) {
                    ivPlay.setImageResource(R.drawable.icon_pause);
                } else {
                    ivPlay.setImageResource(R.drawable.icon_play);
                }
                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing until AppApplication has a play service.
                        if (AppApplication.appContext.getPlayService() != null) {
                            if (AppApplication.appContext.getPlayService() != null && AppApplication.appContext.mPlayService.playUrl.equals(playUrl)) {
                                // Same track: a status above 1 toggles through doPP, with the icon
                                // picked from the status before the toggle (2 gives pause, a
                                // higher value gives play). Otherwise doPlay starts the track.
                                if (PlayService.status > 1) {
                                    if (PlayService.status == 2) {
                                        ivPlay.setImageResource(R.drawable.icon_pause);
                                    } else {
                                        ivPlay.setImageResource(R.drawable.icon_play);
                                    }
                                    AppApplication.appContext.mPlayService.doPP();
                                } else {
                                    AppApplication.appContext.mPlayService.doPlay();
                                    ivPlay.setImageResource(R.drawable.icon_pause);
                                }
                            } else {
                                // Different track: any active playback is stopped first, then this
                                // URL starts with its name and source.
                                if (PlayService.status > 1) {
                                    AppApplication.appContext.mPlayService.doStop();
                                }
                                AppApplication.appContext.mPlayService.playMusic(playUrl, name, from);
                                ivPlay.setImageResource(R.drawable.icon_pause);
                            }
                        }
                    }
                });


                break;
            case Article_SHARE:
                ImageView ivShareWeixinFriend = (ImageView) holder.getView(R.id.ivShareWeixinFriend);
                ImageView ivShareWeixinQuan = (ImageView) holder.getView(R.id.ivShareWeixinQuan);
                ImageView ivShareWeibo = (ImageView) holder.getView(R.id.ivShareWeibo);
                ImageView ivShareQzone = (ImageView) holder.getView(R.id.ivShareQzone);

                // Without an article, no listener is set on the share buttons. The ShareBean is
                // built once per bind and shared by all four buttons.
                if (article != null) {


                    final ShareBean shareBean = ShareDialog.article2ShareBean(mContext, article);

                    ivShareWeixinFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each share button does nothing unless its target app's package is
                            // installed. The two buttons that share a helper differ only in the
                            // int argument, 0 or 1.
                            if (AppUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                                ShareHelper.shareArticle(mContext, shareBean, 0);
                            }
                        }
                    });
                    ivShareWeixinQuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                                ShareHelper.shareArticle(mContext, shareBean, 1);
                            }
                        }
                    });
                    ivShareWeibo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isAppInstalled(mContext, "com.sina.weibo")) {
                                ShareHelper.shareArticleToWeibo(mContext, shareBean, 0);
                            }
                        }
                    });
                    ivShareQzone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isAppInstalled(mContext, "com.tencent.mobileqq")) {
                                ShareHelper.shareArticleToQQ(mContext, shareBean, 1);
                            }
                        }
                    });
                }
                break;
            case Article_COMMENT:

                final LinearLayout llCommentHeader = (LinearLayout) holder.getView(R.id.llCommentHeader);
                final RelativeLayout rlComment = (RelativeLayout) holder.getView(R.id.rlComment);
                // Only the first comment in a run shows the section header, because it is shown
                // only when the row above is not a comment. This reads pos - 1, so a comment row
                // needs some row above it.
                if (mData.get(pos - 1).itemType != Article_COMMENT) {
                    llCommentHeader.setVisibility(View.VISIBLE);
                } else {
                    llCommentHeader.setVisibility(View.GONE);
                }
                TextView tvComment = (TextView) holder.getView(R.id.tvComment);
                TextView tvUserName = (TextView) holder.getView(R.id.tvUserName);
                TextView tvTime = (TextView) holder.getView(R.id.tvTime);
                TextView tvLocation = (TextView) holder.getView(R.id.tvLocation);
                CircleImageView ivAvatar = (CircleImageView) holder.getView(R.id.ivAvatar);
                ImageView ivGender = (ImageView) holder.getView(R.id.ivGender);
                View viewLine = (View) holder.getView(R.id.viewLine);

                // Avatar size, 42dp in pixels, used for both sides.
                int dip = DisplayUtils.dip2px(mContext, 42);

                // May be null; in that case the distance label is hidden.
                final LocationBean myLocation = LocalDataManager.getLocation(mContext);

                final CommentBean commentBean = (CommentBean) item;
                final UserBean user = commentBean.user;

                // The divider is hidden only on the last row of the whole list.
                viewLine.setVisibility(pos == mData.size() - 1 ? View.GONE : View.VISIBLE);

                if (StringUtils.isNotBlank(commentBean.content)) {
                    if (StringUtils.isNotBlank(commentBean.toName)) {
                        // Replies prefix the target's name. For example, toName A and content hi
                        // give 回复A: hi.
                        tvComment.setText("回复" + commentBean.toName + ": " + commentBean.content);
                    } else {
                        tvComment.setText(commentBean.content);
                    }
                }
                // A userGender of "2" picks the female icon and any other value the male icon;
                // user and userGender must not be null.
                ivGender.setImageResource(user.userGender.equals("2") ? R.drawable.userinfo_icon_female : R.drawable.userinfo_icon_male);
                tvUserName.setText(user.userName);

                if (StringUtils.isNotBlank(commentBean.pubdate)) {
                    tvTime.setText(DateTimeUtils.getStandardDate2(commentBean.pubdate));
                }
                if (myLocation != null && StringUtils.isNotBlank(commentBean.location)) {
                    // The comment's location is a JSON string that Gson parses into a
                    // LocationBean; the distance is measured from the stored device location.
                    tvLocation.setText(DistributionUtils.getDistance(myLocation, new Gson().fromJson(commentBean.location, LocationBean.class)));
                    tvLocation.setVisibility(View.VISIBLE);
                } else {
                    tvLocation.setVisibility(View.GONE);
                }

                GlideUtils.loadAvatarView(mContext, user.userHead, ivAvatar, dip, dip);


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
                       // The comment's position is posted for deletion only when the comment
                       // author's uid equals the signed-in user's uid.
                       if (commentBean.user.uid == UserInfoDataManager.getUserInfo().uid) {
                           EventBus.getDefault().post(new Event.DelComment(pos));
                       }
                    }
                });
                break;
        }
    }


    public void toUserPage(CommentBean commentBean) {

    }
}
