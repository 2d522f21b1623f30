/*
 * Builds POST requests to endpoints under CommonValue.mainPage and reports the results to one of
 * two views. IWenyiListView receives the 微语 list, ding, delete and publish results;
 * IArticleListView receives 投稿 publishing. Each constructor sets one view and leaves the other
 * null, so a presenter may only be used for calls that report to its own view; pubNote on a
 * presenter built with IWenyiListView would reach a null view. Publishing first runs upload, and
 * pub is only sent once the comma-joined image string is ready.
 */
package presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.solradex.common.model.QiniuImage;
import com.solradex.common.qiniu.ImageUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import PubStatic.CommonValue;
import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;
import UmModel.Article;
import UmModel.Code;
import UmModel.Weiyu;
import biz.IArticleListView;
import biz.IWenyiListView;

/**
 * 微语列表和投稿列表的请求: 加载微语、顶、删除、发布微语和投稿。本地图片先传到七牛, 再把地址交给服务器。
 */
public class WenyiListPresenter {

    /** PubSuccess / PubFailed 的 type */
    public static final int TYPE_WEIYU = 1;
    public static final int TYPE_NOTE = 0;

    private IWenyiListView wenyiListView;
    private IArticleListView articleListView;

    public WenyiListPresenter(IWenyiListView view) {
        this.wenyiListView = view;
    }

    public WenyiListPresenter(IArticleListView view) {
        this.articleListView = view;
    }

