/*
 * Binds each Article to an item_article row: title, author, read and comment counts, and an
 * optional cover image. The cover is 106 dp wide. Its height is a fifth of the screen height left
 * after the status bar, action bar and another 48 dp, minus 32 dp and one pixel. Tapping a row
 * opens ArticleActivity with the item and the constructor's which and from values.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.article.ArticleActivity;
import me.quavitor.act.www.model.Article;

/**
 * 文章列表的适配器
 */
public class ArticleListAdapter extends BaseQuickAdapter<Article, BaseViewHolder> {

    /**
     * which and from are not read while binding; they are only forwarded to ArticleActivity on
     * tap.
     */
    int width, height, which, from;

    public ArticleListAdapter(Context context, @Nullable List<Article> data, int which, int from) {
        super(R.layout.item_article, data);
        this.which = which;
        this.from = from;
        this.width = DisplayUtils.dip2px(context, 106);//适配器中图片的宽高
        // Example at 3 px per dp: screen 1920, status bar 72, action bar 168. (1920 - 72 - 168 -
        // 144) / 5 = 307 by integer division, then 307 - 96 - 1 = 210 pixels.
        this.height = (DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(context) - DisplayUtils.getActionBarHeight(context) - DisplayUtils.dip2px(context, 48)) / 5 - DisplayUtils.dip2px(context, 32) - 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Article item) {//适配器的赋值
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvAuthor = helper.getView(R.id.tvAuthor);
        TextView tvReadCount = helper.getView(R.id.tvReadCount);
        TextView tvCommentCount = helper.getView(R.id.tvCommentCount);
        ImageView ivCover = helper.getView(R.id.ivCover);
        // Set on every bind so a recycled row always gets the computed cover size.
        ivCover.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        LinearLayout llItem = helper.getView(R.id.llItem);
        tvTitle.setText(item.title == null ? "" : item.title);
        tvAuthor.setText(item.author == null ? "优美散文" : item.author);
        // A count of zero or less hides its label; the label text is still set below either way.
        tvReadCount.setVisibility(item.readcount > 0 ? View.VISIBLE : View.GONE);
        tvCommentCount.setVisibility(item.commentcount > 0 ? View.VISIBLE : View.GONE);
        tvReadCount.setText("浏览 " + StringUtils.getCount(item.readcount));
        tvCommentCount.setText("评论 " + StringUtils.getCount(item.commentcount));
        // Both branches set visibility, because a recycled row may still show the previous item's
        // cover.
        if (StringUtils.isNotBlank(item.cover)) {
            GlideUtils.loadImage(mContext, item.cover, ivCover, width, height);//图片库的使用
            ivCover.setVisibility(View.VISIBLE);
        } else {
            ivCover.setVisibility(View.GONE);
        }
        llItem.setOnClickListener(new View.OnClickListener() {//点击事件
            @Override
            public void onClick(View v) {
                // item, which and from are captured when the row is bound, so the tap opens this
                // row's article.
                ArticleActivity.toArticleActivity(mContext, item, which, from);
            }
        });
    }
}
