/*
 * Binds rows whose item type is 5 to a book card placed below the base content binding. The book
 * arrives as a JSON string on the Weiyu and is parsed on every bind. Each field that is present
 * fills its view, and tapping the card opens the book detail screen by the book's id.
 */
package com.solradex.android.adapter.delegate;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solradex.android.R;
import com.solradex.android.model.DbBook;
import com.solradex.android.model.Weiyu;
import com.solradex.android.ui.weiyu.BookDetailActivity;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * Description:书籍
 */
public class WeiyuBookDelagate extends WeiyuContentDelagate {
    public WeiyuBookDelagate(Context mContext, int weiyuType, List<Weiyu> datas) {
        super(mContext, weiyuType, datas);
        // Book covers load as a 51dp square.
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
    public void convert(ViewHolder holder, Weiyu weiyu, int position) {
        super.convert(holder, weiyu, position);
        ImageView cover = (ImageView) holder.getView(R.id.ivBookCover);
        TextView title = (TextView) holder.getView(R.id.tvBookTitle);
        TextView author = (TextView) holder.getView(R.id.tvBookAuthor);
        TextView pubdate = (TextView) holder.getView(R.id.tvBookPubdate);
        LinearLayout bookLayout= (LinearLayout) holder.getView(R.id.llBook);

        String bookJson = weiyu.dbBook;
        // A new Gson parses the stored JSON each time the row binds. fromJson returns null for a
        // null string, which skips the whole block, including the click listener.
        final DbBook dbBook=new Gson().fromJson(bookJson,DbBook.class);
        if (dbBook != null) {
            // Each field is set only when it is not blank. The author and the publication date get
            // fixed label prefixes.
            if(StringUtils.isNotBlank(dbBook.title)){
                title.setText(dbBook.title);
            }
            if(StringUtils.isNotBlank(dbBook.author)){
                author.setText("作者:"+dbBook.author);
            }
            if(StringUtils.isNotBlank(dbBook.pubdate)){
                pubdate.setText("出版时间:"+dbBook.pubdate);
            }
            if(StringUtils.isNotBlank(dbBook.image)){
                GlideUtils.loadImage(mContext,dbBook.image, cover,coverWidth,coverWidth);
            }
            bookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, BookDetailActivity.class);
                    // The detail screen receives the book id under the extra key "id".
                    intent.putExtra("id",dbBook.id);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
