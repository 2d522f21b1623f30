/*
 * Binds two kinds of rows, posted sentences and their comments, into a multi-type list whose
 * layout is chosen per row by the WORD and COMMENT view types. convert fills the views shared by
 * both layouts first, then branches on the view type and wires click handlers that hand work to a
 * WordMoreHelper built for that row's item. The screen value passed to the constructor decides
 * which badges, dividers, truncation and navigation apply, and dataUid, set separately, marks the
 * author in comment rows. Like and upvote taps flip the item's own fields in place and redraw only
 * the touched views, so the bound data stays the source of truth.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.helper.AnimHelper;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.MyLinkMovementMethod;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.common.MyEnums;
import me.quavitor.act.www.helper.StringSpanHelper;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.helper.WordMoreHelper;
import me.quavitor.act.www.helper.ZanAnimator;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.model.WordComment;
import me.quavitor.act.www.ui.user.FavWordActivity;
import me.quavitor.act.www.ui.word.WordDetailActivity;

/**
 * 句子详情的适配器
 */

public class WordDetailAdapter extends BaseMultiItemQuickAdapter<WordBean,BaseViewHolder>{

    /**
     * Screen this list is shown on; it selects between detail-page behaviour, list behaviour and
     * the sorted section headers used for albums and tags.
     */
    private MyEnums.WordFrom mFrom;
    private Context mContext;
    /**
     * Pixel sizes computed once in the constructor and reused for every image URL and layout, so
     * rows do not measure the screen again.
     */
    private int avatarWidth;
    private int imageWidth;
    private int imageHeight;
    /**
     * User id compared with each comment's author and reply target; it stays 0 until setDataUid is
     * called, so no comment is marked as the author's before then.
     */
    private int dataUid;
    /**
     * View type codes that addItemType maps to item_word and item_comment in the constructor.
     */
    public static final int WORD = 0;
    public static final int COMMENT = 1;

