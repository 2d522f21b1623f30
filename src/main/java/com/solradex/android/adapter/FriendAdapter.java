/*
 * Binds UserInfo records into friend rows. Each row shows a sized avatar or a placeholder, the
 * name with a gender icon drawn to its right, and the signature or a default text. Tapping a row
 * opens UserPageActivity for that user through toUserPage. It relies on the context held by the
 * BaseQuickAdapter base class rather than storing one itself.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.common.CommonValue;
import com.solradex.android.ui.user.UserPageActivity;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.BitmapUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

/**
 * 好友列表Adapter
 */

public class FriendAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * Avatar size in pixels: 40dp converted once, then sent as both width and height when building
     * the avatar image address.
     */
    int width;

    public FriendAdapter(Context context, List<UserInfo> data) {
        super(R.layout.item_friend, data);
        width = DisplayUtils.dip2px(context, 40);
    }

    @Override
    protected void convert(BaseViewHolder holder, final UserInfo item) {

        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        RelativeLayout main = holder.getView(R.id.rlMain);

        if (StringUtils.isBlank(item.userHead)) {
            ivAvatar.setImageResource(R.drawable.empty_avatar_user);
        } else {
            String img = CommonValue.getImageUrl(item.userHead, width, width);
            GlideUtils.loadAvatarView(mContext, img, ivAvatar);
        }

        TextView tvName = holder.getView(R.id.tvUserName);
        tvName.setText(item.userName);

        Drawable drawable = null;
        // Gender "2" picks the vc icon; any other value picks v4.
        if (item.userGender.equals("2")) {
            drawable = BitmapUtils.resToDrawable(mContext, R.drawable.vc);
        } else {
            drawable = BitmapUtils.resToDrawable(mContext, R.drawable.v4);
        }
        // setCompoundDrawables draws a drawable only within its bounds. The bounds are therefore
        // set to the drawable's minimum size first; without them the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvName.setCompoundDrawables(null, null, drawable, null);// 设置右图标
        tvName.setCompoundDrawablePadding(DisplayUtils.dip2px(mContext, 4));

        TextView tvSign = holder.getView(R.id.tvDescpt);
        if (StringUtils.isBlank(item.userSign)) {
            tvSign.setText(mContext.getText(R.string.app_sign));
        } else {
            tvSign.setText(item.userSign);
        }

        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserPage(item.uid);
            }
        });
    }

    /**
     * Starts the user page, passing the id under the "userid" extra.
     */
    public void toUserPage(int userid) {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", userid);
        mContext.startActivity(intent);
    }
}
