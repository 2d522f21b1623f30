/*
 * Shows one recent conversation per item, where the item is a String key used to look up a stored
 * UserBean through PrefsUtil.getUserInfo. The name and avatar are filled only when that lookup
 * finds a user. A tap opens ChatImActivity for the looked-up user, and long presses are consumed
 * without any action.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.UserBean;

import PrideVel.ImageLoadUtil;
import PrideVel.PrefsUtil;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.mine.ChatImActivity;

public class ChatRecentCrator extends AbsMyCrator {

    private Activity ctx;
    private DataManager dataManger;

    public ChatRecentCrator(Activity act, DataManager dataManger) {
        this.init(act, R.layout.listitem_chat_recent);
        this.ctx = act;
        this.dataManger = dataManger;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ChatRecentHolder();
    }

    class ChatRecentHolder extends MyBaseViewHolder {

        SimpleDraweeView ivAvatar;

        TextView tvDate;

        TextView tvMsgNum;

        TextView tvUserName;

        TextView tvContent;

        LinearLayout llMain;

        @Override
        public void findViews(View convertView) {
            ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            tvMsgNum = (TextView) convertView.findViewById(R.id.tvMsgNum);
            tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            llMain = (LinearLayout) convertView.findViewById(R.id.llMain);
        }

        @Override
        public void setData(Object obj, View convertView, int position) {
            if (obj instanceof String) {
                // The key comes straight from the list item. A null result leaves the name and
                // avatar views showing whatever they held before.
                final UserBean userBean = PrefsUtil.getUserInfo(ctx, obj.toString());
                if (userBean != null) {
                    tvUserName.setText(userBean.userName);
                    ImageLoadUtil.loadImage(userBean.userHead, ivAvatar);
                }
                // Returning true marks the long press as handled, so it does not also fire the
                // click listener.
                llMain.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                // The listener captures the lookup result from this bind, so on a recycled row the
                // opened chat matches the current item.
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatImActivity.toChatImActivity(ctx, userBean);
                    }
                });
            }
        }
    }
}
