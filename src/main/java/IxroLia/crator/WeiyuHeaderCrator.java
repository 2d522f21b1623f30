/*
 * Supplies the header row of a user feed list: it passes the header layout to init and creates a
 * WeiyuHeaderHolder with the activity and data manager, which does all of the binding.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;
import IxroLia.viewholder.WeiyuHeaderHolder;

import android.app.Activity;

import me.quavitor.act.www.R;

public class WeiyuHeaderCrator extends AbsMyCrator {
    private Activity ctx;
    private DataManager dataManger;

    public WeiyuHeaderCrator(Activity ctx, DataManager dataManger) {
        init(ctx, R.layout.include_user_feed_list_header);
        this.ctx = ctx;
        this.dataManger = dataManger;

    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuHeaderHolder(ctx, dataManger);
    }
}
