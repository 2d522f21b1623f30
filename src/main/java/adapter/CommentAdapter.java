/*
 * Binds one Comment per row of R.layout.item_comment through a ViewHolder stored as the view's
 * tag. The holder's constructor hides the sort title, the like area and the reply button once per
 * inflated row, so later binds only fill the avatar, name, time and content.
 */
package adapter;

import UmModel.Comment;
import UmModel.MyUserInfo;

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
 * 旧版评论列表（文章评论、微语详情）：头像、昵称、时间和内容；回复别人的评论前面带“回复 某人：”。
 */
public class CommentAdapter extends UmBaseAdapter<Comment> {

    public CommentAdapter(Context context, List<Comment> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Comment comment = mList.get(position);
        // The avatar is loaded on every bind, so a recycled row gets the new user's head.
        GlideUtils.loadAvatarView(context, comment.getUserHead(), holder.ivAvatar);
        holder.tvUserName.setText(comment.getUserName());
        holder.tvTime.setText(comment.getPubdate());
        MyUserInfo toUser = comment.getToUser();
        // The reply prefix needs a toUser with a non-empty name: toUser "b" with content "hi"
        // gives "回复 b：hi". A null toUser or an empty name shows the content alone.
        if (toUser != null && toUser.getUserName() != null && toUser.getUserName().length() > 0) {
            holder.tvContent.setText("回复 " + toUser.getUserName() + "：" + comment.getContent());
        } else {
            holder.tvContent.setText(comment.getContent());
        }
        return convertView;
    }

    static class ViewHolder {
        final ImageView ivAvatar;
        final TextView tvUserName;
        final TextView tvTime;
        final TextView tvContent;

        ViewHolder(View view) {
            ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            // 旧版评论没有排序标题、点赞和回复按钮
            view.findViewById(R.id.tvSort).setVisibility(View.GONE);
            // These views are hidden only in the constructor, which is enough because no bind ever
            // makes them visible again.
            view.findViewById(R.id.rlZan).setVisibility(View.GONE);
            view.findViewById(R.id.reply).setVisibility(View.GONE);
        }
    }
}
