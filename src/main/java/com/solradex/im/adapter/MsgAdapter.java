package com.solradex.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.R;
import com.solradex.im.model.ChatMsg;

import java.util.List;

/**
 * The rows of one chat: item type 0 (received) on the left, 1 (sent, isMe) on the right. The
 * time shows above a message only when it differs from the row before.
 */
public class MsgAdapter extends BaseMultiItemQuickAdapter<ChatMsg, BaseViewHolder> {
    private final int width;
    /**
     * The recent-contact id of this chat and the screen's root view, kept for the screen.
     */
    public long _id;
    public RelativeLayout rlMain;

    public MsgAdapter(Context context, List<ChatMsg> data, long _id, RelativeLayout rlMain) {
        super(data);
        this.mContext = context;
        this._id = _id;
        this.rlMain = rlMain;
        width = DisplayUtils.dip2px(context, 40);
        addItemType(0, R.layout.item_chat_left);
        addItemType(1, R.layout.item_chat_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMsg item) {
        helper.setText(R.id.tvContent, item.msg);

        String date = StringUtils.isNotBlank(item.createtime) ? DateTimeUtils.getStandardDate(item.createtime) : "";
        int pos = helper.getAdapterPosition() - getHeaderLayoutCount();
        String prevDate = null;
        if (pos > 0 && pos - 1 < mData.size()) {
            ChatMsg prev = mData.get(pos - 1);
            prevDate = StringUtils.isNotBlank(prev.createtime) ? DateTimeUtils.getStandardDate(prev.createtime) : "";
        }
        helper.setText(R.id.tvDate, date);
        helper.getView(R.id.tvDate).setVisibility(StringUtils.isNotBlank(date) && !date.equals(prevDate) ? View.VISIBLE : View.GONE);

        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        // userhead is always the sender's: this user's on the right, the other's on the left.
        String head = item.userhead;
        if (StringUtils.isNotBlank(head)) {
            GlideUtils.loadImage(mContext, BaseCommonValue.getImageUrl(head, width, width), ivAvatar, 5);
        } else {
            ivAvatar.setImageResource(R.drawable.empty_avatar_user);
        }
    }
}
