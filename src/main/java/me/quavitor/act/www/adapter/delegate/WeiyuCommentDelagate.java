/*
 * Binds feed rows of item type 8, which are comments on a post: the text, with a reply prefix when
 * it answers someone, the commenter's avatar, name, gender and time. Tapping the avatar or the
 * name opens that user's page. Tapping the row posts a delete event, but only when the comment
 * belongs to the logged-in user. The actual removal is left to whichever EventBus subscriber
 * handles that event.
 */
package me.quavitor.act.www.adapter.delegate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.model.WeiyuComment;
import me.quavitor.act.www.ui.user.UserPageActivity;

public class WeiyuCommentDelagate implements ItemViewDelegate<Weiyu> {

    private Context mContext;
    private int avatarWidth;

    /**
     * Only the context is kept, and the avatar size is 42dp in pixels, used for both dimensions.
     */
    public WeiyuCommentDelagate(Context mContext, int weiyuListType, List<Weiyu> mData) {
        this.mContext = mContext;
        avatarWidth = DisplayUtils.dip2px(this.mContext, 42);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weiyu_item_comment;
    }

    @Override
    public boolean isForViewType(Weiyu item, int position) {
        // Rows of type 8 are cast to WeiyuComment in convert, so any item carrying this type must
        // be a WeiyuComment instance or binding throws a ClassCastException.
        return item.itemType == 8;
    }

    @Override
    public void convert(ViewHolder holder, Weiyu item, final int position) {
        RelativeLayout layout = holder.getView(R.id.rlComment);
        TextView tvContent = holder.getView(R.id.tvContent);
        TextView tvUserName = holder.getView(R.id.tvUserName);
        TextView tvTime = holder.getView(R.id.tvTime);
        TextView tvLocation = holder.getView(R.id.tvLocation);
        CircleImageView ivAvatar = holder.getView(R.id.ivAvatar);
        ImageView ivGender = holder.getView(R.id.ivGender);
        final WeiyuComment weiyuComment = (WeiyuComment) item;
        final UserBean userBean = weiyuComment.user;

        if (StringUtils.isNotBlank(weiyuComment.content)) {
            // When toName is set, the text reads as a reply. A toName of A and content of B
            // display as "回复A: B".
            if (StringUtils.isNotBlank(weiyuComment.toName)) {
                tvContent.setText("回复" + weiyuComment.toName + ": " + weiyuComment.content);
            } else{
                tvContent.setText(weiyuComment.content);
            }
        }

        // A gender value of "2" selects the female icon; every other value selects the male icon.
        ivGender.setImageResource(userBean.userGender.equals("2")?R.drawable.userinfo_icon_female:R.drawable.userinfo_icon_male);
        tvUserName.setText(userBean.userName);

        if (StringUtils.isNotBlank(weiyuComment.pubdate)) {
            tvTime.setText(DateTimeUtils.getStandardDate2(weiyuComment.pubdate));
        }

        // Only the author of a comment may delete it
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid check runs at tap time against the current user. The event carries only
                // the adapter position, so the subscriber must look up the comment by that index.
                if(weiyuComment.user.uid == UserInfoDataManager.getUserInfo().uid){
                    EventBus.getDefault().post(new Event.DelComment(position));
                }
            }
        });

        // Comments never show a location; the view is hidden on every bind.
        tvLocation.setVisibility(View.GONE);

        // A stored head image is turned into a 42dp-square URL by CommonValue.getImageUrl; without
        // one, the bundled empty avatar is shown.
        if (StringUtils.isNotBlank(userBean.userHead)) {
            GlideUtils.loadAvatarView(mContext, CommonValue.getImageUrl(userBean.userHead, avatarWidth, avatarWidth), ivAvatar, avatarWidth, avatarWidth);
        } else {
            GlideUtils.loadImage(mContext, R.drawable.empty_avatar_user, ivAvatar);
        }

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPageActivity(userBean);
            }
        });

        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPageActivity(userBean);
            }
        });
    }

    /**
     * UserPageActivity receives the user's uid under the "userid" extra, the same key the content
     * delegate uses.
     */
    public void toUserPageActivity(UserBean userBean) {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", userBean.uid);
        mContext.startActivity(intent);
    }
}
