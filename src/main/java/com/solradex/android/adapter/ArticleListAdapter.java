/*
 * Binds article summaries into fixed-size rows with title, author, read and comment counts and an
 * optional cover; tapping a row opens the article screen with the which and from values given to
 * the constructor.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.article.ArticleActivity;
import com.solradex.android.model.Article;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

public class ArticleListAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

    int which, from;
    int width, height;

    public ArticleListAdapter(Context context, @Nullable List<Article> data, int which,int from) {
        super(R.layout.item_article, data);
        this.which = which;
        this.from = from;
        this.width = DisplayUtils.dip2px(context,106);
        // The cover height splits the space left after the status bar, the action bar and a 48dp
        // strip into five rows, then takes 32dp and 1px off each. Example at density 3: (1920 - 72
        // - 168 - 144) / 5 = 307, minus 96 and 1 gives 210.
        this.height = (DisplayUtils.getScreenHeight(context)-DisplayUtils.getStatusBarHeight(context)-DisplayUtils.getActionBarHeight(context)-DisplayUtils.dip2px(context,48))/5-DisplayUtils.dip2px(context,32)-1;
    }

    @Override
    protected void convert(BaseViewHolder holder, final Article article) {
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvAuthor = holder.getView(R.id.tvAuthor);
        TextView tvReadCount = holder.getView(R.id.tvReadCount);
        TextView tvCommentCount = holder.getView(R.id.tvCommentCount);
        ImageView ivCover = holder.getView(R.id.ivCover);
        ivCover.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        LinearLayout llItem = holder.getView(R.id.llItem);
        // A null title becomes empty and a null author a fixed default name, so recycled rows show
        // no stale text.
        tvTitle.setText(article.title == null ? "" : article.title);
        tvAuthor.setText(article.author == null ? "优美散文" : article.author);
        // Counts are hidden at zero or below; StringUtils.getCount formats the shown value.
        tvReadCount.setVisibility(article.readcount > 0 ? View.VISIBLE : View.GONE);
        tvCommentCount.setVisibility(article.commentcount > 0 ? View.VISIBLE : View.GONE);
        tvReadCount.setText("浏览 " + StringUtils.getCount(article.readcount));
        tvCommentCount.setText("评论 " + StringUtils.getCount(article.commentcount));
        // Without a cover the image is hidden so the text takes the whole row.
        if (StringUtils.isNotBlank(article.cover)) {
            GlideUtils.loadImage(mContext, article.cover, ivCover, width, height);
            ivCover.setVisibility(View.VISIBLE);
        } else {
            ivCover.setVisibility(View.GONE);
        }

        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleActivity.toArticleActivity(mContext, article, which,from);
            }
        });

    }

}
