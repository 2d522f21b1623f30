package UmPresenter;

import UmModel.XmMusic;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.IView.IBaseListView;

/**
 * 按歌名、歌手或专辑搜音乐, 每页 15 首。
 */
public class SearchMusicPresenter extends BasePresenter<IBaseListView<XmMusic>> {

    public SearchMusicPresenter(Context context, IBaseListView<XmMusic> view) {
        super(context, view);
    }

    public void searchMusic(String keyWord, final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", keyWord == null ? "" : keyWord);
        params.put("page", "" + page);
        post("searchMusic", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                List<XmMusic> list = parse(data, new TypeToken<List<XmMusic>>() {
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
