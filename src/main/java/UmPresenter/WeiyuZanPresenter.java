/*
 * Requests one page of the users who liked a weiyu and hands the parsed list to the IZanView. The
 * request carries the current uid, the weiyu id wid and the page number, all sent as strings.
 */
package UmPresenter;

import UmModel.ZanBean;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.IView.IZanView;

/**
 * 赞过一条微语的人, 新的在前。
 */
public class WeiyuZanPresenter extends BasePresenter<IZanView> {

    public WeiyuZanPresenter(Context context, IZanView view) {
        super(context, view);
    }

    public void getWyZanList(int wid, final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("wid", "" + wid);
        params.put("page", "" + page);
        post("getWyZanList", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                List<ZanBean> list = parse(data, new TypeToken<List<ZanBean>>() {
                }.getType());
                // A null parse result becomes an empty list, so showData never receives null.
                mView.showData(list == null ? new ArrayList<ZanBean>() : list);
            }
        });
    }
}
