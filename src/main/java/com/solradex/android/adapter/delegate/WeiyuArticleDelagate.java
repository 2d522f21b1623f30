/*
 * Binds feed rows whose item type is 4 to an article card. It first runs the base content binding
 * through super.convert, then fills the title, an optional author, the cover and a play badge from
 * the row's FeedArticle. Tapping the card opens one of three places: the in-app article screen
 * when no link is set, a video player when a play URL exists, and otherwise the web link.
 */
package com.solradex.android.adapter.delegate;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solradex.android.R;
import com.solradex.android.article.ArticleActivity;
import com.solradex.android.model.Article;
import com.solradex.android.model.FeedArticle;
import com.solradex.android.model.Weiyu;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.IntentUtils;
import com.solradex.common.tools.StringUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * Description:文章
 */
public class WeiyuArticleDelagate extends WeiyuContentDelagate {
    public WeiyuArticleDelagate(Context mContext, int weiyuType, List<Weiyu> datas) {
        super(mContext, weiyuType, datas);
        // Covers load as a 50dp square. The base constructor leaves coverWidth at 0, so each
        // subclass sets its own size.
        coverWidth = DisplayUtils.dip2px(mContext, 50);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weiyu_item_article;
    }

    @Override
    public boolean isForViewType(Weiyu item, int position) {
        return item.itemType == 4;
    }

    @Override
    public void convert(ViewHolder holder, Weiyu weiyu, int position) {
        // The base call binds the shared header, content text, counts and like button before the
        // article card is filled in.
        super.convert(holder, weiyu, position);
        final ImageView cover = (ImageView) holder.getView(R.id.ivArticleCover);
        TextView title = (TextView) holder.getView(R.id.tvArticleTitle);
        TextView author = (TextView) holder.getView(R.id.tvArticleAuthor);
        FrameLayout articleLayout = (FrameLayout) holder.getView(R.id.llArticle);
        ImageView play = (ImageView) holder.getView(R.id.ivPlay);
        final FeedArticle feedArticle = weiyu.getFeedArticle();
        title.setText(feedArticle.title);

        if (StringUtils.isNotBlank(feedArticle.author)) {
            author.setText(feedArticle.author);
            author.setVisibility(View.VISIBLE);
        } else {
            author.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(feedArticle.cover) && feedArticle.cover.startsWith("http")) {
            GlideUtils.loadImage(mContext, feedArticle.cover, cover, coverWidth, coverWidth);
        } else {
            GlideUtils.loadImage(mContext, R.drawable.icon_link, cover);
        }
        // The badge marks articles that carry a video, and the same playurl decides the click
        // target below.
        play.setVisibility(StringUtils.isNotBlank(feedArticle.playurl) ? View.VISIBLE : View.GONE);

        articleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank link means the article is shown in the app. An Article is built from the
                // feed fields and opened with the feed's which value and 0.
                if (StringUtils.isBlank(feedArticle.link)) {
                    Article article = new Article();
                    article.aid = feedArticle.aid;
                    article.author = feedArticle.author;
                    article.title = feedArticle.title;
                    article.cover = feedArticle.cover;
                    ArticleActivity.toArticleActivity(mContext, article, feedArticle.which, 0);
                } else {
                    if (StringUtils.isNotBlank(feedArticle.playurl)) {
                        IntentUtils.openVideo(mContext, feedArticle.playurl);
                    } else {
                        IntentUtils.openWebUrl(mContext, feedArticle.link);
                    }
                }
            }
        });
    }
}
