/*
 * Searches music by keyword, one page at a time. The request, the parsing and the calls to the
 * view all happen in the inherited search, using the "searchMusic" action.
 */
package UmPresenter;

import UmModel.XmMusic;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import me.quavitor.act.www.IView.IBaseListView;

/**
 * 按歌名、歌手或专辑搜音乐, 每页 15 首。
 */
public class SearchMusicPresenter extends BasePresenter<IBaseListView<XmMusic>> {

    public SearchMusicPresenter(Context context, IBaseListView<XmMusic> view) {
        super(context, view);
    }

    public void searchMusic(String keyWord, final int page) {
        // The anonymous TypeToken subclass keeps the generic List<XmMusic> type at runtime, so
        // search can parse into it.
        search("searchMusic", keyWord, page, new TypeToken<List<XmMusic>>() {
        }.getType(), mView);
    }
}
