/*
 * Supplies the empty-state list row from listitem_nodata and stretches it to fill most of the
 * screen height; setData binds nothing.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import PrideVel.DensityUtil;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import me.quavitor.act.www.R;

public class WeiyuNodataCrator extends AbsMyCrator {

    private DataManager dataManger;

    private Activity ctx;

    public WeiyuNodataCrator(Activity ctx, DataManager dataManger) {
        super();
        this.init(ctx, R.layout.listitem_nodata);

        this.ctx = ctx;
        this.dataManger = dataManger;
    }


    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuZanHolder();
    }

    class WeiyuZanHolder extends MyBaseViewHolder {
        /**
         * Root of the empty-state layout; it is resized once per holder.
         */
        private LinearLayout llNodata;

        @Override
        public void findViews(View convertView) {
            llNodata = (LinearLayout) convertView.findViewById(R.id.llNodata);

            int screenH = DensityUtil.getScreenH(ctx);
            // The height is the screen height minus 329 dp when dataManger.isMe is set, or minus
            // 284 dp otherwise. For example, a 1920 px screen at density 3 gives 1920 − 852 = 1068
            // px in the second case. AbsListView params are used because the view is a list row.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenH - DensityUtil.dip2px(ctx, dataManger.isMe ? 329.0F : 284.0F));
            llNodata.setLayoutParams(layoutParams);
        }

        @Override
        public void setData(Object data, View convertView, int position) {

        }
    }

}
