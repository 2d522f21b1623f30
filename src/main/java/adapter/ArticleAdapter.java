/*
 * Binds one Article per row of R.layout.item_article and reuses views through a tagged ViewHolder,
 * so findViewById runs only when a row is first inflated. Each bind rewrites every field and the
 * cover's visibility, because a recycled row still shows the previous article.
 */
package adapter;

import UmModel.Article;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solradex.common.base.UmBaseAdapter;
import com.solradex.common.tools.GlideUtils;

import java.util.List;

import me.quavitor.act.www.R;

/**
 * 旧版文章列表（分类文章、收藏、我的投稿）：标题、作者、日期、喜欢数和评论数，有图时右边显示封面。
 */
public class ArticleAdapter extends UmBaseAdapter<Article> {

    public ArticleAdapter(Context context, List<Article> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: inflate it and attach the holder. Otherwise the
        // holder set earlier is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Article article = mList.get(position);
        holder.tvTitle.setText(article.getTitle());
        // Author and date share one line: author "a" with date "d" becomes "a  d". An empty date
        // leaves just the author, and a null author becomes empty.
        String author = article.getAuthor() == null ? "" : article.getAuthor();
        if (!TextUtils.isEmpty(article.getDate())) {
            author = author + "  " + article.getDate();
        }
        holder.tvAuthor.setText(author);
        holder.tvReadCount.setText(article.getLikeCount() + "喜欢");
        holder.tvCommentCount.setText(article.getCommentCount() + "评论");
        // getImage() wins when non-empty, otherwise the cover field is used. If both are empty,
        // the cover view is hidden so a recycled row does not show an old picture.
        String image = TextUtils.isEmpty(article.getImage()) ? article.cover : article.getImage();
        if (TextUtils.isEmpty(image)) {
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.ivCover.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, image, holder.ivCover);
        }
        return convertView;
    }

    static class ViewHolder {
        final TextView tvTitle;
        final TextView tvAuthor;
        final TextView tvReadCount;
        final TextView tvCommentCount;
        final ImageView ivCover;

        ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvAuthor = (TextView) view.findViewById(R.id.tvAuthor);
            tvReadCount = (TextView) view.findViewById(R.id.tvReadCount);
            tvCommentCount = (TextView) view.findViewById(R.id.tvCommentCount);
            ivCover = (ImageView) view.findViewById(R.id.ivCover);
        }
    }
}
