/*
 * Binds Article objects to rows of the listitem_article layout: the crator inflates that layout
 * through init and hands out ArticleListBindHolder instances. Each holder's findViews caches the
 * child views and sizes the cover once, and setData then fills title, author, counters and cover
 * for each row. The Activity and DataManager given to the constructor stay on the crator, and the
 * holder reads them both for pixel conversions and for the articleType and from values passed on
 * when a row is tapped.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmModel.Article;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.NumberUtil;
import PrideVel.StringUtil;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.article.ArticleActivity;

/**
 * article
 */
public class ArticleListBindCrator extends AbsMyCrator {

    private Activity ctx;
    private DataManager dataManger;

    public ArticleListBindCrator(Activity act, DataManager dataManger) {
        this.init(act, R.layout.listitem_article);
        this.ctx = act;
        this.dataManger = dataManger;
    }

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new ArticleListBindHolder(ctx, dataManger);
    }

    class ArticleListBindHolder extends MyBaseViewHolder {

        SimpleDraweeView ivCover;

        TextView title;

        TextView author;

        TextView tvReadCount;

        TextView tvCommentCount;

        LinearLayout llItem;

        /**
         * Cover size in pixels, fixed once in findViews and reused by setData, so each image is
         * requested at the size its view is laid out with.
         */
        int width;
        int height;
        int headwidth;

        public ArticleListBindHolder(Activity ctx, DataManager dataManger) {
        }

        @Override
        public void findViews(View convertView) {
            ivCover = (SimpleDraweeView) convertView.findViewById(R.id.ivCover);
            title = (TextView) convertView.findViewById(R.id.title);
            author = (TextView) convertView.findViewById(R.id.author);
            tvReadCount = (TextView) convertView.findViewById(R.id.tvReadCount);
            tvCommentCount = (TextView) convertView.findViewById(R.id.tvCommentCount);
            llItem = (LinearLayout) convertView.findViewById(R.id.llItem);

            width = DensityUtil.dip2px(ctx, 106);
            // Fits five rows into the space left below the status bar, the action bar and a
            // further 48dp band, then takes off 32dp and one pixel; the integer division
            // truncates. Example: a 1920px screen with a 72px status bar, a 168px action bar, and
            // dip2px giving 144 for 48 and 96 for 32, yields (1920-72-168-144)/5 = 307, then
            // 307-96-1 = 210.
            height = (DensityUtil.getScreenH(ctx) - DensityUtil.getStatusBarHeight(ctx) - DensityUtil.getActionBarHeight(ctx) - DensityUtil.dip2px(ctx, 48)) / 5 - DensityUtil.dip2px(ctx, 32) - 1;
            headwidth = DensityUtil.dip2px(ctx, 16);
            ivCover.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

        @Override
        public void setData(Object obj, View convertView, int position) {
            if (obj instanceof Article) {
                final Article article = (Article) obj;
                title.setText(article.title);
                author.setText(article.author);
                // A count of zero or less hides its label, but the text is still set below, so the
                // label is ready if the row is rebound with a positive count.
                tvReadCount.setVisibility(article.readcount > 0 ? View.VISIBLE : View.GONE);
                tvCommentCount.setVisibility(article.commentcount > 0 ? View.VISIBLE : View.GONE);
                tvReadCount.setText("浏览 " + NumberUtil.getCount(article.readcount));
                tvCommentCount.setText("评论 " + NumberUtil.getCount(article.commentcount));
                // A blank or missing cover hides the image, so the row shows text only.
                if (StringUtil.isNotBlank(article.cover)) {
                    ImageLoadUtil.loadImage(article.cover, ivCover, width, height);
                    ivCover.setVisibility(View.VISIBLE);
                } else {
                    ivCover.setVisibility(View.GONE);
                }
                // The listener is replaced on every bind, so a recycled row opens the article it
                // currently shows.
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleActivity.toArticleActivity(ctx, article, dataManger.articleType, dataManger.from);
                    }
                });
            }
        }
    }
}