    /** 微语列表: id 为已显示的最后一条 (0 为第一页), which 1 为音乐频道 */
    public void loadWebData(Context context, int uid, int id, int which) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid + "");
        params.put("id", id + "");
        params.put("which", which + "");
        // Both list loads share the request tag "loadWeiyu" and report through the same callbacks.
        load(context, CommonValue.mainPage + "getWeiyuList", params);
    }

    /** 用户 userId 的微语 */
    public void loadMyWebData(Context context, int uid, int userId, int id) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid + "");
        params.put("userId", userId + "");
        params.put("id", id + "");
        load(context, CommonValue.mainPage + "getUserWeiyuList", params);
    }

    private void load(Context context, String url, Map<String, String> params) {
        VolleyRequest.RequestPost(context, url, "loadWeiyu", params, new VolleyInterface(context) {
            @Override
            public void onLoadingStart() {
                // Pull-to-refresh is off while the request runs and is switched back on in
                // onLoadingFinish, whatever the outcome.
                wenyiListView.canRefresh(false);
            }

            @Override
            public void onMySuccess(String result) {
                wenyiListView.loadWebSuccess(result);
            }

            @Override
            public void onMyError(VolleyError error) {
                wenyiListView.loadWebFailed();
            }

            @Override
            public void onLoadingFinish() {
                wenyiListView.canRefresh(true);
            }
        });
    }

    /**
     * 顶 (type "ding") 或喜欢第 pos 条微语 id; dingState、likeState 是点之前的状态 (1 为已顶/已喜欢)。
     */
    public void dingWy(Context context, final int pos, final String type, int uid, int id, int dingState,
                       int likeState, final ImageView iv) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid + "");
        params.put("id", id + "");
        params.put("type", type);
        params.put("dingState", dingState + "");
        params.put("likeState", likeState + "");
        // The tag includes the 微语 id, so requests for different items carry different tags.
        VolleyRequest.RequestPost(context, CommonValue.mainPage + "dingWy", "dingWy" + id, params, new VolleyInterface(context) {
            @Override
            public void onMySuccess(String result) {
                // Only code 200 reaches the view. Any other code, an unparseable body, or a
                // network error (the empty onMyError below) leaves the view unchanged.
                if (code(result) == 200) {
                    wenyiListView.showDingSuccess(type, pos, iv);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /** 删除自己的第 pos 条微语 id */
    public void delWy(Context context, final int pos, int uid, int id) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid + "");
        params.put("id", id + "");
        VolleyRequest.RequestPost(context, CommonValue.mainPage + "delWy", "delWy" + id, params, new VolleyInterface(context) {
            @Override
            public void onMySuccess(String result) {
                // pos is the position captured when the call was made; removeItemByPos runs only
                // after showDelSuccess on code 200.
                if (code(result) == 200) {
                    wenyiListView.showDelSuccess();
                    wenyiListView.removeItemByPos(pos);
                } else {
                    wenyiListView.showDelFailed();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                wenyiListView.showDelFailed();
            }
        });
    }

    /** 发布微语: 内容、图片 (本地的先上传) 和手机型号 */
    public void pubWeiyu(final Context context, final Weiyu weiyu) {
        // A failed upload reports PubFailed without sending any publish request.
        upload(context, weiyu.getImages(), "weiyu", new Uploaded() {
            @Override
            public void onDone(String image) {
                Map<String, String> params = new HashMap<>();
                params.put("uid", weiyu.getUid() + "");
                // Null fields are sent as empty strings, so the parameter map never holds a null
                // value.
                params.put("content", weiyu.getContent() == null ? "" : weiyu.getContent());
                params.put("image", image);
                params.put("phoneModel", weiyu.getPhoneModel() == null ? "" : weiyu.getPhoneModel());
                params.put("xmMusic", weiyu.xmMusic == null ? "" : weiyu.xmMusic);
                pub(context, CommonValue.mainPage + "pubWeiyu", params, TYPE_WEIYU);
            }

            @Override
            public void onFailed() {
                wenyiListView.PubFailed(TYPE_WEIYU);
            }
        });
    }

    /** 发布投稿: 标题、正文、作者和题图 (本地的先上传) */
    public void pubNote(final Context context, final Article article) {
        // The single title image becomes a one-item list. An empty image gives an empty list,
        // which upload joins to "".
        List<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(article.getImage())) {
            images.add(article.getImage());
        }
        upload(context, images, "note", new Uploaded() {
            @Override
            public void onDone(String image) {
                Map<String, String> params = new HashMap<>();
                params.put("uid", article.uid + "");
                params.put("title", article.getTitle() == null ? "" : article.getTitle());
                params.put("content", article.getContent() == null ? "" : article.getContent());
                params.put("author", article.getAuthor() == null ? "" : article.getAuthor());
                // Without a type the article is published as "note".
                params.put("type", article.type == null ? "note" : article.type);
                params.put("image", image);
                pub(context, CommonValue.mainPage + "pubNote", params, TYPE_NOTE);
            }

            @Override
            public void onFailed() {
                articleListView.PubFailed(TYPE_NOTE);
            }
        });
    }

    private void pub(Context context, String url, Map<String, String> params, final int type) {
        // The tag is "pub" followed by the type, for example "pub1" for 微语 and "pub0" for 投稿.
        VolleyRequest.RequestPost(context, url, "pub" + type, params, new VolleyInterface(context) {
            @Override
            public void onMySuccess(String result) {
                // The type decides which view gets the result, because each presenter holds only
                // one of the two views.
                if (type == TYPE_NOTE) {
                    articleListView.PubSuccess(result, type);
                } else {
                    wenyiListView.PubSuccess(result, type);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                if (type == TYPE_NOTE) {
                    articleListView.PubFailed(type);
                } else {
                    wenyiListView.PubFailed(type);
                }
            }
        });
    }

    private interface Uploaded {
        /** image: 图片地址, 多张以逗号分隔 */
        void onDone(String image);

        void onFailed();
    }

    /** 上传本地图片; 已是网址的照旧, 按原顺序以逗号连起来 */
    private void upload(Context context, List<String> paths, String kind, final Uploaded done) {
        // Works on a copy, so later changes to the caller's list cannot shift the order that join
        // relies on.
        final List<String> all = paths == null ? new ArrayList<String>() : new ArrayList<>(paths);
        final List<String> local = new ArrayList<>();
        for (String p : all) {
            if (!TextUtils.isEmpty(p) && !p.startsWith("http")) {
                local.add(p);
            }
        }
        if (local.isEmpty()) {
            // With nothing to upload, join keeps every remote entry; an empty uploaded list is
            // never indexed here, since no path is in local.
            done.onDone(join(all, local, new ArrayList<QiniuImage>()));
            return;
        }
        new ImageUploader(context).upload(local, kind, new ImageUploader.UploadListener() {
            @Override
            public void onSuccess(List<QiniuImage> images) {
                // join assumes the uploader returns images in the same order as local.
                done.onDone(join(all, local, images));
            }

            @Override
            public void onFailure(String msg) {
                done.onFailed();
            }

            @Override
            public void onPercent(double percent) {
            }
        });
    }

    private static String join(List<String> all, List<String> local, List<QiniuImage> uploaded) {
        StringBuilder sb = new StringBuilder();
        for (String p : all) {
            if (TextUtils.isEmpty(p)) {
                continue;
            }
            int i = local.indexOf(p);
            String url = i >= 0 ? uploaded.get(i).url : p;
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(url);
        }
        return sb.toString();
    }

    private static int code(String result) {
        try {
            // Gson returns null for an empty body, which gives 0. Malformed JSON throws a
            // RuntimeException, which also gives 0, so callers only have to compare with 200.
            Code code = new Gson().fromJson(result, Code.class);
            return code == null ? 0 : code.getCode();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
