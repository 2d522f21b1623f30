/*
 * Shows, in a two-column grid, every device image whose media bucket is named "card", newest first
 * by date taken, and opens a tapped image in an external viewer. The list is filled once from
 * MediaStore when the adapter is built and paging is off, so it is a single static page.
 */
package com.solradex.postcard.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.ImageUtils;
import com.solradex.postcard.R;

/**
 * 我的图库
 */
public class MineTukuActivity extends BaseListActivity<BasePresenter, Uri> {

    @Override
    protected void initView() {
        super.initView();
        initToolbar("我的图库");
        // No paging: with hasLoadMore also false, the first query is the whole list.
        hasNextPage = false;
        int padding = DisplayUtils.dip2px(mContext, 6);

        // 6dp converted to pixels pads left, right and bottom; the top stays flush.
        mRecyclerView.setPadding(padding, 0, padding, padding);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands the image's content URI to whatever app handles ACTION_VIEW for images.
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setDataAndType(dataList.get(position), "image/*");
                startActivity(intent1);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
    };
    private static final String ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";

    @Override
    protected void loadData() {
        // Base each row's _ID is appended to, so _ID 42 gives .../images/media/42.
        Uri uri = Uri.parse("content://media/external/images/media");
        ContentResolver resolver = mContext.getContentResolver();
        String where = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
                + " = '" + "card" + "' ";
        // The selection matches the bucket by display name; a null projection returns all columns.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, where,
                null, ORDER_BY);
        // Walks the cursor from the first row until past the last, adding one URI per image in
        // query order.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Uri newUri = Uri.withAppendedPath(uri, "" + cursor.getInt(cursor.getColumnIndex
                    (MediaStore.Images.ImageColumns._ID)));
            dataList.add(newUri);
            cursor.moveToNext();
        }
        cursor.close();
    }

    @Override
    protected BaseQuickAdapter<Uri, BaseViewHolder> getAdapter() {
        // Runs the query before the adapter is created so dataList already holds the URIs the
        // adapter wraps.
        loadData();
        return new BaseQuickAdapter<Uri, BaseViewHolder>(R.layout.item_tuku, dataList) {

            @Override
            protected void convert(BaseViewHolder helper, Uri item) {
                ImageView ivPic = helper.getView(R.id.ivPic);
                // The content URI is resolved to a file path through ImageUtils before Glide loads
                // it.
                GlideUtils.loadImage(mContext, ImageUtils.getAbsoluteImagePath(MineTukuActivity
                        .this, item), ivPic);
            }
        };
    }
}
