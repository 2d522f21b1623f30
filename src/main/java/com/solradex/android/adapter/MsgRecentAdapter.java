package com.solradex.android.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solradex.android.R;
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

/**
 * 消息 - 最近会话Adapter
 */
public class MsgRecentAdapter extends BaseQuickAdapter<RecentContactInfo, BaseViewHolder> {
    /**
     * Recent chat list; a cached profile, when present, replaces the row's name and avatar.
     */
    int width;

    public MsgRecentAdapter(List<RecentContactInfo> list) {
        super(R.layout.item_recent, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, final RecentContactInfo item) {
        // The constructor takes no Context, so the 45dp size is computed here, where mContext is
        // set.
        width = DisplayUtils.dip2px(mContext, 45);

        LinearLayout main = holder.getView(R.id.llMain);
        final TextView tvNum = holder.getView(R.id.tvNum);

        // -----------------------------------------------------------------------------------
        // 设置未读信息显示
        // -----------------------------------------------------------------------------------
        UserInfo userBean = UserInfoDataManager.getUserPageInfo(item.uid);
        // Unread count is stored per uid under "unreadNum_<uid>", default 0; the cast expects an
        // Integer to be stored.
        int unreadNum = (Integer) SPUtil.get(mContext, "unreadNum_" + item.uid, 0);

        if (unreadNum > 0) {
            tvNum.setText(unreadNum + "");
            tvNum.setVisibility(View.VISIBLE);
        } else {
            tvNum.setVisibility(View.GONE);
        }
        // Copies the cached name and avatar into the list item itself, so later binds and clicks
        // use them.
        if (userBean != null) {
            item.name = userBean.userName;
            item.avatar = userBean.userHead;
        }
        holder.setVisible(R.id.dividerLine, holder.getAdapterPosition() < mData.size());
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A uid of 0 or below makes the tap do nothing.
                if (item.uid > 0) {
                    Intent intent = new Intent(mContext, ImListActivity.class);
                    Gson gson = new Gson();
                    intent.putExtra("user", gson.toJson(UserInfoDataManager.getUserInfo()));
                    intent.putExtra("_id", item._id);
                    // Without a cached profile, the target user is built from the row's own uid,
                    // avatar and name.
                    UserInfo toUser = UserInfoDataManager.getUserPageInfo(item.uid);
                    if (toUser == null) {
                        toUser = new UserInfo();
                        toUser.uid = item.uid;
                        toUser.userHead = item.avatar;
                        toUser.userName = item.name;
                    }
                    // 更新未读信息条数
                    SPUtil.put(mContext, "unreadNum_" + item.uid, 0);
                    tvNum.setVisibility(View.GONE);
                    intent.putExtra("touser", gson.toJson(toUser));
                    mContext.startActivity(intent);
                }
            }
        });

        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        // The avatar is loaded only when present.
        if (StringUtils.isNotBlank(item.avatar)) {
            String mImgUrl = BaseCommonValue.getImageUrl(item.avatar, width, width);
            GlideUtils.loadImage(mContext, mImgUrl, ivAvatar, 5);
        }
        holder.setText(R.id.tvContent, item.msg);
        holder.setText(R.id.tvDate, DateTimeUtils.getStandardDate2(item.createtime));

        // The name is set only when not blank.
        if (StringUtils.isNotBlank(item.name)) {
            holder.setText(R.id.tvName, item.name);
        }
    }
}
