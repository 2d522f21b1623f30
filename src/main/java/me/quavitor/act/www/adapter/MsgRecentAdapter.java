/*
 * Binds recent chat contacts into rows with avatar, name, last message, time and an unread badge.
 * Each contact's unread count lives in shared preferences under "unreadNum_" plus the uid, and
 * opening the chat resets it to 0 and hides the badge. Name and avatar are refreshed from the
 * cached user page info when it is present. A tap on a contact with a positive uid opens
 * ImListActivity with both users serialized as JSON.
 */
package me.quavitor.act.www.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.model.RecentContactInfo;
import com.solradex.im.ui.ImListActivity;

import java.util.List;

import me.quavitor.act.www.R;

public class MsgRecentAdapter extends BaseQuickAdapter<RecentContactInfo, BaseViewHolder> {
    int width;

    public MsgRecentAdapter(List<RecentContactInfo> recentContactInfos) {
        super(R.layout.item_recent, recentContactInfos);
    }

    @Override
    protected void convert(BaseViewHolder holder, final RecentContactInfo item) {
        // 45dp avatar size in pixels, recomputed on each bind from the adapter's context.
        width = DisplayUtils.dip2px(mContext, 45);
        LinearLayout llMain = holder.getView(R.id.llMain);
        final TextView tvNum = holder.getView(R.id.tvNum);
        UserInfo pageInfo = UserInfoDataManager.getUserPageInfo(item.uid);
        // A missing key reads as 0, which hides the badge.
        int unreadNum = (int) SPUtil.get(mContext, "unreadNum_" + item.uid, 0);
        if (unreadNum > 0) {
            tvNum.setText(unreadNum + "");
            tvNum.setVisibility(View.VISIBLE);
        } else {
            tvNum.setVisibility(View.GONE);
        }
        // Writes the cached name and avatar back into the item, so the avatar load, the name set
        // below and the click fallback all use the fresher values.
        if (pageInfo != null) {
            item.name = pageInfo.userName;
            item.avatar = pageInfo.userHead;
        }
        holder.setVisible(R.id.dividerLine, holder.getAdapterPosition() < mData.size());
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.uid > 0) {
                    Intent intent = new Intent(mContext, ImListActivity.class);
                    intent.putExtra("user", new Gson().toJson(UserInfoDataManager.getUserInfo()));
                    intent.putExtra("_id", item._id);
                    UserInfo touser = UserInfoDataManager.getUserPageInfo(item.uid);
                    // When no cached page info exists, the chat partner is built from the row's
                    // own uid, avatar and name.
                    if (touser == null) {
                        touser = new UserInfo();
                        touser.uid = item.uid;
                        touser.userHead = item.avatar;
                        touser.userName = item.name;
                    }
                    // Cleared before launching so the badge is already gone when the user returns
                    // to this list.
                    SPUtil.put(mContext, "unreadNum_" + item.uid, 0);
                    tvNum.setVisibility(View.GONE);
                    intent.putExtra("touser", new Gson().toJson(touser));
                    mContext.startActivity(intent);
                }
            }
        });
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        if (StringUtils.isNotBlank(item.avatar)) {
            String s = BaseCommonValue.getImageUrl(item.avatar, width, width);
            GlideUtils.loadImage(mContext, s, ivAvatar, 5);
        }
        holder.setText(R.id.tvContent, item.msg);
        holder.setText(R.id.tvDate, DateTimeUtils.getStandardDate2(item.createtime));
        if (StringUtils.isNotBlank(item.name)) holder.setText(R.id.tvName, item.name);
    }
}
