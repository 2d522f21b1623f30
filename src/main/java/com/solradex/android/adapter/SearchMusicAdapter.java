/*
 * Binds XmMusic search results into rows showing title, author and a cover image. Blank titles or
 * authors become empty text, and a blank cover field falls back to the bundled app icon instead of
 * a remote load.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.R;
import com.solradex.android.model.XmMusic;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;

import java.util.List;

public class SearchMusicAdapter extends BaseQuickAdapter<XmMusic, BaseViewHolder> {
    Context mContext;
    int iconWidth;

    public SearchMusicAdapter(Context context, @Nullable List<XmMusic> data) {
        super(R.layout.item_xiami_music, data);
        mContext = context;
        // Cover request size: 40dp converted to pixels, used as both width and height.
        iconWidth = (int) DisplayUtils.dip2px(context, 40);
    }

    @Override
    protected void convert(BaseViewHolder helper, XmMusic item) {
        ImageView ivCover = (ImageView) helper.getView(R.id.ivCover);
        TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
        TextView tvArtist = (TextView) helper.getView(R.id.tvAuthor);
        // Null or whitespace-only values are written as empty text, so the row never keeps text
        // from the previous item bound to it.
        tvTitle.setText(StringUtils.isNotBlank(item.title) ? item.title : "");
        tvArtist.setText(StringUtils.isNotBlank(item.author) ? item.author : "");
        if (StringUtils.isNotBlank(item.cover)) {
            String cover = item.cover;
            GlideUtils.loadImage(mContext, cover, ivCover, iconWidth, iconWidth);
        } else {
            // With no cover, the app icon is loaded without the 40dp sizing used for remote
            // covers.
            GlideUtils.loadImage(mContext, R.drawable.appicon, ivCover);
        }
    }
}
