/*
 * Binds rows whose item type is 8 to a comment line. Each item is treated as a WeiyuComment that
 * carries the commenting user, an optional reply target and a publish time. Unlike the article and
 * book rows, this class implements the item delegate directly instead of extending the content
 * delegate, so it has no like button or presenter. Tapping the avatar or the name opens that
 * user's page. Tapping the row posts an EventBus DelComment event with the row position, but only
 * when the comment belongs to the signed-in user.
 */
package com.solradex.android.adapter.delegate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.common.Event;
import com.solradex.android.model.Weiyu;
import com.solradex.android.model.WeiyuComment;
import com.solradex.android.ui.user.UserPageActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserBean;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.CircleImageView;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description:微语评论
 */
public class WeiyuCommentDelagate implements ItemViewDelegate<Weiyu> {
    private Context mContext;
    private int avatarWidth;
    public WeiyuCommentDelagate(Context mContext, int weiyuType, List<Weiyu> datas) {
        this.mContext=mContext;
        // Avatars are requested and shown as a 42dp square, the same size as the content rows.
        this.avatarWidth=DisplayUtils.dip2px(this.mContext, 42);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weiyu_item_comment;
    }

    @Override
    public boolean isForViewType(Weiyu item, int position) {
        return item.itemType == 8;
    }

    @Override
    public void convert(ViewHolder holder, final Weiyu weiyu, final int position) {
        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.rlComment);
        TextView contentTxv = (TextView) holder.getView(R.id.tvContent);
        TextView userNameTxv = (TextView) holder.getView(R.id.tvUserName);
        TextView timeTxv = (TextView) holder.getView(R.id.tvTime);
        TextView cityTxv = (TextView) holder.getView(R.id.tvLocation);
        CircleImageView iconImv = (CircleImageView) holder.getView(R.id.ivAvatar);
        ImageView genderImv=(ImageView) holder.getView(R.id.ivGender);
        // The cast requires every itemType 8 item in the list to be a WeiyuComment; any other
        // Weiyu here throws ClassCastException.
        final WeiyuComment weiyuComment=(WeiyuComment)weiyu;

        final UserBean user=weiyuComment.user;

        if (StringUtils.isNotBlank(weiyuComment.content)) {
            // A reply names its target first. For example, toName "A" with content "ok" shows the
            // reply prefix followed by "A: ok".
            if(StringUtils.isNotBlank(weiyuComment.toName)){
                contentTxv.setText("回复"+weiyuComment.toName+": "+weiyuComment.content);
            }else {
                contentTxv.setText(weiyuComment.content);
            }
        }
        // A gender value of "2" selects the female icon, and any other value shows the male one.
        genderImv.setImageResource(user.userGender.equals("2")?R.drawable.userinfo_icon_female:R.drawable.userinfo_icon_male);
        userNameTxv.setText(user.userName);
        if (StringUtils.isNotBlank(weiyuComment.pubdate)) {
            timeTxv.setText(DateTimeUtils.getStandardDate3(weiyuComment.pubdate));
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the comment's own author triggers the delete event; taps by anyone else do
                // nothing.
                if(weiyuComment.user.uid== UserInfoDataManager.getUserInfo().uid){
                    EventBus.getDefault().post(new Event.DelComment(position));
                }
            }
        });
        // The location line is hidden for comments.
        cityTxv.setVisibility(View.GONE);

        // CommonValue builds the avatar URL from the stored head and the 42dp size. A blank head
        // falls back to the empty-avatar drawable.
        if (StringUtils.isNotBlank(user.userHead)) {
            GlideUtils.loadAvatarView(mContext, CommonValue.getImageUrl(user.userHead,avatarWidth,avatarWidth), iconImv,avatarWidth,avatarWidth);
        } else {
            GlideUtils.loadImage(mContext, R.drawable.empty_avatar_user, iconImv);
        }

        iconImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserPageActivity(user);
            }
        });
        userNameTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserPageActivity(user);
            }
        });
    }
    /**
     * Opens the profile screen, which receives the user's uid under the key "userid".
     */
    public void toUserPageActivity(UserBean user){
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", user.uid);
        mContext.startActivity(intent);
    }
}
