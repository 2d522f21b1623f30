// Stand-in for the app's server (not available): the endpoints behind the old (U-era) url constants
// of PubStatic.CommonValue (and UmHttp.HttpUtil, presenter.WenyiListPresenter), under "old/<name>",
// answered from the same in-memory Store. The old screens parse their own top-level shapes
// ({"flag":"success","result":...}, {"code":200,"catalogs":...}, {"code":200,"message":...}), so those
// answers go out as they are (Raw), outside the usual envelope; HttpUtil's calls (AppJsonCalback)
// read the envelope and get it. Where a current endpoint does the same job, the call is handed on.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import standin.Api.Endpoint;
import standin.Api.Fail;
import standin.Api.Req;
import standin.Store.Article;
import standin.Store.ArticleComment;
import standin.Store.FavPic;
import standin.Store.ImMsg;
import standin.Store.User;
import standin.Store.Weiyu;
import standin.Store.WyComment;

public final class OldApi {

    static final String PREFIX = "old/";
    /** The old lists hold 15 rows a page. */
    private static final int PAGE = 15;
    /** Comments with this which belong to posts (weiyu); 1-4 to articles. */
    private static final int WHICH_WEIYU = 5;

    /** An answer sent as it is, without the {"code","msg","data"} envelope. */
    static final class Raw {
        final JsonObject json;

        Raw(JsonObject json) {
            this.json = json;
        }
    }

    /** The feedback texts kept by feedBack (feedback() reads them). */
    private static final List<String> FEEDBACK = new ArrayList<>();

    private final Api api;
    private final Store s;
    /** Notes (articles) published here, by aid, to their writer's uid. */
    private final Map<Integer, Integer> noteWriters = new HashMap<>();

    private OldApi(Api api, Store s) {
        this.api = api;
        this.s = s;
    }

    /** Adds the routes through on (Api's route table). */
    static void register(Api api, Store s, BiConsumer<String, Endpoint> on) {
        synchronized (FEEDBACK) {
            FEEDBACK.clear();
        }
        new OldApi(api, s).routes(on);
    }

    /** The feedback texts sent to feedBack since the last reset, oldest first, for tests. */
    public static List<String> feedback() {
        synchronized (FEEDBACK) {
            return new ArrayList<>(FEEDBACK);
        }
    }

    // ---------------------------------------------------------------- helpers

    private User me(Req r) {
        if (r.uid <= 0) {
            throw new Fail(400, "请先登录");
        }
        return s.users.get(r.uid);
    }

    /** The user whose token the call carries (HttpUtil's calls send no uid). */
    private User byToken(Req r) {
        if (r.token != null) {
            for (User u : s.users.values()) {
                if (r.token.equals(u.token)) {
                    return u;
                }
            }
        }
        throw new Fail(401, "登录已过期，请重新登录");
    }

    /** Hands a call on to another endpoint as the user uid (0: nobody). */
    private Object hand(String path, Req r, int uid, String... kv) {
        Map<String, String> f = new HashMap<>();
        if (uid > 0) {
            f.put("uid", String.valueOf(uid));
        }
        for (int i = 0; i + 1 < kv.length; i += 2) {
            f.put(kv[i], kv[i + 1]);
        }
        return api.call(path, f, r.token);
    }

