/*
 * Binds one ImRecentInfo per row of R.layout.item_recent, copying its userHead, userName, content
 * and pubdate fields straight into a tagged ViewHolder's views.
 */
package adapter;

import UmModel.ImRecentInfo;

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
 * 旧版私信会话列表：对方的头像、昵称，和他最后一条消息的内容与时间。
 */
public class MsgListAdapter extends UmBaseAdapter<ImRecentInfo> {

    public MsgListAdapter(Context context, List<ImRecentInfo> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holders are created only with a freshly inflated row and read back from the tag
        // afterwards, so every recycled row keeps its view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recent, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImRecentInfo info = mList.get(position);
        // All four views are written on every bind, so nothing from a recycled row's previous
        // conversation stays visible.
        GlideUtils.loadAvatarView(context, info.userHead, holder.ivAvatar);
        holder.tvName.setText(info.userName);
        holder.tvContent.setText(info.content);
        holder.tvDate.setText(info.pubdate);
        return convertView;
    }

    static class ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName;
        final TextView tvContent;
        final TextView tvDate;

        ViewHolder(View view) {
            ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
        }
    }
}
