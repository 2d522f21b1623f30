/*
 * Binds feed rows of item type 5, which show a book's cover, title, author and publish date below
 * the common post layout drawn by the parent delegate. A tap on the book block opens the book
 * detail screen, passing the book's id.
 */
package me.quavitor.act.www.adapter.delegate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.DbBook;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.ui.weiyu.BookDetailActivity;

public class WeiyuBookDelagate extends WeiyuContentDelagate {

    public WeiyuBookDelagate(Context mContext, int weiyuListType, List<Weiyu> mData) {
        super(mContext, weiyuListType, mData);
        // The 51dp size is converted to pixels and used as both width and height when the cover
        // image is loaded.
        coverWidth = DisplayUtils.dip2px(mContext, 51);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weiyu_item_book;
    }

    @Override
    public boolean isForViewType(Weiyu item, int position) {
        return item.itemType == 5;
    }

    @Override
    public void convert(ViewHolder holder, Weiyu item, int position) {
        super.convert(holder, item, position);

        final ImageView ivCover = holder.getView(R.id.ivBookCover);
        final TextView tvTitle = holder.getView(R.id.tvBookTitle);
        final TextView tvAuthor = holder.getView(R.id.tvBookAuthor);
        final TextView tvPubdate = holder.getView(R.id.tvBookPubdate);
        final LinearLayout layout = holder.getView(R.id.llBook);

        final DbBook dbBook = item.dbBook;
        // With no book attached, none of the book views are written and no click listener is set.
        if (dbBook != null) {
            if (StringUtils.isNotBlank(dbBook.title)) {
                tvTitle.setText(dbBook.title);
            }

            if (StringUtils.isNotBlank(dbBook.author)) {
                // Each field is written only when non-blank. Author and date get fixed label
                // prefixes, so an author of X shows as "作者:X".
                tvAuthor.setText("作者:" + dbBook.author);
            }

            if (StringUtils.isNotBlank(dbBook.pubdate)) {
                tvPubdate.setText("出版时间:" + dbBook.pubdate);
            }

            if (StringUtils.isNotBlank(dbBook.image)) {
                GlideUtils.loadImage(mContext, dbBook.image, ivCover, coverWidth, coverWidth);
            }

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BookDetailActivity.class);
                    // BookDetailActivity receives the book under the "id" extra.
                    intent.putExtra("id", dbBook.id);

                    mContext.startActivity(intent);
                }
            });
        }
    }
}