    public WordDetailAdapter(Context context,List<WordBean> mData,MyEnums.WordFrom mFrom) {
        super(mData);
        addItemType(WORD, R.layout.item_word);
        addItemType(COMMENT, R.layout.item_comment);
        this.mFrom = mFrom;
        mContext = context;
        // Image width is the screen width minus 24 dp, matching the 12 dp left and right margins
        // set on the picture later; height keeps a 4:3 ratio. For example, if 24 dp comes to 72 px
        // on a 1080 px screen, the width is 1008 and the height is 756.
        imageWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 24);
        avatarWidth = DisplayUtils.dip2px(mContext,36);
        imageHeight = imageWidth * 3/4;
    }


    /**
     * Should be set before rows are bound, since comment rows read dataUid at bind time to add the
     * author prefix and to choose how replies are drawn.
     */
    public void setDataUid(int dataUid) {
        this.dataUid = dataUid;
    }

    /**
     * Called for each bound row with a recycled holder, so every view state (visibility, text,
     * listeners) is set on each branch to avoid leftovers from a previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, final WordBean item) {
        // A fresh helper per bind ties every listener below to this row's item rather than to
        // whatever item the holder shows later.
        final WordMoreHelper wordMoreHelper = new WordMoreHelper(mContext, item);
        // These six views are looked up before the type switch, so both item layouts are expected
        // to contain them.
        final TextView tvUserName = helper.getView(R.id.tvUserName);
        final TextView tvContent = helper.getView(R.id.tvContent);
        final ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        final TextView tvSort = helper.getView(R.id.tvSort);
        final TextView tvTime = helper.getView(R.id.tvTime);
        final View lineView = helper.getView(R.id.line);
        tvUserName.setText(item.nickname);
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wordMoreHelper.toUserPage(item.uid);
            }
        });
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wordMoreHelper.toUserPage(item.uid);
            }
        });
        switch (helper.getItemViewType()){
            case WORD:
                // Position captured at bind time; the more-dialog and the divider and header
                // choices below all use this value.
                final int position = helper.getAdapterPosition();
                final LinearLayout rlMain = helper.getView(R.id.rlMain);
                final View dividerBg = helper.getView(R.id.dividerBg);
                final ImageView ivMore = helper.getView(R.id.ivMore);
                final ImageView ivLike = helper.getView(R.id.ivLike);
                final ImageView ivOrigin = helper.getView(R.id.ivOrigin);
                final ImageView ivPic = helper.getView(R.id.ivPic);
                final RelativeLayout rlLike = helper.getView(R.id.rlLike);
                final TextView tvTag = helper.getView(R.id.tvTag);
                final TextView tvLike = helper.getView(R.id.tvLike);
                final TextView tvShare = helper.getView(R.id.tvShare);
                final TextView tvComment = helper.getView(R.id.tvComment);
                final TextView tvPostCard = helper.getView(R.id.tvPostCard);
                final TextView tvAuthor = helper.getView(R.id.tvAuthor);
                final TextView tvDesc = helper.getView(R.id.tvDesc);
                final TextView tvSource = helper.getView(R.id.tvSource);

                GlideUtils.loadAvatarView(mContext, CommonValue.getImageUrl(item.getAvatar(),avatarWidth,avatarWidth), ivAvatar, 2);
                ivLike.setImageResource(item.liked == 1 ? R.drawable.ic_faved : R.drawable.ic_fav);
                tvComment.setText(StringUtils.getCount(item.commentnum));
                tvLike.setText(StringUtils.getCount(item.likenum));
                // A stored "isNoPic" preference, read as false when absent, hides every picture;
                // otherwise the picture gets the fixed size and margins from the constructor and
                // is shown only when pic is not blank.
                if (!(boolean) SPUtil.get(mContext, "isNoPic", false)) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    int margin = DisplayUtils.dip2px(mContext, 6f);
                    params.setMargins(2 * margin, margin / 2, 2 * margin, margin);
                    ivPic.setLayoutParams(params);
                    if (StringUtils.isNotBlank(item.pic)) {
                        ivPic.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(mContext, CommonValue.getImageUrl(item.getPic(), imageWidth, imageHeight), ivPic);
                        ivPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                wordMoreHelper.clickPic(item.getPic(), ivPic);
                            }
                        });
                    } else {
                        ivPic.setVisibility(View.GONE);
                    }
                } else {
                    ivPic.setVisibility(View.GONE);
                }
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts the share request with the same picture dimensions used in the
                        // list.
                        EventBus.getDefault().post(new Event.ShareWordEvent(item,imageWidth,imageHeight));
                    }
                });
                tvDesc.setText(item.getDescpt());
                // On the originals screen the badge is hidden; elsewhere it shows when original is
                // 1, and tapping it opens that user's original sentences with type -1 and a title
                // meaning "<nickname>'s original sentences".
                if (mFrom == MyEnums.WordFrom.ORIGINAL) {
                    ivOrigin.setVisibility(View.GONE);
                } else {
                    ivOrigin.setVisibility(item.original == 1 ? View.VISIBLE : View.GONE);
                    ivOrigin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, FavWordActivity.class);
                            intent.putExtra("userid", item.uid);
                            intent.putExtra("type", -1);
                            intent.putExtra("title", item.nickname + "的原创句子");
                            mContext.startActivity(intent);
                        }
                    });
                }

                tvComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                            // On the detail screen the context is cast to WordDetailActivity, so
                            // this adapter must be created with that activity whenever mFrom is
                            // WORD_DETAIL; other screens open the detail page with a "comment"
                            // marker instead.
                            if (mFrom == MyEnums.WordFrom.WORD_DETAIL) {
                                ((WordDetailActivity) mContext).sendToComment();
                            } else {
                                Intent intent = new Intent(mContext, WordDetailActivity.class);
                                intent.putExtra("data", item);
                                intent.putExtra("from", "comment");
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });

                // A blank content still sets an empty string so a recycled view does not keep an
                // older sentence.
                if (StringUtils.isNotBlank(item.content)) {
                    tvContent.setText(item.content);
                } else {
                    tvContent.setText("");
                }
                if (StringUtils.isNotBlank(item.author)) {
                    tvAuthor.setText(StringUtils.toTag(item.author));
                    tvAuthor.setVisibility(View.VISIBLE);
                } else {
                    tvAuthor.setVisibility(View.GONE);
                }
                if (StringUtils.isNotBlank(item.tagName)) {
                    tvTag.setText(StringUtils.toTag(item.tagName));
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }
                if (StringUtils.isNotBlank(item.source)) {
                    tvSource.setText(StringUtils.toTag(item.source));
                    tvSource.setVisibility(View.VISIBLE);
                } else {
                    tvSource.setVisibility(View.GONE);
                }
                tvTime.setText(DateTimeUtils.getStandardDate3(item.createtime));
                // The helper receives 1 for a tag tap, 2 for an author tap and 3 for a source tap.
                tvTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wordMoreHelper.toTagPage(1);
                    }
                });
                tvAuthor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wordMoreHelper.toTagPage(2);
                    }
                });
                tvSource.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wordMoreHelper.toTagPage(3);
                    }
                });
                rlLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Liking requires a login; the helper reports success through the
                        // callback, and only then is the local state changed.
                        if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                            wordMoreHelper.favWord(new WordMoreHelper.FavWordResult() {
                                @Override
                                public void onSuccess(int value) {
                                    // 1 - liked flips 0 to 1 and 1 to 0; the count then moves by
                                    // the value the callback reports, for example likenum 5 with
                                    // value 1 becomes 6 when liking and 4 when unliking.
                                    item.liked = 1 - item.liked;
                                    AnimHelper.with(new ZanAnimator())
                                            .duration(800)
                                            .playOn(ivLike);
                                    ivLike.setImageResource(item.liked == 1 ? R.drawable.ic_faved : R.drawable.ic_fav);
                                    if (item.liked == 1) {
                                        item.likenum += value;
                                    } else {
                                        item.likenum -= value;
                                    }
                                    tvLike.setText(StringUtils.getCount(item.likenum));
                                    // Broadcasts the changed item on the default bus after the
                                    // local redraw.
                                    EventBus.getDefault().post(new Event.UpdateWordEvent(item));
                                }
                            });
                        }
                    }
                });
                ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                            wordMoreHelper.openMoreDialog(mFrom,position);
                        }
                    }
                });
                // Detail screen: a long press on the text opens the copy dialog and returns false,
                // so the press is not reported as consumed. Other screens: the whole row opens the
                // detail page and the text is cut to six lines.
                if (mFrom == MyEnums.WordFrom.WORD_DETAIL) {
                    tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            wordMoreHelper.openCopyDialog();
                            return false;
                        }
                    });
                } else {
                    rlMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wordMoreHelper.toDetailPage();
                        }
                    });
                    tvContent.setMaxLines(6);
                }
                // For albums and tags the rows are grouped by sortType under a header reading
                // "latest sentences" (0) or "featured sentences" (otherwise). Position 0 never has
                // a header, position 1 always does, and later rows show one only when the data
                // entries at position - 2 and position - 1 differ, e.g. at position 4 entries 2
                // and 3 are compared.
                if (mFrom == MyEnums.WordFrom.ALBUM || mFrom == MyEnums.WordFrom.TAGS) {
                    // Here the divider is hidden at position mData.size(); with 10 items that is
                    // position 10.
                    dividerBg.setVisibility(position == mData.size() ? View.GONE : View.VISIBLE);
                    if (position == 0) {
                        tvSort.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                    } else if (position == 1){
                        tvSort.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                        tvSort.setText(item.sortType == 0 ? "最新句子" : "精彩句子");
                    } else if (mData.size() > 1 && mData.get(position - 2).sortType != mData.get(position - 1).sortType) {
                        tvSort.setVisibility(View.VISIBLE);
                        lineView.setVisibility(View.VISIBLE);
                        tvSort.setText(item.sortType == 0 ? "最新句子" : "精彩句子");
                    } else {
                        tvSort.setVisibility(View.GONE);
                        lineView.setVisibility(View.GONE);
                    }
                } else {
                    // The detail screen never shows the divider; other screens hide it only at
                    // position mData.size() - 1, the last data index.
                    if (mFrom == MyEnums.WordFrom.WORD_DETAIL) {
                        dividerBg.setVisibility(View.GONE);
                    } else {
                        dividerBg.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
                    }
                    lineView.setVisibility(View.GONE);
                }
                break;
            case COMMENT:
                final int pos = helper.getAdapterPosition();
                // Comment rows must hold WordComment instances, since the item is cast without a
                // check.
                final WordComment wordComment = (WordComment) item;
                final RelativeLayout rlZan = helper.getView(R.id.rlZan);
                final TextView tvZanNum = helper.getView(R.id.tvZanNum);
                final ImageView ivZan = helper.getView(R.id.ivZan);
                // The separator line is hidden on the row whose position equals mData.size() - 1.
                lineView.setVisibility(pos == mData.size() - 1 ? View.GONE : View.VISIBLE);
                // When the commenter is the dataUid user, the time is prefixed with a marker
                // meaning "(author)".
                boolean uid = dataUid == wordComment.uid;
                GlideUtils.loadAvatarView(mContext,CommonValue.getImageUrl(wordComment.getAvatar(),avatarWidth,avatarWidth), (ImageView) helper.getView(R.id.ivAvatar),2);
                tvTime.setText((uid ? "(作者) " : "") + DateTimeUtils.getStandardDate(wordComment.createtime));
                // Replies aimed at the dataUid user show plain text; replies naming someone else
                // get the styled text from StringSpanHelper, and comments with no target name fall
                // back to plain text.
                if (dataUid == wordComment.toId) {
                    tvContent.setText(wordComment.content);
                } else {
                    if (StringUtils.isNotBlank(wordComment.toName)) {
                        tvContent.setText(StringSpanHelper.getComment(mContext, wordComment));
                    } else {
                        tvContent.setText(wordComment.content);
                    }
                }
                // Set on every bind so any link spans in the comment text can react to taps.
                tvContent.setMovementMethod(MyLinkMovementMethod.getInstance());
                tvZanNum.setText(StringUtils.getCount(wordComment.zanNum));
                // Upvoted comments (zaned 1) use the link colour and the zr icon; others use grey
                // text and zp.
                tvZanNum.setTextColor(ContextCompat.getColor(mContext, wordComment.zaned == 1 ? R.color.link : R.color.gray_text));
                ivZan.setImageResource(wordComment.zaned == 1 ? R.drawable.zr : R.drawable.zp);
                rlZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike liking a sentence, upvoting a comment is not gated by the login
                        // check here; on success the count moves by the reported value and the
                        // colour, icon and animation are refreshed.
                        wordMoreHelper.zanComment(new WordMoreHelper.FavWordResult() {
                            @Override
                            public void onSuccess(int value) {
                                wordComment.zaned = 1 - wordComment.zaned;
                                if (wordComment.zaned == 1) {
                                    wordComment.zanNum += value;
                                } else {
                                    wordComment.zanNum -= value;
                                }
                                tvZanNum.setText(StringUtils.getCount(wordComment.zanNum));
                                tvZanNum.setTextColor(ContextCompat.getColor(mContext, wordComment.zaned == 1 ? R.color.link : R.color.gray_text));
                                ivZan.setImageResource(wordComment.zaned == 1 ? R.drawable.zr : R.drawable.zp);
                                AnimHelper.with(new ZanAnimator())
                                        .duration(800)
                                        .playOn(ivZan);
                            }
                        });
                    }
                });
                // Rows at position 0 get no section header and no reply handler. At position 1 the
                // header always shows; further on it shows only when the entries at pos - 1 and
                // pos - 2 differ, e.g. at pos 5 entries 4 and 3 are compared. The text reads
                // "latest comments" when the entry at pos - 1 has sortType 0, else "featured
                // comments".
                if (pos >= 1) {
                    if (pos != 1 && mData.get(pos - 1).sortType == mData.get(pos - 2).sortType) {
                        tvSort.setVisibility(View.GONE);
                    } else {
                        tvSort.setVisibility(View.VISIBLE);
                        if (mData.get(pos - 1).sortType == 0) {
                            tvSort.setText("最新评论");
                        } else {
                            tvSort.setText("精彩评论");
                        }
                    }
                    // The reply handler posts a ReplyEvent holding the row's adapter position.
                    helper.getView(R.id.reply).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row's position now: rows shift when a new comment is inserted.
                            EventBus.getDefault().post(new Event.ReplyEvent(helper.getAdapterPosition()));
                        }
                    });
                }
                break;

        }
    }
}
