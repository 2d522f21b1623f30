/*
 * Supplies the plain feed-item row: it passes its layout to init and creates a WeiyuContentHolder
 * with the same activity and data manager, which does all of the binding.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;
import IxroLia.viewholder.WeiyuContentHolder;

import android.app.Activity;

import me.quavitor.act.www.R;

public class WeiyuContentCrator extends AbsMyCrator {
    private Activity ctx;
    private DataManager dataManger;

    public WeiyuContentCrator(Activity ctx, DataManager dataManger) {
        init(ctx, R.layout.weiyu_item);
        this.ctx = ctx;
        this.dataManger = dataManger;
    }


    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuContentHolder(ctx, dataManger);
    }
}
