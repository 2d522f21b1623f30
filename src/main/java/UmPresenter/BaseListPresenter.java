/*
 * Serves any list screen by holding the reply's element type, the endpoint name and fixed form
 * fields. loadData and search both go through request, which copies those fields and adds page and
 * uid, plus keyWord for a search. The answer is parsed with dataType and used as a List, so
 * dataType must describe a list type. An unreadable reply counts as an empty page.
 */
package UmPresenter;

import PrideVel.PrefsUtil;

import android.content.Context;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.IView.IBaseListView;

/**
 * 通用列表: 请求接口 url (带上 params、页码和当前 uid), 按 dataType 读出一页交给界面。
 * 第一页存到 PrefsUtil 的 key 下 (连同 "LOAD_TIME" + key 的时间), 界面下次先显示它。
 */
public class BaseListPresenter extends BasePresenter<IBaseListView> {

    private final Type dataType;
    private final String url;
    private final Map<String, String> params;

    public BaseListPresenter(Context context, IBaseListView view, Type dataType, String url, Map<String, String> params) {
        super(context, view);
        this.dataType = dataType;
        this.url = url;
        // The caller's map is kept, not copied, so later changes to it reach every request.
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    /** 第 page 页; key 不为空时第一页缓存在它下面 */
    public void loadData(int page, String key) {
        request(page, key, null);
    }

    /** 按关键字搜索的第 page 页, 不缓存 */
    public void search(int page, String keyWord) {
        request(page, null, keyWord == null ? "" : keyWord);
    }

    private void request(final int page, final String key, String keyWord) {
        // Copied per call, so page, uid and keyWord never land in the shared params.
        Map<String, String> p = new HashMap<>(params);
        p.put("page", "" + page);
        p.put("uid", uid());
        if (keyWord != null) {
            p.put("keyWord", keyWord);
        }
        post(url, p, new Answer() {
            @Override
            @SuppressWarnings("unchecked")
            void onSuccess(JsonElement data, String msg) {
                List list = parse(data, dataType);
                if (list == null) list = new ArrayList();
                // Page 1 is cached even when empty, replacing whatever was stored. A null or empty
                // key skips the cache, as search always does.
                if (page == 1 && key != null && key.length() > 0) {
                    PrefsUtil.putString(key, gson.toJson(list), mContext);
                    PrefsUtil.putLong("LOAD_TIME" + key, System.currentTimeMillis(), mContext);
                }
                if (list.isEmpty()) {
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
