/*
 * Binds each like notification (ZanBean) into a row showing the liker's avatar, name, a fixed
 * caption in opaque gray and the like's date, plus a thumbnail of the liked item when one exists.
 * A dataId of 0 marks the liked item as gone: the row shows its deleted markers and loses its tap
 * target. Otherwise, tapping the row opens WeiyuInfoActivity for that id. Tapping the avatar or
 * the name goes through toUserPage with the liker's uid. Both pixel sizes are worked out once in
 * the constructor and reused for every row.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.model.UserBean;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.common.CommonValue;
import me.quavitor.act.www.model.ZanBean;
import me.quavitor.act.www.ui.user.UserPageActivity;
import me.quavitor.act.www.ui.weiyu.WeiyuInfoActivity;

public class MsgFavAdapter extends BaseQuickAdapter<ZanBean, BaseViewHolder> {
    /**
     * Pixel sizes of 48dp and 70dp, used to request avatar and thumbnail images sized to their
     * views.
     */
    int width, width2;

    public MsgFavAdapter(Context context, List<ZanBean> commentBeen) {
        super(R.layout.item_msg_comment, commentBeen);
        width = DisplayUtils.dip2px(context, 48);
        width2 = DisplayUtils.dip2px(context, 70);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ZanBean favBean) {
        // The liker; it is dereferenced without a check, so every ZanBean must carry a user.
        final UserBean user = favBean.user;
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        ImageView ivPic = holder.getView(R.id.ivPic);
        GlideUtils.loadAvatarView(mContext, CommonValue.getImageUrl(user.userHead, width, width), ivAvatar);
        TextView tvUserName = holder.getView(R.id.tvUserName);
        tvUserName.setText(user.userName);
        holder.setText(R.id.tvContent, "赞了你的句子");
        holder.setTextColor(R.id.tvContent, 0xff999999);
        holder.setText(R.id.tvDate, DateTimeUtils.getStandardDate(favBean.pubdate));
        RelativeLayout rlPic = holder.getView(R.id.rlPic);
        RelativeLayout rlMain = holder.getView(R.id.rlMain);
        // Rows are recycled, so both branches set the deleted markers' visibility and the row's
        // click listener explicitly; clearing the listener here stops a recycled row from still
        // opening an earlier item.
        if (favBean.dataId == 0) {
            holder.getView(R.id.ivDeleted).setVisibility(View.VISIBLE);
            holder.getView(R.id.tvDeleted).setVisibility(View.VISIBLE);
            ivPic.setImageDrawable(null);
            rlMain.setOnClickListener(null);
        } else {
            holder.getView(R.id.ivDeleted).setVisibility(View.GONE);
            holder.getView(R.id.tvDeleted).setVisibility(View.GONE);
            // Thumbnail source in order of preference: the first entry of the comma-separated
            // image list, then the article cover, then the book image, then the music cover; with
            // none of them the picture area is hidden. For example, image "a.jpg,b.jpg" loads only
            // a.jpg.
            if (StringUtils.isNotBlank(favBean.image)) {
                rlPic.setVisibility(View.VISIBLE);
                String[] ss = favBean.image.split(",");
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(ss[0], width2, width2), ivPic, 2);

            } else if (favBean.getHtmlArticle() != null && StringUtils.isNotBlank(favBean.getHtmlArticle().cover)) {
                rlPic.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(favBean.getHtmlArticle().cover, width2, width2),
                        ivPic, 2);
            } else if (favBean.getDbBook() != null && StringUtils.isNotBlank(favBean.getDbBook().image)) {
                rlPic.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(favBean.getDbBook().image, width2, width2),
                        ivPic, 2);
            } else if (favBean.getXmMusic() != null && StringUtils.isNotBlank(favBean.getXmMusic().cover)) {
                rlPic.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(mContext, CommonValue.getImageUrl(favBean.getXmMusic().cover, width2, width2),
                        ivPic, 2);
            } else {
                rlPic.setVisibility(View.GONE);
            }
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, WeiyuInfoActivity.class);
                    intent.putExtra("ID", favBean.dataId);
                    mContext.startActivity(intent);
                }
            });
        }
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserPage(user.uid);
            }
        });
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUserPage(user.uid);
            }
        });
    }

    /**
     * Opens the profile screen, passing the given uid under the key "userid".
     */
    public void toUserPage(int id) {
        Intent intentSettings = new Intent(mContext, UserPageActivity.class);
        intentSettings.putExtra("userid", id);
        mContext.startActivity(intentSettings);

    }
}
