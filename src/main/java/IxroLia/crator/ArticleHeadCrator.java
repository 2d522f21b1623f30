/*
 * Renders an article's header row: title, author, converted creation date and a read count after a
 * label. Tapping the author opens a catalog list for that author, built from the header's author
 * and type together with the shared DataManager's articleType.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.ArticleHead;
import UmModel.Catalog;

import PrideVel.DateTimeUtil;
import PrideVel.DensityUtil;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.mine.CatalogListActivity;

public class ArticleHeadCrator extends AbsMyCrator {
    private Activity ctx;
    /**
     * Supplies articleType, which defaults to 1, when the author link is tapped.
     */
    private DataManager dataManger;

    public ArticleHeadCrator(Activity context, DataManager dataManager) {
        init(context, R.layout.listitem_article_header);
        ctx = context;
        dataManger = dataManager;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ArticleHeadHolder();
    }

    class ArticleHeadHolder extends MyBaseViewHolder {
        TextView tvTitle, tvAuthor, tvDate, tvReadCount;
        int avatarWidth;

        @Override
        public void findViews(View v) {
            tvTitle = (TextView) v.findViewById(R.id.tvTitle);
            tvAuthor = (TextView) v.findViewById(R.id.tvAuthor);
            tvDate = (TextView) v.findViewById(R.id.tvDate);
            tvReadCount = (TextView) v.findViewById(R.id.tvReadCount);

            avatarWidth = DensityUtil.dip2px(ctx, 16);
        }

        @Override
        public void setData(Object obj, View v, int position) {
            if (obj instanceof ArticleHead) {
                final ArticleHead articleHead = (ArticleHead) obj;
                tvAuthor.setText(articleHead.author);

                // createdate goes through DateTimeUtil.strToDate and the result is shown directly.
                tvDate.setText(DateTimeUtil.strToDate(articleHead.createdate));
                tvTitle.setText(articleHead.title);
                // The count follows the label and a space, so a readcount of 12 shows as 浏览 12.
                tvReadCount.setText("浏览 " + articleHead.readcount);

                // A fresh Catalog is built on each click, copying the author as its title along
                // with the header's type; the listener captures this bind's header, so recycled
                // rows link to their current author.
                tvAuthor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Catalog catalog = new Catalog();
                        catalog.title = articleHead.author;
                        catalog.type = articleHead.type;
                        CatalogListActivity.toCatalogListActivity(ctx, catalog, dataManger.articleType);
                    }
                });

            }
        }

    }

}
