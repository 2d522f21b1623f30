/*
 * Binds feed rows of item type 4, which show a linked article as a square cover, a title and an
 * optional author on top of the common post layout drawn by the parent delegate. A tap on the
 * article block routes by which fields are filled: an in-app article page, a video player or a web
 * page.
 */
package me.quavitor.act.www.adapter.delegate;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.IntentUtils;
import com.solradex.common.tools.StringUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.article.ArticleActivity;
import me.quavitor.act.www.model.Article;
import me.quavitor.act.www.model.HtmlArticle;
import me.quavitor.act.www.model.Weiyu;

public class WeiyuArticleDelagate extends WeiyuContentDelagate {

    /**
     * The cover size is 50dp converted to pixels and is later passed as both width and height, so
     * the remote cover is requested as a square.
     */
    public WeiyuArticleDelagate(Context mContext, int weiyuListType, List<Weiyu> mData) {
        super(mContext, weiyuListType, mData);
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
    public void convert(ViewHolder holder, Weiyu item, int position) {
        // The parent binding runs first, so the poster, counters and like controls are in place
        // before the article block is filled in.
        super.convert(holder, item, position);

        final ImageView ivCover = holder.getView(R.id.ivArticleCover);
        final TextView tvTitle = holder.getView(R.id.tvArticleTitle);
        final TextView tvAuthor = holder.getView(R.id.tvArticleAuthor);
        final FrameLayout layout = holder.getView(R.id.llArticle);
        final ImageView ivPlay = holder.getView(R.id.ivPlay);
        final HtmlArticle htmlArticle = item.article;

        tvTitle.setText(htmlArticle.title);
        // A blank author hides the view rather than leaving an empty gap, and a recycled row is
        // reset either way.
        if (StringUtils.isNotBlank(htmlArticle.author)){
            tvAuthor.setText(htmlArticle.author);
            tvAuthor.setVisibility(View.VISIBLE);
        } else {
            tvAuthor.setVisibility(View.GONE);
        }

        // Only a non-blank cover beginning with "http" is fetched over the network; a blank or
        // relative cover falls back to the bundled link icon.
        if (StringUtils.isNotBlank(htmlArticle.cover) && htmlArticle.cover.startsWith("http")) {
            GlideUtils.loadImage(mContext, htmlArticle.cover, ivCover, coverWidth, coverWidth);
        } else {
            GlideUtils.loadImage(mContext, R.drawable.icon_link, ivCover);
        }

        // The play overlay appears exactly when a playurl is present.
        ivPlay.setVisibility(StringUtils.isNotBlank(htmlArticle.playurl)? View.VISIBLE:View.GONE);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank link means the article lives in the app, so an Article is rebuilt from
                // the HTML article's fields and opened in ArticleActivity. Otherwise a playurl
                // wins and opens as video, and a plain link opens in a browser.
                if (StringUtils.isBlank(htmlArticle.link)){
                    Article article = new Article();
                    article.aid = htmlArticle.aid;
                    article.author = htmlArticle.author;
                    article.title = htmlArticle.title;
                    article.cover = htmlArticle.cover;

                    ArticleActivity.toArticleActivity(mContext, article, htmlArticle.which, 0);
                } else if (StringUtils.isNotBlank(htmlArticle.playurl)){
                    IntentUtils.openVideo(mContext, htmlArticle.playurl);
                } else {
                    IntentUtils.openWebUrl(mContext, htmlArticle.link);
                }

            }
        });

    }
}
