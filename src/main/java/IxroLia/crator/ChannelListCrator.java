/*
 * Lists Channel items with an icon, a title and a record count, and makes each row either report a
 * choice or open the channel. The holder computes a 50dp square size once in its constructor. It
 * uses that size both to build the image URL through CommonValue.getImageUrl and to load the
 * image, so the requested image size and the view size match. What a tap does depends on
 * DataManager.from, which is read at click time.
 */
package IxroLia.crator;

import PubStatic.CommonValue;
import PubStatic.Event;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.Channel;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;
import me.quavitor.act.www.home.WeiyuGroupActivity;

public class ChannelListCrator extends AbsMyCrator {

    private Activity ctx;
    private DataManager dataManger;

    public ChannelListCrator(Activity act, DataManager dataManger) {
        this.init(act, R.layout.listitem_channel);
        this.ctx = act;
        this.dataManger = dataManger;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new MsgHeadHolder(ctx, dataManger);
    }

    class MsgHeadHolder extends MyBaseViewHolder {

        SimpleDraweeView ivIcon;

        TextView tvTitle;

        TextView tvCount;

        LinearLayout llMain;

        int width;

        public MsgHeadHolder(Activity ctx, DataManager dataManger) {
            // Converted once per holder rather than on every bind.
            width = DensityUtil.dip2px(ctx, 50);
        }

        @Override
        public void findViews(View convertView) {
            ivIcon = (SimpleDraweeView) convertView.findViewById(R.id.ivIcon);
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            tvCount = (TextView) convertView.findViewById(R.id.tvCount);
            llMain = (LinearLayout) convertView.findViewById(R.id.llMain);
        }

        @Override
        public void setData(Object obj, View convertView, int position) {
            if (obj instanceof Channel) {
                final Channel channel = (Channel) obj;
                tvTitle.setText(channel.title);
                // The count is embedded in the text, so a count of 12 shows as "共12条记录".
                tvCount.setText("共" + channel.count + "条记录");
                String url = CommonValue.getImageUrl(channel.image, width, width);
                ImageLoadUtil.loadImage(url, ivIcon, width, width);
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When from is 1, the channel is posted on the default EventBus as a
                        // ChoiceChannle event and no screen opens. Any other value opens
                        // WeiyuGroupActivity with 0 and the channel.
                        if (dataManger.from == 1) {
                            EventBus.getDefault().post(new Event.ChoiceChannle(channel));
                        } else {
                            WeiyuGroupActivity.toWeiyuGroupActivity(ctx, 0, channel);
                        }
                    }
                });
            }
        }
    }
}
