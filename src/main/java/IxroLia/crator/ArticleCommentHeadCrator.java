/*
 * Supplies a fixed comment-section header row: the holder finds no views and binds nothing, so
 * each row is just the inflated layout.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import android.app.Activity;
import android.view.View;

import me.quavitor.act.www.R;

public class ArticleCommentHeadCrator extends AbsMyCrator {
    private Activity ctx;
    private DataManager dataManger;

    public ArticleCommentHeadCrator(Activity context, DataManager dataManager) {
        init(context, R.layout.listitem_article_comment_header);
        ctx = context;
        dataManger = dataManager;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ArticleCommentHeadHolder();
    }

    /**
     * Recycled rows need no rebinding, because nothing in the layout depends on the data or the
     * position.
     */
    class ArticleCommentHeadHolder extends MyBaseViewHolder {

        @Override
        public void findViews(View v) {

        }

        @Override
        public void setData(Object obj, View v, int position) {

        }

    }

}
