/*
 * Binds UserInfo entries to friend rows. Each row shows an avatar from a 40 dp square URL or a
 * default image, and the user name with a gender icon drawn at its right end. It also shows a
 * signature that falls back to the app_sign string. Tapping the row opens UserPageActivity for the
 * user's uid through toUserPage.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.BitmapUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.ui.user.UserPageActivity;

public class FriendAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    /**
     * 40 dp in pixels, used as both sides of the avatar URL request.
     */
    int width;

    public FriendAdapter(Context context, List<UserInfo> data) {
        super(R.layout.item_friend, data);
        this.width = DisplayUtils.dip2px(context, 40);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserInfo item) {
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        RelativeLayout rlMain = helper.getView(R.id.rlMain);
        // A blank head URL uses the local empty avatar, which also overwrites an image left on a
        // recycled row.
        if (StringUtils.isBlank(item.userHead)) {//空处理
            ivAvatar.setImageResource(R.drawable.empty_avatar_user);
        } else {
            GlideUtils.loadAvatarView(mContext, CommonValue.getImageUrl(item.userHead, width, width), ivAvatar);//图片库
        }
        TextView tvUserName = helper.getView(R.id.tvUserName);
        tvUserName.setText(item.userName);
        // userGender "2" selects vc and any other value selects v4; equals is called on
        // userGender, so it must not be null.
        Drawable drawable = BitmapUtils.resToDrawable(mContext, item.userGender.equals("2") ? R.drawable.vc : R.drawable.v4);//对视图进行设置
        // setCompoundDrawables draws a drawable only within the bounds it already has, so the
        // bounds are set to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//范围
        tvUserName.setCompoundDrawables(null, null, drawable, null);
        // Adds a 4 dp gap between the name text and the icon.
        tvUserName.setCompoundDrawablePadding(DisplayUtils.dip2px(mContext, 4));
        TextView tvDescpt = helper.getView(R.id.tvDescpt);
        // A blank signature shows the app_sign string resource instead.
        if (StringUtils.isBlank(item.userSign)) {
            tvDescpt.setText(mContext.getText(R.string.app_sign));
        } else {
            tvDescpt.setText(item.userSign);
        }
        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPage(item.uid);//跳转于用户界面
            }
        });
    }

    /**
     * Starts UserPageActivity from the adapter's context, with the id under the extra key userid.
     */
    public void toUserPage(int id) {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", id);
        mContext.startActivity(intent);
    }
}
