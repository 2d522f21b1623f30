/*
 * Shows one book's details as a single list with dividers and no paging. The book id comes from
 * the "id" extra; a cached detail list stored under "bookdetail_" plus that id is shown when
 * present, and only otherwise is the presenter asked to fetch it.
 */
package com.solradex.android.ui.weiyu;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.android.adapter.BookDetailAdapter;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.model.BookDetail;
import com.solradex.android.mvp.book.BookDetailPresenter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;

import java.util.List;

public class BookDetailActivity extends BaseListActivity<BookDetailPresenter, BookDetail> implements IBaseListView<BookDetail> {

    private String title = "书籍详情";
    private String id;
    private String nodata = "暂无该书籍信息";

    @Override
    protected boolean hasLoadMore() {
        // loadData passes no page number, so paging is switched off.
        return false;
    }

    @Override
    protected boolean hasDivider() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolbar(title);
        tvEmpty.setText(nodata);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        // There is no age check here: any non-empty cached entry stands in for a network request.
        List<BookDetail> bookDetail = LocalDataManager.getBookDetail(mContext, "bookdetail_" + id);
        if (bookDetail != null && bookDetail.size() > 0)
            showData(bookDetail);
        else
            getRefreshData();
    }

    @Override
    protected BookDetailPresenter createPresenter() {
        return new BookDetailPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.getBookDetail(id);
    }

    @Override
    protected BaseQuickAdapter<BookDetail, BaseViewHolder> getAdapter() {
        return new BookDetailAdapter(mContext, dataList);
    }

}
