/*
 * Searches books by keyword, one page at a time. The request, the parsing and the calls to the
 * view all happen in the inherited search, using the "searchBook" action.
 */
package UmPresenter;

import UmModel.DbBook;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.quavitor.act.www.IView.IBaseListView;

/**
 * 按书名或作者搜书, 每页 15 本。
 */
public class SearchBookPresenter extends BasePresenter<IBaseListView<DbBook>> {

    public SearchBookPresenter(Context context, IBaseListView<DbBook> view) {
        super(context, view);
    }

    public void searchBook(String keyWord, final int page) {
        // The anonymous TypeToken subclass keeps the generic List<DbBook> type at runtime, so
        // search can parse into it.
        search("searchBook", keyWord, page, new TypeToken<List<DbBook>>() {
        }.getType(), mView);
    }
}
