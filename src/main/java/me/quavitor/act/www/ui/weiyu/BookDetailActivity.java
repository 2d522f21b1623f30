/*
 * Shows the details of one book, whose id arrives in the intent extra "id", as one page with
 * dividers and no load-more. initData shows the list that LocalDataManager has cached under
 * "bookdetail_" plus the id when that list is non-empty, and then makes no request. Otherwise it
 * calls getRefreshData, and loadData asks BookDetailPresenter for the book by that id.
 */
package me.quavitor.act.www.ui.weiyu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;

import java.util.List;

import me.quavitor.act.www.adapter.BookDetailAdapter;
import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.model.BookDetail;
import me.quavitor.act.www.mvp.book.BookDetailPresenter;

public class BookDetailActivity extends BaseListActivity<BookDetailPresenter, BookDetail> implements
        IBaseListView<BookDetail> {

    private String title = "书籍详情";
    private String nodata = "暂无该书籍信息";

    private String id;

    @Override
    protected boolean hasLoadMore() {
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
        // id must be set here before any refresh, because loadData reads it. A null cache result
        // and an empty list both fall through to the network.
        id = getIntent().getExtras().getString("id");
        List<BookDetail> list = LocalDataManager.getBookDetail(mContext, "bookdetail_" + id);
        if (list != null && list.size() > 0) {
            showData(list);
        } else {
            getRefreshData();
        }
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
