/*
 * Binds one Comment per row of R.layout.item_msg_comment through a tagged ViewHolder, filling the
 * commenter's avatar, name, content and date. The commented weiyu decides the right side. A null
 * weiyu counts as deleted and shows the deleted marks instead of the picture; otherwise the row
 * shows the weiyu's first image, or a default drawable if it has none.
 */
package adapter;

import UmModel.Comment;
import UmModel.Weiyu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solradex.common.base.UmBaseAdapter;
import com.solradex.common.tools.GlideUtils;

import java.util.List;

import me.quavitor.act.www.R;

/**
 * 旧版“评论我的”消息列表：评论人的头像、昵称、评论和时间，右边是被评论微语的第一张图
 * （没有图时显示默认图）；微语已删除时标出“已删除”。
 */
public class MessageAdapter extends UmBaseAdapter<Comment> {

    public MessageAdapter(Context context, List<Comment> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_comment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment comment = mList.get(position);
        GlideUtils.loadAvatarView(context, comment.getUserHead(), holder.ivAvatar);
        holder.tvUserName.setText(comment.getUserName());
        holder.tvContent.setText(comment.getContent());
        holder.tvDate.setText(comment.getPubdate());
        Weiyu weiyu = comment.getWeeyuu();
        // A null weiyu is the only deleted signal here; there is no separate flag.
        boolean deleted = weiyu == null;
        // All three visibilities are set on every bind, in both directions, so a recycled row
        // never keeps the marks or picture of the previous message.
        holder.ivDeleted.setVisibility(deleted ? View.VISIBLE : View.GONE);
        holder.tvDeleted.setVisibility(deleted ? View.VISIBLE : View.GONE);
        holder.rlPic.setVisibility(deleted ? View.GONE : View.VISIBLE);
        if (!deleted) {
            List<String> images = weiyu.getImages();
            if (images != null && images.size() > 0) {
                GlideUtils.loadImage(context, images.get(0), holder.ivPic);
            } else {
                // Loading the default drawable, instead of leaving the view untouched, replaces
                // whatever image a recycled row still holds.
                GlideUtils.loadImage(context, R.drawable.default_pic, holder.ivPic);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        final ImageView ivAvatar;
        final View rlPic;
        final ImageView ivPic;
        final ImageView ivDeleted;
        final TextView tvUserName;
        final TextView tvContent;
        final TextView tvDeleted;
        final TextView tvDate;

        ViewHolder(View view) {
            ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
            rlPic = view.findViewById(R.id.rlPic);
            ivPic = (ImageView) view.findViewById(R.id.ivPic);
            ivDeleted = (ImageView) view.findViewById(R.id.ivDeleted);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvDeleted = (TextView) view.findViewById(R.id.tvDeleted);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
        }
    }
}
