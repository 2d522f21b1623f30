/*
 * Fills each listitem_book_detail row with a BookDetail's title and content, showing an empty
 * string for either one when it is blank.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.StringUtils;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.BookDetail;

public class BookDetailAdapter extends BaseQuickAdapter<BookDetail, BaseViewHolder> {

    Context mContext;

    public BookDetailAdapter(Context context, @Nullable List<BookDetail> data) {
        super(R.layout.listitem_book_detail, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookDetail item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvContent = helper.getView(R.id.tvContent);
        // Writing an empty string instead of skipping the call keeps a recycled row from showing
        // the previous item's text.
        tvTitle.setText(StringUtils.isNotBlank(item.title) ? item.title : "");
        tvContent.setText(StringUtils.isNotBlank(item.content) ? item.content : "");
    }
}
