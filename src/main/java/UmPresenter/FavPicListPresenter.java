/*
 * Loads pages of pictures, either the current user's own collection or pictures of a given which
 * and type. Both kinds go through the shared load method, so they treat empty results the same
 * way. An empty first page means there is nothing to show (showNoData). An empty later page means
 * the end of the list was reached (loadNoMore).
 */
package UmPresenter;

import UmModel.FavPic;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.IView.IFavPicListView;

/**
 * 图片列表: 自己收藏的图片 (loadMyPic) 和按分类的图片 (loadPic, which 3 为头像), 每页 24 张。
 */
public class FavPicListPresenter extends BasePresenter<IFavPicListView> {

    public FavPicListPresenter(Context context, IFavPicListView view) {
        super(context, view);
    }

    public void loadMyPic(int which, int page) {
        Map<String, String> params = new HashMap<>();
        // Only the own-collection request sends uid; loadPic sends no user.
        params.put("uid", uid());
        params.put("which", "" + which);
        params.put("page", "" + page);
        load("getMyPicList", params, page);
    }

    public void loadPic(int which, String type, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("which", "" + which);
        // A null type is sent as "".
        params.put("type", type == null ? "" : type);
        params.put("page", "" + page);
        load("getPicList", params, page);
    }

    private void load(String name, Map<String, String> params, final int page) {
        post(name, params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                List<FavPic> list = parse(data, new TypeToken<List<FavPic>>() {
                }.getType());
                // A null result and an empty list are treated alike. If page 1 comes back empty,
                // showNoData is called; if page 4 comes back empty, loadNoMore is called. showData
                // is reached only with a non-empty list.
                if (list == null || list.isEmpty()) {
                    if (page == 1) {
                        mView.showNoData();
                    } else {
                        mView.loadNoMore();
                    }
                } else {
                    mView.showData(list);
                }
            }
        });
    }
}
