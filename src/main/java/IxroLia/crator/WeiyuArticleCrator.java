/*
 * Binds feed rows that carry a linked article. The shared content holder fills the common part of
 * the row, then this holder reads the item's feed article to show its title, optional author,
 * cover and a play icon. A click on the article area chooses among three targets: the in-app
 * article screen when the article has no link, a video player when it has both a link and a play
 * URL, and a web page otherwise.
 */
package IxroLia.crator;

import IxroLia.base.AbsMyCrator;
import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;
import IxroLia.viewholder.WeiyuContentHolder;

import UmModel.Article;
import UmModel.FeedArticle;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.IntentUtils;
import PrideVel.StringUtil;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;
import me.quavitor.act.www.article.ArticleActivity;

public class WeiyuArticleCrator extends AbsMyCrator {
    public WeiyuArticleCrator(Activity ctx, DataManager dataManger) {
        init(ctx, R.layout.weiyu_item3);
        this.ctx = ctx;
        this.dataManger = dataManger;
    }

    private Activity ctx;
    private DataManager dataManger;

    @Override
    public MyBaseViewHolder createViewHolder() {
        return new WeiyuArticleHolder(ctx, dataManger);
    }

    class WeiyuArticleHolder extends WeiyuContentHolder {

        SimpleDraweeView ivArticleCover;
        TextView tvArticleTitle, tvArticleAuthor;
        ImageView ivPlay;
        FrameLayout llArticle;
        /**
         * Field initializers run after the super constructor returns, so mContext is already set
         * here; 50 dp converted to pixels is used as both width and height when loading the cover.
         */
        int coverWidth = DensityUtil.dip2px(mContext, 50);

        public WeiyuArticleHolder(Activity context, DataManager dataManager) {
            super(context, dataManager);
        }

        @Override
        public void findViews(View convertView) {
            super.findViews(convertView);
            ivArticleCover = (SimpleDraweeView) convertView.findViewById(R.id.ivArticleCover);
            tvArticleTitle = (TextView) convertView.findViewById(R.id.tvArticleTitle);
            tvArticleAuthor = (TextView) convertView.findViewById(R.id.tvArticleAuthor);
            ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
            llArticle = (FrameLayout) convertView.findViewById(R.id.llArticle);
        }

        @Override
        public void setData(Object data, View convertView, int position) {
            // weiyu is read on the next line, only after the parent bind has run for this item.
            super.setData(data, convertView, position);
            final FeedArticle feedArticle = weiyu.getFeedArticle();
            tvArticleTitle.setText(feedArticle.title);

            if (StringUtil.isNotBlank(feedArticle.author)) {
                tvArticleAuthor.setText(feedArticle.author);
                tvArticleAuthor.setVisibility(View.VISIBLE);
            } else {
                tvArticleAuthor.setVisibility(View.GONE);
            }
            // Only covers whose text starts with http are loaded from the network at the row size;
            // a blank cover or any other value falls back to a bundled drawable resource.
            if (StringUtil.isNotBlank(feedArticle.cover) && feedArticle.cover.startsWith("http")) {
                ImageLoadUtil.loadImage(feedArticle.cover, ivArticleCover, coverWidth, coverWidth);

            } else {
                ImageLoadUtil.loadImage("res:///2130837752", ivArticleCover);
            }
            // The play icon depends only on playurl, while the click below checks link first, so
            // an item with a play URL but a blank link shows the icon yet opens the article
            // screen.
            ivPlay.setVisibility(StringUtil.isNotBlank(feedArticle.playurl) ? View.VISIBLE : View.GONE);
            llArticle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isBlank(feedArticle.link)) {
                        // A new Article carrying only id, author, title and cover is built for the
                        // article screen, passed along with the feed's which value and 0.
                        Article article = new Article();
                        article.aid = feedArticle.aid;
                        article.author = feedArticle.author;
                        article.title = feedArticle.title;
                        article.cover = feedArticle.cover;
                        ArticleActivity.toArticleActivity(mContext, article, feedArticle.which, 0);
                    } else if (StringUtil.isNotBlank(feedArticle.playurl)) {
                        IntentUtils.openVideo(mContext, feedArticle.playurl);
                    } else {
                        IntentUtils.openWebUrl(mContext, feedArticle.link);
                    }
                }
            });

        }
    }
}
