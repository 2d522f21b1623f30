/*
 * Fills a chat message row from the listitem_chat_right layout for a list whose items live in the
 * shared DataManager. The constructor hands the layout to AbsMyCrator.init, createViewHolder
 * supplies a holder, findViews caches its widgets, and setData binds a MsgBean at a given
 * position. Binding reads the previous MsgBean from dataManger.dataList to decide whether to show
 * a time header, so position must index that same list and the item before it must be a MsgBean.
 */
package IxroLia.crator;

import PubStatic.Event;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.MsgBean;
import UmModel.MsgJson;

import PrideVel.DateTimeUtil;
import PrideVel.ImageLoadUtil;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;

public class ChatRightCrator extends AbsMyCrator {
    private Activity ctx;
    private DataManager dataManger;

    public ChatRightCrator(Activity ctx, DataManager dataManager) {
        this.init(ctx, R.layout.listitem_chat_right);
        this.ctx = ctx;
        this.dataManger = dataManager;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ChatRightHolder();
    }

    class ChatRightHolder extends MyBaseViewHolder {
        SimpleDraweeView ivAvatar;
        TextView tvContent;
        TextView tvTime;
        TextView tvAgain;
        LinearLayout llChatTime;
        ProgressBar pbLoading;

        @Override
        public void findViews(View convertView) {
            ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvAgain = (TextView) convertView.findViewById(R.id.tvAgain);
            llChatTime = (LinearLayout) convertView.findViewById(R.id.llChatTime);
            pbLoading = (ProgressBar) convertView.findViewById(R.id.pbLoading);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            MsgBean msgBean = (MsgBean) data;
            String time = DateTimeUtil.strToDate2(msgBean.createtime);
            // type 1 shows the progress bar and type 2 shows tvAgain; any other type hides both.
            pbLoading.setVisibility(msgBean.type == 1 ? View.VISIBLE : View.GONE);//消息发送状态
            tvAgain.setVisibility(msgBean.type == 2 ? View.VISIBLE : View.GONE);
            // The listener is attached on every bind, even while tvAgain is hidden. The posted
            // SendImMsgEvent carries no message, so its subscriber alone decides what to send.
            tvAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event.SendImMsgEvent());
                }
            });

            // The header shows on the first row and wherever the formatted time differs from the
            // row above. If rows 4 and 5 both format to the same string, row 5 hides it.
            if (position == 0) {
                llChatTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateTimeUtil.strToDate2(msgBean.createtime));
            } else {
                String preTime = DateTimeUtil.strToDate2(((MsgBean) dataManger.dataList.get(position - 1)).createtime);
                if (time.equals(preTime)) {
                    llChatTime.setVisibility(View.GONE);
                } else {
                    llChatTime.setVisibility(View.VISIBLE);
                    tvTime.setText(DateTimeUtil.strToDate2(msgBean.createtime));
                }
            }
            // userBean must be non-null here, because its userHead is read directly.
            ImageLoadUtil.loadImage(msgBean.userBean.userHead, ivAvatar);
            try {
                Gson gson = new Gson();
                // Content may be a MsgJson whose msg is shown. Any exception lands in the catch
                // and shows the raw content instead. That includes a parse error, and also the
                // null Gson returns for empty content, which then throws on json.msg.
                MsgJson json = gson.fromJson(msgBean.content, MsgJson.class);
                tvContent.setText(json.msg.toString());
            } catch (Exception e) {
                tvContent.setText(msgBean.content);
            }
        }
    }
}