    private static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            out.add(t);
        }
        Collections.reverse(out);
        return out;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(1, page) - 1) * PAGE;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    private static Raw code(int code, String message) {
        return new Raw(Store.obj("code", code, "message", message));
    }

    /** {"flag":"success","result":...} (DataEntry, CommentEntry, WeeYuuEntry, Result). */
    private static Raw success(JsonElement result) {
        JsonObject o = Store.obj("flag", "success");
        o.add("result", result);
        return new Raw(o);
    }

    private static Raw fail(String message) {
        return new Raw(Store.obj("flag", "fail", "message", message));
    }

    /** {"code":200, key: value} (QueryResult, MyPicEntry). */
    private static Raw query(String key, JsonElement value) {
        JsonObject o = Store.obj("code", 200);
        o.add(key, value);
        return new Raw(o);
    }

    // ---------------------------------------------------------------- old shapes

    private int favCount(int aid) {
        int n = 0;
        for (LinkedHashSet<Integer> set : s.favArticles.values()) {
            if (set.contains(aid)) {
                n++;
            }
        }
        return n;
    }

    /** UmModel.Article: the current fields plus image, date, fav and likeCount (favourites). */
    private JsonObject article(Article a, int viewer) {
        JsonObject o = s.article(a, viewer, true);
        Store.put(o, "image", a.cover);
        Store.put(o, "date", a.createdate);
        Store.put(o, "fav", s.favArticle(viewer, a.aid) ? 1 : 0);
        Store.put(o, "likeCount", favCount(a.aid));
        Integer writer = noteWriters.get(a.aid);
        Store.put(o, "uid", writer == null ? 0 : writer);
        return o;
    }

    private JsonArray articles(List<Article> list, int viewer) {
        JsonArray a = new JsonArray();
        for (Article x : list) {
            a.add(article(x, viewer));
        }
        return a;
    }

    /** Articles matching keep, by aid newest first. */
    private List<Article> articlesWhere(Predicate<Article> keep) {
        List<Article> out = new ArrayList<>();
        for (Article a : s.articles.values()) {
            if (keep.test(a)) {
                out.add(a);
            }
        }
        out.sort((x, y) -> Integer.compare(y.aid, x.aid));
        return out;
    }

    /** UmModel.MyUserInfo. */
    private JsonObject userInfo(int uid) {
        User u = s.users.get(uid);
        if (u == null) {
            return Store.obj("uid", uid, "userName", "已注销用户", "userHead", "", "userGender", 1);
        }
        return Store.obj("uid", u.uid, "userName", u.userName, "userHead", u.userHead, "userSign", u.userSign,
                "userCover", u.userCover, "userGender", "2".equals(u.userGender) ? 2 : 1, "regTime", u.regTime);
    }

    /** UmModel.Comment; with the commented post for the message list. */
    private JsonObject comment(int id, int uid, int toId, String content, String pubdate) {
        User u = s.users.get(uid);
        JsonObject o = Store.obj("id", id, "uid", uid, "userName", u == null ? "已注销用户" : u.userName,
                "userHead", u == null ? "" : u.userHead, "content", content, "pubdate", pubdate);
        if (toId > 0) {
            o.add("toUser", userInfo(toId));
        }
        return o;
    }

    /** UmModel.Weiyu as the old presenters' endpoint gives it; null when the post is gone or hidden. */
    private JsonObject weiyu(Weiyu w, Req r) {
        try {
            return (JsonObject) Api.tree(hand(OldPresenterApi.PREFIX + "getOneWy", r, r.uid, "id", String.valueOf(w.id)));
        } catch (Fail f) {
            return null;
        }
    }

    /** WeeYuuEntry: posts matching keep, newest first, below the id cursor (0: from the top). */
    private Raw weiyuList(Req r, Predicate<Weiyu> keep) {
        int before = r.i("id");
        JsonArray a = new JsonArray();
        for (Weiyu w : newestFirst(s.weiyus.values())) {
            if (a.size() >= PAGE) {
                break;
            }
            if ((before <= 0 || w.id < before) && keep.test(w)) {
                JsonObject o = weiyu(w, r);
                if (o != null) {
                    a.add(o);
                }
            }
        }
        return success(a);
    }

    // ---------------------------------------------------------------- routes

    private void routes(BiConsumer<String, Endpoint> on) {
        reading(on);
        comments(on);
        posts(on);
        mine(on);
        httpUtil(on);
    }

    /** Catalogs, article lists, favourites, notes. */
    private void reading(BiConsumer<String, Endpoint> on) {
        on.accept(PREFIX + "getCatalog", r -> {
            JsonArray a = new JsonArray();
            for (Store.Catalog c : s.catalogs.values()) {
                a.add(s.catalog(c));
            }
            return query("catalogs", a);
        });
        // a page below minId (0: the first page)
        on.accept(PREFIX + "articleList", r -> {
            int which = r.i("which");
            String type = r.s("type");
            int minId = r.i("minId");
            List<Article> list = articlesWhere(a -> a.which == which && a.type.equals(type)
                    && (minId <= 0 || a.aid < minId));
            return success(articles(page(list, 1), r.uid));
        });
        // what came after maxId, newest first
        on.accept(PREFIX + "updateArticleList", r -> {
            int which = r.i("which");
            String type = r.s("type");
            int maxId = r.i("maxId");
            List<Article> list = articlesWhere(a -> a.which == which && a.type.equals(type) && a.aid > maxId);
            return success(articles(page(list, 1), r.uid));
        });
        // the user's own notes, after maxId or below minId
        on.accept(PREFIX + "getSendArticleList", r -> {
            User u = me(r);
            int maxId = r.i("maxId");
            int minId = r.i("minId");
            List<Article> list = articlesWhere(a -> Integer.valueOf(u.uid).equals(noteWriters.get(a.aid))
                    && a.aid > maxId && (minId <= 0 || a.aid < minId));
            return success(articles(page(list, 1), r.uid));
        });
        on.accept(PREFIX + "getMyFav", r -> {
            if (r.uid <= 0) {
                return success(new JsonArray());
            }
            User u = me(r);
            int which = r.i("which");
            List<Article> list = new ArrayList<>();
            for (Integer aid : newestFirst(Store.setOf(s.favArticles, u.uid))) {
                Article a = s.articles.get(aid);
                if (a != null && (which <= 0 || a.which == which)) {
                    list.add(a);
                }
            }
            return success(articles(page(list, r.i("pageNo", 1)), r.uid));
        });
        // favState is the state before the tap: 1 takes the favourite away, 0 adds it
        on.accept(PREFIX + "updateFav", r -> {
            try {
                Object msg = hand("user/favArticle", r, r.uid, "aid", r.s("aid"), "liked", r.s("favState"));
                return success(Store.obj("operationResult", String.valueOf(msg)));
            } catch (Fail f) {
                return new Raw(Store.obj("flag", "fail", "result", Store.obj("operationResult", f.getMessage())));
            }
        });
        on.accept(PREFIX + "pubNote", r -> {
            User u = me(r);
            String title = r.s("title").trim();
            String content = r.s("content").trim();
            if (title.isEmpty() || content.isEmpty()) {
                return code(400, "标题和内容不能为空");
            }
            Article a = new Article();
            a.aid = s.next("article");
            a.which = WHICH_WEIYU;
            a.type = r.s("type").isEmpty() ? "note" : r.s("type");
            a.title = title;
            a.author = r.s("author").trim().isEmpty() ? u.userName : r.s("author").trim();
            a.cover = r.s("image");
            a.content = content;
            a.descpt = content.length() > 60 ? content.substring(0, 60) : content;
            a.createdate = Store.nowTime();
            s.articles.put(a.aid, a);
            noteWriters.put(a.aid, u.uid);
            return query("article", article(a, u.uid));
        });
    }

    /** Comments of articles (which 1-4) and posts (which 5). */
    private void comments(BiConsumer<String, Endpoint> on) {
        on.accept(PREFIX + "getCommentList", r -> {
            int dataId = r.i("dataId");
            JsonArray a = new JsonArray();
            if (r.i("which") == WHICH_WEIYU) {
                List<WyComment> list = new ArrayList<>();
                for (WyComment c : s.wyComments.values()) {
                    if (c.dataId == dataId) {
                        list.add(c);
                    }
                }
                for (WyComment c : page(list, r.i("pageNo", 1))) {
                    Weiyu w = s.weiyus.get(c.dataId);
                    a.add(comment(c.id, c.uid, w != null && c.toId == w.uid ? 0 : c.toId, c.content, c.pubdate));
                }
            } else {
                List<ArticleComment> list = new ArrayList<>();
                for (ArticleComment c : s.articleComments.values()) {
                    if (c.aid == dataId) {
                        list.add(c);
                    }
                }
                for (ArticleComment c : page(newestFirst(list), r.i("pageNo", 1))) {
                    a.add(comment(c.id, c.uid, c.toId, c.content, c.pubdate));
                }
            }
            return success(a);
        });
        on.accept(PREFIX + "postComment", r -> {
            User u = me(r);
            JsonObject c = Store.obj("content", r.s("content"), "dataId", r.i("dataId"), "toId", r.i("toId"));
            if (r.i("toId") > 0 && s.users.containsKey(r.i("toId"))) {
                Store.put(c, "toName", s.users.get(r.i("toId")).userName);
            }
            try {
                JsonObject made = (JsonObject) Api.tree(hand(r.i("which") == WHICH_WEIYU ? "user/addComment"
                        : "user/addArticleComment", r, u.uid, "comment", c.toString()));
                return success(Store.obj("operationResult", "评论成功", "commentId", Store.num(made, "id"),
                        "pubdate", Store.str(made, "pubdate"), "userInfo", userInfo(u.uid)));
            } catch (Fail f) {
                return new Raw(Store.obj("flag", "fail", "result", Store.obj("operationResult", f.getMessage())));
            }
        });
        on.accept(PREFIX + "delComment", r -> {
            try {
                return code(200, String.valueOf(hand("user/delComment", r, r.uid, "id", r.s("id"),
                        "dataId", r.s("dataId"))));
            } catch (Fail f) {
                return code(f.code, f.getMessage());
            }
        });
    }

    /** Posts (weiyu) of the old lists and their detail page. */
    private void posts(BiConsumer<String, Endpoint> on) {
        // which 1 is the music channel
        on.accept(PREFIX + "getWeiyuList", r -> {
            boolean music = r.i("which") == 1;
            return weiyuList(r, w -> !s.blacklist.contains(w.uid) && (!music || w.xmMusic != null));
        });
        on.accept(PREFIX + "getUserWeiyuList", r -> {
            int target = r.i("userId") > 0 ? r.i("userId") : r.uid;
            return weiyuList(r, w -> w.uid == target);
        });
        on.accept(PREFIX + "getOneWy", r -> {
            Weiyu w = s.weiyus.get(r.i("dataId"));
            JsonObject o = w == null ? null : weiyu(w, r);
            if (o == null) {
                return code(410, "该微语已经被删除");
            }
            return query("weeyuu", o);
        });
        on.accept(PREFIX + "reportWy", r -> {
            Weiyu w = s.weiyus.get(r.i("dataId"));
            if (w == null) {
                return code(410, "该微语已经被删除");
            }
            try {
                return code(200, String.valueOf(hand("user/reportWeiyu", r, r.uid, "wid", String.valueOf(w.id),
                        "toid", String.valueOf(w.uid), "type", r.s("type"))));
            } catch (Fail f) {
                return code(f.code, f.getMessage());
            }
        });
        // type "ding": dingState is the state before the tap (0 likes, 1 takes the like back)
        on.accept(PREFIX + "dingWy", r -> {
            if (!"ding".equals(r.s("type"))) {
                return code(400, "不支持的操作");
            }
            try {
                return code(200, String.valueOf(hand("user/zanWeiyu", r, r.uid, "dataId", r.s("id"),
                        "status", r.s("dingState"))));
            } catch (Fail f) {
                return code(f.code, f.getMessage());
            }
        });
        on.accept(PREFIX + "delWy", r -> {
            try {
                return code(200, String.valueOf(hand("user/delWeiyu", r, r.uid, "id", r.s("id"))));
            } catch (Fail f) {
                return code(f.code, f.getMessage());
            }
        });
        on.accept(PREFIX + "pubWeiyu", r -> {
            me(r);
            JsonObject old = Store.obj("content", r.s("content"), "image", r.s("image"), "isShow", "1",
                    "xmMusic", r.s("xmMusic"));
            try {
                Object made = hand(OldPresenterApi.PREFIX + "pubWeiyu", r, r.uid, "weiyu", old.toString());
                return query("weeyuu", Api.tree(made));
            } catch (Fail f) {
                return code(f.code, f.getMessage());
            }
        });
    }

    /** The user's pictures, messages, profile and feedback. */
    private void mine(BiConsumer<String, Endpoint> on) {
        on.accept(PREFIX + "savePic", r -> {
            try {
                hand("user/savePic", r, r.uid, "image", r.s("image"));
                return code(200, "保存成功");
            } catch (Fail f) {
                return code(f.code, f.getMessage());
            }
        });
        on.accept(PREFIX + "getPicList", r -> {
            User u = me(r);
            List<FavPic> list = new ArrayList<>();
            for (FavPic p : newestFirst(s.favPics.values())) {
                if (p.uid == u.uid) {
                    list.add(p);
                }
            }
            JsonArray a = new JsonArray();
            for (FavPic p : page(list, r.i("pageNo", 1))) {
                a.add(Store.favPic(p));
            }
            return query("myPics", a);
        });
        // the last message with each person, newest first
        on.accept(PREFIX + "getImRecentList", r -> {
            User u = me(r);
            Map<Integer, ImMsg> last = new LinkedHashMap<>();
            for (ImMsg m : newestFirst(s.imMsgs)) {
                int other = m.uid == u.uid ? m.toid : m.toid == u.uid ? m.uid : 0;
                if (other > 0 && !last.containsKey(other)) {
                    last.put(other, m);
                }
            }
            JsonArray a = new JsonArray();
            for (Map.Entry<Integer, ImMsg> e : page(new ArrayList<>(last.entrySet()), r.i("pageNo", 1))) {
                JsonObject o = userInfo(e.getKey());
                ImMsg m = e.getValue();
                Store.put(o, "content", m.msg);
                Store.put(o, "msgtype", m.msgtype);
                Store.put(o, "pubdate", m.createtime);
                a.add(o);
            }
            return query("imRecentInfos", a);
        });
        // comments others left on the user's posts or to the user, below minId
        on.accept(PREFIX + "getMessageList", r -> {
            User u = me(r);
            int minId = r.i("minId");
            JsonArray a = new JsonArray();
            for (WyComment c : newestFirst(s.wyComments.values())) {
                if (a.size() >= PAGE) {
                    break;
                }
                Weiyu w = s.weiyus.get(c.dataId);
                if (c.uid != u.uid && (c.toId == u.uid || w != null && w.uid == u.uid)
                        && (minId <= 0 || c.id < minId)) {
                    JsonObject o = comment(c.id, c.uid, 0, c.content, c.pubdate);
                    JsonObject post = w == null ? null : weiyu(w, r);
                    if (post != null) {
                        o.add("weeyuu", post);
                    }
                    a.add(o);
                }
            }
            return success(a);
        });
        on.accept(PREFIX + "updateUserInfo", r -> {
            JsonObject info = Store.obj("userName", r.s("userName"), "userSign", r.s("userSign"),
                    "userGender", r.s("userGender"));
            try {
                hand("user/updateUserInfo", r, r.uid, "userInfo", info.toString());
                return code(200, "修改成功");
            } catch (Fail f) {
                return code(f.code, f.getMessage());
            }
        });
        // action 2: the picture is the new head, otherwise the new cover; message is its url
        on.accept(PREFIX + "uploadQn", r -> {
            User u = me(r);
            String image = r.s("image").trim();
            if (image.isEmpty()) {
                return code(400, "图片地址为空");
            }
            if (r.i("action") == 2) {
                u.userHead = image;
            } else {
                u.userCover = image;
            }
            return code(200, image);
        });
        on.accept(PREFIX + "feedBack", r -> {
            String content = r.s("content").trim();
            if (content.isEmpty()) {
                return code(400, "请填写反馈内容");
            }
            s.reports.add("feedback from " + r.uid + " (" + r.s("mode") + ", sdk " + r.s("sdk") + "): " + content);
            synchronized (FEEDBACK) {
                FEEDBACK.add(content);
            }
            return code(200, "感谢你的反馈");
        });
        // registration's first step: a number that has an account already is refused
        on.accept(PREFIX + "checkAccount", r -> s.userNamed(r.s("userId").trim()) == null
                ? success(Store.obj("operationResult", "该手机号可以注册"))
                : new Raw(Store.obj("flag", "fail", "result", Store.obj("operationResult", "该手机号已经被注册"))));
    }

    /** UmHttp.HttpUtil's calls: in the envelope (AppJsonCalback reads code, msg, data). */
    private void httpUtil(BiConsumer<String, Endpoint> on) {
        // userState "0" blocks the user, "1" lets them back; for the managers only
        on.accept(PREFIX + "updateUserState", r -> {
            User u = byToken(r);
            if (u.uid != 1 && u.uid != Api.OFFICIAL_UID) {
                throw new Fail(400, "没有权限");
            }
            int target = r.i("userId");
            if (!s.users.containsKey(target)) {
                throw new Fail(400, "用户不存在");
            }
            if ("0".equals(r.s("userState"))) {
                s.blacklist.add(target);
                return "已拉黑";
            }
            s.blacklist.remove(target);
            return "已恢复";
        });
        on.accept(PREFIX + "delMyWy", r -> hand("user/delWeiyu", r, byToken(r).uid, "id", r.s("id")));
        // status is the state before the tap: 0 likes, 1 takes the like back
        on.accept(PREFIX + "wyZan", r -> hand("user/zanWeiyu", r, me(r).uid, "dataId", r.s("dataId"),
                "status", r.s("status")));
    }
}
