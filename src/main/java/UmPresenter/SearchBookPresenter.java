package UmPresenter;

import UmModel.DbBook;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.IView.IBaseListView;

/**
 * 按书名或作者搜书, 每页 15 本。
 */
public class SearchBookPresenter extends BasePresenter<IBaseListView<DbBook>> {

    public SearchBookPresenter(Context context, IBaseListView<DbBook> view) {
        super(context, view);
    }

    public void searchBook(String keyWord, final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", keyWord == null ? "" : keyWord);
        params.put("page", "" + page);
        post("searchBook", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                List<DbBook> list = parse(data, new TypeToken<List<DbBook>>() {
                }.getType());
                if (list == null || list.isEmpty()) {
                    if (page == 1) mView.showNoData();
                    else mView.loadNoMore();
                } else {
                    mView.showData(list);
                }
            }
        });
    }
}
