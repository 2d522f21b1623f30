/*
 * Shows book search results with cover, title and author, reusing the same row layout as
 * SearchMusicAdapter.
 */
package me.quavitor.act.www.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.DbBook;

/**
 * 查询书籍信息
 */

public class SearchBookAdapter extends BaseQuickAdapter<DbBook, BaseViewHolder> {
    Context mContext;
    /**
     * 40dp in pixels, the size requested for each cover image.
     */
    int iconWidth;

    public SearchBookAdapter(Context context, @Nullable List<DbBook> data) {
        super(R.layout.item_xiami_music, data);
        mContext = context;
        iconWidth = DisplayUtils.dip2px(context, 40);
    }

    @Override
    protected void convert(BaseViewHolder holder, DbBook item) {
        ImageView cover = holder.getView(R.id.ivCover);
        TextView title = holder.getView(R.id.tvTitle);
        TextView author = holder.getView(R.id.tvAuthor);
        // Blank fields are set to an empty string rather than skipped, so a recycled row never
        // keeps the previous book's text.
        title.setText(StringUtils.isNotBlank(item.title) ? item.title : "");
        author.setText(StringUtils.isNotBlank(item.author) ? item.author : "");
        // Books without an image fall back to the app icon, which also replaces any cover left in
        // a recycled row.
        if (StringUtils.isNotBlank(item.image)) {
            GlideUtils.loadImage(mContext, item.image, cover, iconWidth, iconWidth);
        } else {
            GlideUtils.loadImage(mContext, R.drawable.appicon, cover);
        }
    }
}
