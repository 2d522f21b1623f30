/*
 * Renders one text paragraph of an article per row, with the row's data expected to be a String.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import me.quavitor.act.www.R;

public class ArticleContentCrator extends AbsMyCrator {

    public ArticleContentCrator(Activity ctx, DataManager dataManager) {
        init(ctx, R.layout.listitem_article_content);
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ArticleContentHolder();
    }

    class ArticleContentHolder extends MyBaseViewHolder {
        TextView tvContent;

        @Override
        public void findViews(View v) {
            tvContent = (TextView) v.findViewById(R.id.tvContent);
        }

        @Override
        public void setData(Object obj, View v, int position) {
            // Only String data is shown, through toString, which returns the string itself; for
            // any other type the TextView is not touched.
            if (obj instanceof String) {
                tvContent.setText(obj.toString());
            }
        }
    }

}
