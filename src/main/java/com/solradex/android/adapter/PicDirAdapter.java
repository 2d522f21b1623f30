/*
 * Backs a folder-picker list whose first row is a synthetic "all photos" entry and whose remaining
 * rows map to the supplied folders. getCount and getItem shift positions by one, so row 0 has no
 * Folder and row i shows folder i-1. convert branches on the same position to fill either the
 * aggregate row or a single folder's row. Covers load from local file paths at a fixed square
 * size, and image counts come from each folder's images list.
 */
package com.solradex.android.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solradex.android.R;
import com.solradex.android.model.Folder;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class PicDirAdapter extends CommonAdapter<Folder> {
    private Context mContext;
    private ArrayList<Folder> mFolders;
    private int width;

    public PicDirAdapter(Context context, ArrayList<Folder> folders) {
        super(context, R.layout.photo_selector_list_dir_item, folders);
        mContext = context;
        mFolders = folders;
        // Cover target size in pixels, converted once from 67dp and reused as both width and
        // height for every row's image request.
        width = (int) DisplayUtils.dip2px(context, 67f);
    }

    @Override
    public int getCount() {
        // One extra row for the aggregate entry, so an empty folder list still yields a count of
        // 1.
        return mFolders.size() + 1;
    }

    @Override
    public Folder getItem(int i) {
        if (i == 0) {
            // Row 0 is the aggregate entry and has no backing Folder.
            return null;
        }
        return mFolders.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    protected void convert(final ViewHolder holder, Folder item, int i) {
        final ImageView ivCover = (ImageView) holder.getView(R.id.ivCover);
        TextView tvName = (TextView) holder.getView(R.id.tvName);
        TextView tvPath = (TextView) holder.getView(R.id.tvPath);
        TextView tvSize = (TextView) holder.getView(R.id.tvCount);

        // Aggregate row: the total count across all folders, with the first folder's cover as its
        // thumbnail. With no folders the cover request is skipped.
        if (i == 0) {
            tvName.setText("所有照片");
            tvPath.setText(DownloadDir.SD);
            tvSize.setText(getTotalImageSize() + "张");
            if (!mFolders.isEmpty()) {
                String coverPath = mFolders.get(0).cover.path;
                GlideUtils.loadImage(mContext, "file:///" + coverPath, ivCover, width, width);
            }
        } else {
            Folder item2 = getItem(i);
            String name = item2.name;
            String path = item2.cover.path;
            tvPath.setText(item2.path);
            tvName.setText(name);
            tvSize.setText(item2.images.size() + "张");
            GlideUtils.loadImage(mContext, "file:///" + path, ivCover, width, width);
        }
    }

    /**
     * 计算所有文件夹图片总数
     */
    private int getTotalImageSize() {
        int result = 0;
        if (mFolders != null && mFolders.size() > 0) {
            for (Folder folder : mFolders) {
                // Sums every folder's image count, e.g. folders holding 3 and 5 images give 8; a
                // null or empty list gives 0.
                result += folder.images.size();
            }
        }
        return result;
    }
}
