/*
 * Searches places around a location using parameters built by the caller. It posts them to
 * "searchAround", shows the results, and decides between no data and end of list from the page
 * number.
 */
package UmPresenter;

import UmModel.PoisBean;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.IView.IBaseListView;

/**
 * 附近的地点: location ("经度,纬度") 周围 radius 米内, 有 keywords 时按它筛选;
 * 每页 offset 个 (没有时 30), 第 page 页。
 */
public class SearchSitePresenter extends BasePresenter<IBaseListView<PoisBean>> {

    public SearchSitePresenter(Context context, IBaseListView<PoisBean> view) {
        super(context, view);
    }

    public void searchAround(Map<String, String> params) {
        // The map is copied, so the caller's later changes to params don't reach the request.
        final Map<String, String> p = new HashMap<>(params);
        int page;
        try {
            // The page is read from the map. A missing or non-numeric value makes parseInt throw,
            // and the page falls back to 1: "abc" becomes 1, while "3" stays 3.
            page = Integer.parseInt(p.get("page"));
        } catch (RuntimeException e) {
            page = 1;
        }
        // The value is copied into a final local so the callback can capture it.
        final int first = page;
        post("searchAround", p, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                List<PoisBean> list = parse(data, new TypeToken<List<PoisBean>>() {
                }.getType());
                if (list == null || list.isEmpty()) {
                    // An empty result for page 1 or lower, including "0", calls showNoData. An
                    // empty page 2 or later calls loadNoMore.
                    if (first <= 1) mView.showNoData();
                    else mView.loadNoMore();
                } else {
                    mView.showData(list);
                }
            }
        });
    }
}
