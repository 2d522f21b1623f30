/*
 * Binds chat messages (MsgBean) to the left-side bubble layout: avatar, text and an optional time
 * header. The header is decided by comparing this message's formatted createtime with the previous
 * item's in dataManger.dataList. The holder therefore depends on the list's order and on that list
 * holding MsgBean items. Tapping the avatar copies the sender's UserBean fields into a Weiyu and
 * opens that user's list.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.MsgBean;
import UmModel.MsgJson;
import UmModel.Weiyu;

import PrideVel.DateTimeUtil;
import PrideVel.ImageLoadUtil;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import me.quavitor.act.www.R;
import me.quavitor.act.www.mine.UserWeiyuListActivity;

public class ChatLeftCrator extends AbsMyCrator {

    private Activity ctx;
    private DataManager dataManger;

    public ChatLeftCrator(Activity act, DataManager dataManger) {
        this.init(act, R.layout.listitem_chat_left);
        this.ctx = act;
        this.dataManger = dataManger;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ChatLeftHolder();
    }

    class ChatLeftHolder extends MyBaseViewHolder {

        SimpleDraweeView ivAvatar;
        TextView tvContent;
        TextView tvTime;
        LinearLayout llChatTime;

        @Override
        public void findViews(View convertView) {
            ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
            tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            llChatTime = (LinearLayout) convertView.findViewById(R.id.llChatTime);
        }

        @Override
        public void setData(Object obj, View convertView, int position) {
            if (obj instanceof MsgBean) {
                final MsgBean msgBean = (MsgBean) obj;

                // Adjacent messages share one header when strToDate2 formats their times to the
                // same string. The first row always shows a header because it has no predecessor.
                String dateTime = DateTimeUtil.strToDate2(msgBean.createtime);
                if (position == 0) {
                    llChatTime.setVisibility(View.VISIBLE);
                    tvTime.setText(DateTimeUtil.strToDate2(msgBean.createtime));
                } else {
                    // Reads item position - 1 straight from the shared list and casts it, so the
                    // item before any MsgBean row must also be a MsgBean.
                    String preTime = DateTimeUtil.strToDate2(((MsgBean) dataManger.dataList.get(position - 1)).createtime);
                    if (dateTime.equals(preTime)) {
                        llChatTime.setVisibility(View.GONE);
                    } else {
                        llChatTime.setVisibility(View.VISIBLE);
                        tvTime.setText(DateTimeUtil.strToDate2(msgBean.createtime));
                    }
                }
                ImageLoadUtil.loadImage(msgBean.userBean.userHead, ivAvatar);
                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the five user fields below are copied across. followed is set to 1,
                        // and the activity is opened with 3 as its last argument.
                        Weiyu weiyu = new Weiyu();
                        weiyu.uid = msgBean.userBean.uid;
                        weiyu.userName = msgBean.userBean.userName;
                        weiyu.wyCount = msgBean.userBean.wyCount;
                        weiyu.userCover = msgBean.userBean.userCover;
                        weiyu.userHead = msgBean.userBean.userHead;
                        weiyu.followed = 1;
                        UserWeiyuListActivity.toUserWeiyuListActivity(ctx, weiyu, 3);
                    }
                });
                // Content is first read as a MsgJson document and its msg is shown. Malformed
                // JSON, a null result or a null msg throws, and the row falls back to the raw
                // content string.
                try {
                    Gson gson = new Gson();
                    MsgJson msgJson = gson.fromJson(msgBean.content, MsgJson.class);
                    tvContent.setText(msgJson.msg.toString());
                } catch (Exception e) {
                    tvContent.setText(msgBean.content);
                }

            }
        }
    }
}
