/*
 * Shows one article in a list row. The constructor computes the cover size once so the layout and
 * the image loader use the same pixel dimensions; onBindViewHolder fills title, author, counts and
 * cover from the shared article list at the given position; a row click goes through onItemClick,
 * which opens the article screen with the holder's type.
 */
package me.quavitor.act.www.viewholder;

import UmModel.Article;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.NumberUtil;
import PrideVel.StringUtil;

import MivoLio.pull.BaseViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.article.ArticleActivity;

public class ArticleListHolder extends BaseViewHolder {

    @Bind(R.id.ivCover)
    SimpleDraweeView ivCover;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.author)
    TextView author;
    @Bind(R.id.tvReadCount)
    TextView tvReadCount;
    @Bind(R.id.tvCommentCount)
    TextView tvCommentCount;

    List<Article> mDataList;
    Context mContext;
    int mType;
    int width, height, headwidth;

    public ArticleListHolder(Context context, List<Article> dataList, int mtype, View view) {
        super(view);
        this.mDataList = dataList;
        this.mContext = context;
        this.mType = mtype;
        width = DensityUtil.dip2px(mContext, 106);
        // Worked example at 3x density with a 1920 px screen, 72 px status bar and 168 px action
        // bar: (1920 - 72 - 168 - 144) / 5 = 307, then 307 - 96 - 1 = 210 px of cover height.
        height = (DensityUtil.getScreenH(context) - DensityUtil.getStatusBarHeight(context) - DensityUtil.getActionBarHeight(context) - DensityUtil.dip2px(context, 48))/5 - DensityUtil.dip2px(mContext, 32) - 1;//减去paddingTop,paddingBottom和Top分割线的高度
        headwidth = DensityUtil.dip2px(mContext, 16);
        // The cover view must already be bound when super returns, because it is sized right here.
        ivCover.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    @Override
    public void onBindViewHolder(final int position) {
        // Positions at or past the list size leave the row's views and click listener unchanged.
        if (position < mDataList.size()) {
            final Article data = mDataList.get(position);
            title.setText(data.title);
            author.setText(data.author);
            // A count of zero or less hides its text view; the text is set in either case.
            tvReadCount.setVisibility(data.readcount > 0 ? View.VISIBLE : View.GONE);
            tvCommentCount.setVisibility(data.commentcount > 0 ? View.VISIBLE : View.GONE);
            tvReadCount.setText("浏览 " + NumberUtil.getCount(data.readcount));
            tvCommentCount.setText("评论 " + NumberUtil.getCount(data.commentcount));
            // Only a non-blank cover address is loaded, decoded at the precomputed width and
            // height.
            if (StringUtil.isNotBlank(data.cover)) {
                ImageLoadUtil.loadImage(data.cover, ivCover, width, height);
            }

            // A new listener is set on each bind so it captures this bind's position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Reads the article at the position again and passes it with mType and 0 to the article
     * screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        Article data = mDataList.get(position);
        ArticleActivity.toArticleActivity(mContext, data, mType, 0);
    }

}
