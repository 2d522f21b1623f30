/*
 * Binds book detail entries as a title and a content text in each row.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.model.BookDetail;
import com.solradex.common.tools.StringUtils;

import java.util.List;

public class BookDetailAdapter extends BaseQuickAdapter<BookDetail, BaseViewHolder> {

    Context mContext;

    public BookDetailAdapter(Context context, @Nullable List<BookDetail> data) {
        super(R.layout.listitem_book_detail, data);
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, BookDetail books) {
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvContent = holder.getView(R.id.tvContent);
        // Blank or null fields are replaced by an empty string, so a recycled row never keeps the
        // previous entry's text.
        tvTitle.setText(StringUtils.isNotBlank(books.title)?books.title:"");
        tvContent.setText(StringUtils.isNotBlank(books.content)?books.content:"");

    }

}
