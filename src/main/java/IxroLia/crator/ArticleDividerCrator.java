/*
 * Supplies a fixed divider row between article sections; the layout is the whole row, with no
 * views looked up and no data bound.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import android.app.Activity;
import android.view.View;

import me.quavitor.act.www.R;

public class ArticleDividerCrator extends AbsMyCrator {
    private Activity ctx;
    private DataManager dataManger;

    public ArticleDividerCrator(Activity context, DataManager dataManager) {
        init(context, R.layout.listitem_article_divider);
        ctx = context;
        dataManger = dataManager;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ArticleDividerHolder();
    }

    /**
     * Empty findViews and setData make every divider identical, whatever object or position the
     * list passes.
     */
    class ArticleDividerHolder extends MyBaseViewHolder {

        @Override
        public void findViews(View v) {

        }

        @Override
        public void setData(Object obj, View v, int position) {

        }


    }

}
