/*
 * Supplies the no-network list row from listitem_nonet, sized like the empty-state row. Tapping it
 * posts a LoadAgainEvent on the default EventBus, leaving any reload to whoever subscribes to that
 * event.
 */
package IxroLia.crator;

import PubStatic.Event;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import PrideVel.DensityUtil;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.R;

public class WeiyuNonetCrator extends AbsMyCrator {

    private DataManager dataManger;

    private Activity ctx;

    public WeiyuNonetCrator(Activity ctx, DataManager dataManger) {
        super();
        this.init(ctx, R.layout.listitem_nonet);

        this.ctx = ctx;
        this.dataManger = dataManger;
    }


    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuZanHolder();
    }

    class WeiyuZanHolder extends MyBaseViewHolder {
        private LinearLayout llNonet;

        @Override
        public void findViews(View convertView) {
            llNonet = (LinearLayout) convertView.findViewById(R.id.llNonet);

            int screenH = DensityUtil.getScreenH(ctx);
            // The row is the screen height minus 329 dp (isMe) or 284 dp; with 284 dp at density
            // 2, a 1280 px screen leaves 1280 − 568 = 712 px.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenH - DensityUtil.dip2px(ctx, dataManger.isMe ? 329.0F : 284.0F));
            llNonet.setLayoutParams(layoutParams);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            // The listener is reattached on every bind. Each tap posts a fresh event object, so
            // repeated taps produce repeated reload requests.
            llNonet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event.LoadAgainEvent());
                }
            });
        }
    }

}
