/*
 * Loads a user's weiyu list and formats each item, so the list knows its row type. A fresh first
 * page is saved locally under key, together with its load time. The class also reports a weiyu and
 * provides the static format, which PubWeiyuPresenter uses for newly published items. type 0 reads
 * from the newest item, and type 1 reads the page before id.
 */
package UmPresenter;

import UmModel.HtmlArticle;
import UmModel.Weiyu;

import PrideVel.PrefsUtil;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.IView.IWeiyuListView;

/**
 * 用户的微语列表 (from 1 好友动态, 2 我的, 3 别人的)。type 0 从最新的读, type 1 读比 id 早的一页;
 * 从最新读到的一页存为 key 的第一页缓存。
 */
public class WeiyuListPresenter extends BasePresenter<IWeiyuListView> {

    public WeiyuListPresenter(Context context, IWeiyuListView view) {
        super(context, view);
    }

    public void loadData(final int type, int id, int uid, int from, int cid, final String key) {
        Map<String, String> params = new HashMap<>();
        // The current user goes as uid, while the uid argument is sent as userId.
        params.put("uid", uid());
        params.put("type", "" + type);
        params.put("id", "" + id);
        params.put("userId", "" + uid);
        params.put("from", "" + from);
        params.put("cid", "" + cid);
        post("getUserWyList", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                List<Weiyu> list = parse(data, new TypeToken<List<Weiyu>>() {
                }.getType());
                // A null parse result becomes an empty list, so the loop, the local save and the
                // view never see null.
                if (list == null) list = new ArrayList<>();
                // Every item is formatted before it is saved or shown, so both the stored copy and
                // the view hold images and type.
                for (Weiyu weiyu : list) {
                    format(weiyu);
                }
                // Only a type 0 load with a non-null key is saved, and even an empty list is
                // saved. The time is stored alongside under "LOAD_TIME" plus key, so key k gives
                // "LOAD_TIMEk".
                if (type == 0 && key != null) {
                    PrefsUtil.saveFirstData(list, key, mContext);
                    PrefsUtil.putLong("LOAD_TIME" + key, System.currentTimeMillis(), mContext);
                }
                if (list.isEmpty()) {
                    // An empty newest page calls showNoData, while an empty older page calls
                    // loadNoMore.
                    if (type == 0) {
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

    /** 举报用户 uid 的微语 wid */
    public void reportWy(int uid, int wid, int which) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("toId", "" + uid);
        params.put("wid", "" + wid);
        params.put("which", "" + which);
        post("reportWy", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                showMsg(msg);
            }

            @Override
            void onNetError() {
                showMsg("举报失败");
            }
        });
    }

    /** 由图片和附件定下列表的行类型 (图片 1/2/3/多张: 2/11/12/13, 文章 4 或视频 14, 音乐 3, 书 5, 文字 1) */
    static void format(Weiyu weiyu) {
        // images is always rebuilt as a new list, so calling format twice doesn't duplicate
        // entries.
        weiyu.images = new ArrayList<>();
        if (notBlank(weiyu.image)) {
            // image is split on commas. "a.jpg,b.jpg" gives 2 entries and type 11. A middle empty
            // part still counts: "a,,b" gives 3 entries.
            weiyu.images.addAll(Arrays.asList(weiyu.image.split(",")));
            int n = weiyu.images.size();
            // The count maps as 1→2, 2→11, 3→12 and 4 or more→13.
            weiyu.type = n == 1 ? 2 : n == 2 ? 11 : n == 3 ? 12 : 13;
        } else if (notBlank(weiyu.article)) {
            HtmlArticle article = null;
            try {
                // article holds JSON that is parsed with a new Gson. If parsing fails, article
                // stays null and the row becomes type 4.
                article = new Gson().fromJson(weiyu.article, HtmlArticle.class);
            } catch (RuntimeException e) {
                // 读不了的文章按普通文章显示
            }
            // Only an article with a non-blank playurl becomes type 14; every other article
            // becomes type 4.
            weiyu.type = article != null && notBlank(article.playurl) ? 14 : 4;
        } else if (notBlank(weiyu.xmMusic)) {
            weiyu.type = 3;
        } else if (notBlank(weiyu.dbBook)) {
            weiyu.type = 5;
        } else {
            weiyu.type = 1;
        }
    }

    private static boolean notBlank(String s) {
        // A string made only of whitespace counts as blank.
        return s != null && s.trim().length() > 0;
    }
}
