/*
 * Renders one comment in a sectioned comment list that belongs to a given weiyu post.
 * onBindViewHolder fills name, avatar, time, gender and content from the comment at the position,
 * then attaches a long-press menu to copy the text or delete or report it, a row click that
 * reaches an external OnItemClickListener, and avatar and name clicks that open the author's page
 * through toUserPage. Deletion is not done here: it is posted on the default EventBus as an event
 * carrying the position, for a subscriber to handle.
 */
package me.quavitor.act.www.viewholder;

import PubStatic.Event;

import UmHttp.HttpUtil;

import UmModel.CommentBean;
import UmModel.LocationBean;
import UmModel.Weiyu;

import PrideVel.DateTimeUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;
import PrideVel.SystemUtils;
import PrideVel.ToastUtil;

import MivoLio.materialdialogs.MaterialDialog;
import MivoLio.pull.BaseViewHolder;
import MivoLio.pull.section.SectionData;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.mine.UserWeiyuListActivity;

public class CommentViewHolder extends BaseViewHolder {

    @Bind(R.id.ivAvatar)
    SimpleDraweeView ivAvatar;
    @Bind(R.id.tvUserName)
    TextView tvUserName;
    @Bind(R.id.ivGender)
    ImageView ivGender;
    @Bind(R.id.tvTime)
    TextView tvTime;
    @Bind(R.id.tvContent)
    TextView tvContent;
    @Bind(R.id.tvLocation)
    TextView tvLocation;

    /**
     * Each entry wraps its CommentBean in the t field; the bind position indexes this list
     * directly.
     */
    List<SectionData<CommentBean>> mDataList;
    Context mContext;
    Weiyu mWeiyu;
    LocationBean locationBean;
    HttpUtil httpUtil;

    public CommentViewHolder(Context context, Weiyu weiyu, List<SectionData<CommentBean>> dataList, View view) {
        super(view);
        this.mDataList = dataList;
        this.mContext = context;
        this.mWeiyu = weiyu;
        // The saved location is read from preferences once, when the holder is created.
        locationBean = PrefsUtil.getLocation(context);
        httpUtil = new HttpUtil(context);

    }

    @Override
    public void onBindViewHolder(final int position) {

        final CommentBean commentBean = mDataList.get(position).t;
        // Each field is written only when its value is non-blank, so a blank value leaves the
        // view's current content as it is.
        if (StringUtil.isNotBlank(commentBean.userName)) {
            tvUserName.setText(commentBean.userName);
        }
        if (StringUtil.isNotBlank(commentBean.userHead)) {
            ImageLoadUtil.loadImage(commentBean.userHead, ivAvatar, 90, 90);
        }
        if (StringUtil.isNotBlank(commentBean.pubdate)) {
            tvTime.setText(DateTimeUtil.getTime(mContext, commentBean.pubdate));
        }
        if (StringUtil.isNotBlank(commentBean.content)) {
            // A reply prefix is added only when the comment names a target other than the post's
            // author. For example, toName "A" on a post by "B" shows "回复A: text", while a reply to
            // "B" shows just the text. mWeiyu.userName must be non-null.
            if (StringUtil.isNotBlank(commentBean.toName) && !mWeiyu.userName.equals(commentBean.toName)) {
                tvContent.setText("回复" + commentBean.toName + ": " + commentBean.content);
            } else {
                tvContent.setText(commentBean.content);
            }
        }
        // Concatenating with "" turns the numeric uid into a string, so uid 42 matches a stored
        // "42"; getUid must not return null.
        final boolean isMe = PrefsUtil.getUid(mContext).equals("" + commentBean.uid);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The menu appears only for logged-in users. Returning false leaves the long press
                // unconsumed, so lifting the finger can still deliver the row click.
                if (SystemUtils.isLogin(mContext)) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                            .title(R.string.dialog_title)
                            .items("复制文本", isMe ? "删除" : "举报")
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // Index 0 is the copy item; any other index is the second
                                    // item, which deletes the user's own comment and shows a
                                    // message for anyone else's.
                                    switch (which) {
                                        case 0:
                                            StringUtil.copy(commentBean.content, mContext);
                                            break;
                                        default:
                                            if (isMe) {
                                                // The position is the one captured when this row was
                                                // bound.
                                                EventBus.getDefault().post(new Event.DelWyComment(position));
                                            } else {
                                                ToastUtil.showMessage(mContext, "该功能尚在开发中");
                                            }
                                            break;
                                    }
                                }
                            });
                    builder.show();
                }
                return false;
            }
        });

        // A userGender of "2" selects the female icon and any other value the male one; userGender
        // must be non-null.
        ivGender.setImageResource(commentBean.userGender.equals("2") ? R.drawable.userinfo_icon_female : R.drawable.userinfo_icon_male);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click does something only after setOnItemClick has supplied a listener
                // and only while the user is logged in.
                if (onItemClick != null && SystemUtils.isLogin(mContext)) {
                    onItemClick.onItemClick(position);
                }
            }
        });

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPage(commentBean, isMe);
            }
        });
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPage(commentBean, isMe);
            }
        });
    }

    //去个人主页
    public void toUserPage(CommentBean commentBean, boolean isMe) {
        // Type 2 opens the current user's own page and 4 another user's page; the comment's
        // profile fields are copied into a new Weiyu and passed along with the type.
        int type = isMe ? 2 : 4;
        Weiyu weiyu = new Weiyu();
        weiyu.uid = commentBean.uid;
        weiyu.userName = commentBean.userName;
        weiyu.userCover = commentBean.userCover;
        weiyu.userHead = commentBean.userHead;
        weiyu.wyCount = commentBean.wyCount;
        UserWeiyuListActivity.toUserWeiyuListActivity(mContext, weiyu, type);
    }

    /**
     * Left empty; row clicks reach callers through the onItemClick listener field instead.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * Null until setOnItemClick is called; the row click checks for null before using it.
     */
    OnItemClickListener onItemClick;

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Callback that receives only the position of the clicked comment row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
