// Stand-in for the app's server (not available): every endpoint of the app's three ApiStores
// interfaces (main api/, postcard weiyu/, im im/), working on the in-memory Store.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.Store.Album;
import standin.Store.Article;
import standin.Store.ArticleComment;
import standin.Store.Channel;
import standin.Store.FavPic;
import standin.Store.ImMsg;
import standin.Store.Like;
import standin.Store.Tag;
import standin.Store.User;
import standin.Store.Weiyu;
import standin.Store.Word;
import standin.Store.WordComment;
import standin.Store.WyComment;

final class Api {

    static final int PAGE_SIZE = 20;
    static final int OFFICIAL_UID = 2;

    /** A failed call: code (401 for an expired login), message for the user, optional data. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonElement data;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** One call: its form fields, the token header and the checked uid. */
    static final class Req {
        final Map<String, String> form;
        final String token;
        int uid;

        Req(Map<String, String> form, String token) {
            this.form = form;
            this.token = token;
        }

        String s(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        int i(String name) {
            return i(name, 0);
        }

        int i(String name, int def) {
            String v = form.get(name);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String name) {
            return form.containsKey(name);
        }

        int page() {
            return Math.max(1, i("page", 1));
        }

        JsonObject json(String name) {
            String v = s(name);
            try {
                JsonElement e = new JsonParser().parse(v);
                if (e != null && e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new Fail(400, "参数错误");
        }
    }

    interface Endpoint {
        Object run(Req r);
    }

    private final Store s;
    private final Map<String, Endpoint> routes = new HashMap<>();

    Api(Store store) {
        this.s = store;
        register();
    }

    boolean has(String path) {
        return routes.containsKey(path);
    }

    /**
     * Runs one endpoint. A form uid above 0 must come with that user's current token, else 401.
     * Returns the data of a success; throws Fail for a failure.
     */
    Object call(String path, Map<String, String> form, String token) {
        Endpoint e = routes.get(path);
        if (e == null) {
            throw new Fail(404, "接口不存在");
        }
        Req r = new Req(form, token);
        int uid = r.i("uid");
        if (uid > 0) {
            User u = s.users.get(uid);
            if (u == null || u.token == null || !u.token.equals(token)) {
                throw new Fail(401, "登录已过期，请重新登录");
            }
            r.uid = uid;
        }
        return e.run(r);
    }

    // ---------------------------------------------------------------- helpers

    private User me(Req r) {
        if (r.uid <= 0) {
            throw new Fail(400, "请先登录");
        }
        return s.users.get(r.uid);
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size() || from < 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int size(Req r, int def) {
        for (String k : new String[]{"pageCount", "pagesize", "pageSize"}) {
            int n = r.i(k);
            if (n > 0) {
                return n;
            }
        }
        return def;
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private JsonArray weiyuList(List<Weiyu> list, Req r) {
        JsonArray a = new JsonArray();
        for (Weiyu w : page(list, r.page(), size(r, PAGE_SIZE))) {
            a.add(s.weiyu(w, r.uid));
        }
        return a;
    }

    /** Posts newest first, leaving out those of blocked users. */
    private List<Weiyu> posts(java.util.function.Predicate<Weiyu> keep) {
        List<Weiyu> out = new ArrayList<>();
        for (Weiyu w : s.weiyus.values()) {
            if (!s.blacklist.contains(w.uid) && keep.test(w)) {
                out.add(w);
            }
        }
        Collections.reverse(out);
        return out;
    }

    private JsonArray wordList(List<Word> list, Req r) {
        JsonArray a = new JsonArray();
        for (Word w : page(list, r.page(), size(r, PAGE_SIZE))) {
            a.add(s.word(w, r.uid));
        }
        return a;
    }

    private List<Word> wordsWhere(java.util.function.Predicate<Word> keep) {
        List<Word> out = new ArrayList<>();
        for (Word w : s.words.values()) {
            if (!s.blacklist.contains(w.uid) && keep.test(w)) {
                out.add(w);
            }
        }
        Collections.reverse(out);
        return out;
    }

    private List<Word> wordsByIds(Iterable<Integer> ids) {
        List<Word> out = new ArrayList<>();
        for (Integer id : ids) {
            Word w = s.words.get(id);
            if (w != null) {
                out.add(w);
            }
        }
        return out;
    }

    private static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            out.add(t);
        }
        Collections.reverse(out);
        return out;
    }

    private Weiyu weiyuOr(int id) {
        Weiyu w = s.weiyus.get(id);
        if (w == null) {
            throw new Fail(400, "该微语不存在或已删除");
        }
        return w;
    }

    private Word wordOr(int id) {
        Word w = s.words.get(id);
        if (w == null) {
            throw new Fail(400, "句子不存在或已删除");
        }
        return w;
    }

    private User userOr(int uid) {
        User u = s.users.get(uid);
        if (u == null) {
            throw new Fail(400, "用户不存在");
        }
        return u;
    }

    private Article articleOr(int aid) {
        Article a = s.articles.get(aid);
        if (a == null) {
            throw new Fail(400, "文章不存在");
        }
        return a;
    }

    private Album ownAlbum(Req r, int aid) {
        Album a = s.albums.get(aid);
        if (a == null) {
            throw new Fail(400, "句集不存在");
        }
        if (a.uid != r.uid) {
            throw new Fail(400, "没有权限");
        }
        return a;
    }

    /** A JSON object field given as a JSON string (as PubWeiyu sends them), or null. */
    private static JsonObject inner(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(k);
        if (e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        String v = e.getAsString();
        if (blank(v)) {
            return null;
        }
        try {
            JsonElement p = new JsonParser().parse(v);
            return p.isJsonObject() ? p.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private JsonObject loginAnswer(User u) {
        u.token = newToken();
        return s.userInfo(u, u.uid, true);
    }

    // ---------------------------------------------------------------- routes

    private void on(String path, Endpoint e) {
        routes.put(path, e);
    }

    private void register() {
        accounts();
        posts();
        reading();
        words();
        albumsAndTags();
        pictures();
        searches();
        modules();
        OldPresenterApi.register(this, s, this::on);
        OldApi.register(this, s, this::on);
    }

    private void accounts() {
        on("login", r -> {
            String login = r.s("userId").trim();
            if (login.isEmpty()) {
                throw new Fail(400, "请输入账号");
            }
            User u = s.userNamed(login);
            if (u == null) {
                throw new Fail(400, "账号不存在");
            }
            if (u.pwd == null || !u.pwd.equalsIgnoreCase(r.s("pwd").trim())) {
                throw new Fail(400, "密码错误");
            }
            if (s.blacklist.contains(u.uid)) {
                throw new Fail(400, "账号已被封禁");
            }
            return loginAnswer(u);
        });
        on("otherLogin", r -> {
            JsonObject info = r.json("userInfo");
            int regType = Store.num(info, "regType");
            String openId = Store.str(info, "openId");
            String unionId = Store.str(info, "unionId");
            String key = regType == 4 && !blank(unionId) ? unionId : openId;
            if (blank(key) || regType < 1 || regType > 4) {
                throw new Fail(400, "登录信息不完整");
            }
            User found = null;
            for (User u : s.users.values()) {
                if (key.equals(boundId(u, regType))) {
                    found = u;
                }
            }
            if (found == null) {
                found = new User();
                found.uid = s.next("user");
                String name = Store.str(info, "userName");
                found.userName = blank(name) ? "用户" + found.uid : name;
                found.userHead = Store.str(info, "userHead");
                String g = Store.str(info, "userGender");
                found.userGender = "2".equals(g) ? "2" : "1";
                found.userAddress = Store.str(info, "userAddress");
                found.userSign = "";
                found.regTime = Store.nowTime();
                found.regType = regType;
                found.openId = openId;
                setBoundId(found, regType, key);
                s.users.put(found.uid, found);
            }
            if (s.blacklist.contains(found.uid)) {
                throw new Fail(400, "账号已被封禁");
            }
            found.imei = Store.str(info, "imei");
            found.phoneModel = Store.str(info, "phoneModel");
            return loginAnswer(found);
        });
        on("user/bindUser", bind(true));
        on("user/unBindUser", bind(false));
        on("checkUserState", r -> {
            if (blank(r.token)) {
                throw new Fail(400, "未登录");
            }
            for (User u : s.users.values()) {
                if (r.token.equals(u.token)) {
                    return u.token;
                }
            }
            throw new Fail(401, "登录已过期，请重新登录");
        });
        on("user/loginOut", r -> {
            User u = me(r);
            u.token = null;
            return "已退出登录";
        });
        Endpoint userInfo = r -> {
            int target = r.i("userid", r.i("userId"));
            if (target <= 0) {
                target = r.uid;
            }
            return s.userInfo(userOr(target), r.uid, false, true);
        };
        on("user/getUserInfo", userInfo);
        on("getUserInfo", userInfo);
        on("user/updateUserInfo", r -> {
            User u = me(r);
            JsonObject info = r.json("userInfo");
            String name = Store.str(info, "userName");
            if (name != null) {
                name = name.trim();
                if (name.isEmpty()) {
                    throw new Fail(400, "昵称不能为空");
                }
                for (User o : s.users.values()) {
                    if (o != u && name.equals(o.userName)) {
                        throw new Fail(400, "该昵称已被使用");
                    }
                }
                u.userName = name;
            }
            String g = Store.str(info, "userGender");
            if (g != null) {
                u.userGender = "2".equals(g.trim()) ? "2" : "1";
            }
            String v;
            if ((v = Store.str(info, "userHead")) != null) u.userHead = v;
            if ((v = Store.str(info, "userCover")) != null) u.userCover = v;
            if ((v = Store.str(info, "userSign")) != null) u.userSign = v;
            if ((v = Store.str(info, "birthday")) != null) u.birthday = v;
            if ((v = Store.str(info, "userAddress")) != null) u.userAddress = v;
            if ((v = Store.str(info, "qq")) != null) u.qq = v;
            if ((v = Store.str(info, "weibo")) != null) u.weibo = v;
            return "修改成功";
        });
        Endpoint follow = r -> {
            User u = me(r);
            int target = r.i("userid");
            if (target == u.uid) {
                throw new Fail(400, "不能关注自己");
            }
            userOr(target);
            boolean on = r.i("follow") == 0;
            s.setFollow(u.uid, target, on);
            return on ? "关注成功" : "已取消关注";
        };
        on("user/followUser", follow);
        on("user/followStatus", follow);
        on("getUserFriendList", r -> {
            int target = r.i("userid");
            if (target <= 0) {
                target = r.uid;
            }
            userOr(target);
            List<Integer> ids = r.i("type") == 1 ? newestFirst(s.fansOf(target))
                    : newestFirst(s.following.containsKey(target) ? s.following.get(target) : new LinkedHashSet<Integer>());
            JsonArray a = new JsonArray();
            for (int id : page(ids, r.page(), size(r, PAGE_SIZE))) {
                User u = s.users.get(id);
                if (u != null) {
                    a.add(s.userInfo(u, r.uid, false));
                }
            }
            return a;
        });
        on("user/pullBlack", r -> {
            User u = me(r);
            if (u.uid != OFFICIAL_UID) {
                throw new Fail(400, "没有权限");
            }
            int target = r.i("userid");
            userOr(target);
            if (target == OFFICIAL_UID) {
                throw new Fail(400, "不能拉黑自己");
            }
            s.blacklist.add(target);
            return "已拉黑该用户";
        });
        on("getQnToken", r -> {
            String bucket = blank(r.s("bucket")) ? "solradex" : r.s("bucket");
            long deadline = System.currentTimeMillis() / 1000 + 3600L * 24 * 365;
            String policy = Store.obj("scope", bucket, "deadline", deadline).toString();
            Base64.Encoder b64 = Base64.getUrlEncoder();
            try {
                String enc = b64.encodeToString(policy.getBytes("UTF-8"));
                // This is shaped like a Qiniu upload token (access key, signature, URL-safe Base64
                // put policy), but the access key is a fixed word and the signature is Store.md5
                // of the encoded policy with no secret key. Qiniu signs the encoded policy with
                // HMAC-SHA1 under the account's secret key.
                String sign = b64.encodeToString(Store.md5(enc).getBytes("UTF-8"));
                return "standin:" + sign + ":" + enc;
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** user/bindUser and user/unBindUser (the path segment of ApiStores.bindUser). */
    private Endpoint bind(boolean binding) {
        return r -> {
            User u = me(r);
            int regType = r.i("regType");
            if (regType < 1 || regType > 4) {
                throw new Fail(400, "参数错误");
            }
            if (!binding) {
                setBoundId(u, regType, "");
                return "解绑成功";
            }
            String id = r.s("userId");
            if (blank(id)) {
                throw new Fail(400, "绑定失败");
            }
            for (User o : s.users.values()) {
                if (o != u && id.equals(boundId(o, regType))) {
                    throw new Fail(400, "该账号已绑定其他用户");
                }
            }
            setBoundId(u, regType, id);
            if (!blank(r.s("openId"))) {
                u.openId = r.s("openId");
            }
            return "绑定成功";
        };
    }

    private static String boundId(User u, int regType) {
        switch (regType) {
            case 1: return u.qqId;
            case 2: return u.weiboId;
            case 3: return u.flymeId;
            default: return u.unionId;
        }
    }

    private static void setBoundId(User u, int regType, String id) {
        switch (regType) {
            case 1: u.qqId = id; break;
            case 2: u.weiboId = id; break;
            case 3: u.flymeId = id; break;
            default: u.unionId = id; break;
        }
    }

    private void posts() {
        on("getHomeWeiyuList", r -> {
            int cid = r.i("cid");
            return weiyuList(posts(w -> cid <= 0 || w.cid == cid), r);
        });
        on("user/getDyWeiyuList", r -> {
            if (r.uid <= 0) {
                return new JsonArray();
            }
            User u = me(r);
            return weiyuList(posts(w -> w.uid == u.uid || s.follows(u.uid, w.uid)), r);
        });
        on("getUserWeiyuList", r -> {
            int target = r.i("userid") > 0 ? r.i("userid") : r.uid;
            return weiyuList(posts(w -> w.uid == target), r);
        });
        on("getUserMp3WeiyuList", r -> {
            if (r.uid <= 0) {
                return new JsonArray();
            }
            User u = me(r);
            return weiyuList(posts(w -> w.uid == u.uid && Store.itemType(w) == 3
                    || w.uid == u.uid && Store.itemType(w) == 7), r);
        });
        on("getUserChannelWeiyuList", r -> {
            int cid = r.i("cid");
            int target = r.i("userid");
            return weiyuList(posts(w -> (cid <= 0 || w.cid == cid) && (target <= 0 || w.uid == target)), r);
        });
        on("user/getUserZanWeiyuList", r -> {
            int target = r.i("userid") > 0 ? r.i("userid") : r.uid;
            return weiyuList(likedBy(target, ""), r);
        });
        on("searchUserZanWeiyuList", r -> {
            int target = r.i("userid") > 0 ? r.i("userid") : r.uid;
            String key = r.s("keyWord").trim();
            return key.isEmpty() ? new JsonArray() : weiyuList(likedBy(target, key), r);
        });
        on("searchWeiyuList", r -> {
            String key = r.s("keyWord").trim();
            int target = r.i("userid");
            if (key.isEmpty()) {
                return new JsonArray();
            }
            return weiyuList(posts(w -> (target <= 0 || w.uid == target) && matches(w, key)), r);
        });
        on("getWeiyu", r -> s.weiyu(weiyuOr(r.i("id")), r.uid));
        on("updateReadNum", r -> {
            Weiyu w = s.weiyus.get(r.i("id"));
            if (w != null) {
                w.viewcount++;
            }
            return "ok";
        });
        on("user/pubWeiyu", r -> {
            User u = me(r);
            if (s.blacklist.contains(u.uid)) {
                throw new Fail(400, "你已被禁止发布");
            }
            JsonObject p = r.json("weiyu");
            Weiyu w = new Weiyu();
            w.uid = u.uid;
            w.cid = Store.num(p, "c_id");
            if (!s.channels.containsKey(w.cid)) {
                w.cid = 1;
            }
            w.content = Store.str(p, "content") == null ? "" : Store.str(p, "content").trim();
            w.location = Store.str(p, "location");
            String show = Store.str(p, "isShow");
            w.isShow = blank(show) ? "1" : show;
            w.xmMusic = inner(p, "xmMusic");
            w.dbBook = inner(p, "dbBook");
            w.article = inner(p, "article");
            w.htmlFrom = inner(p, "htmlFrom");
            if (p.has("images") && p.get("images").isJsonArray()) {
                for (JsonElement e : p.getAsJsonArray("images")) {
                    if (e.isJsonObject() && !blank(Store.str(e.getAsJsonObject(), "url"))) {
                        w.pics.add(picture(e.getAsJsonObject()));
                    }
                }
            }
            if (w.content.isEmpty() && w.pics.isEmpty() && w.xmMusic == null && w.dbBook == null && w.article == null) {
                throw new Fail(400, "内容不能为空");
            }
            w.id = s.next("weiyu");
            w.pubdate = Store.nowTime();
            s.weiyus.put(w.id, w);
            return Store.obj("id", w.id, "pubdate", w.pubdate);
        });
        on("user/delWeiyu", r -> {
            User u = me(r);
            Weiyu w = weiyuOr(r.i("id"));
            if (w.uid != u.uid && u.uid != OFFICIAL_UID) {
                throw new Fail(400, "没有权限");
            }
            s.weiyus.remove(w.id);
            return "删除成功";
        });
        on("user/reportWeiyu", r -> {
            me(r);
            s.reports.add(r.uid + " -> weiyu " + r.i("wid") + " of " + r.i("toid") + " type " + r.i("type"));
            return "举报成功，我们会尽快处理";
        });
        on("user/zanWeiyu", r -> {
            User u = me(r);
            Weiyu w = weiyuOr(r.i("dataId"));
            Like l = s.likeOf(u.uid, w.id);
            if (r.i("status") == 0) {
                if (l == null) {
                    l = new Like();
                    l.id = s.next("like");
                    l.uid = u.uid;
                    l.weiyuId = w.id;
                    l.ownerId = w.uid;
                    l.pubdate = Store.nowTime();
                    s.likes.add(l);
                }
            } else if (l != null) {
                s.likes.remove(l);
            }
            return String.valueOf(s.likeCount(w.id));
        });
        on("user/addComment", r -> {
            User u = me(r);
            JsonObject c = r.json("comment");
            String content = Store.str(c, "content");
            if (blank(content)) {
                throw new Fail(400, "请输入评论内容");
            }
            Weiyu w = weiyuOr(Store.num(c, "dataId"));
            WyComment wc = new WyComment();
            wc.id = s.next("wycomment");
            wc.uid = u.uid;
            wc.dataId = w.id;
            wc.toId = Store.num(c, "toId") > 0 ? Store.num(c, "toId") : w.uid;
            String toName = Store.str(c, "toName");
            wc.toName = toName == null ? "" : toName;
            wc.content = content.trim();
            wc.pubdate = Store.nowTime();
            s.wyComments.put(wc.id, wc);
            return s.wyComment(wc, r.uid);
        });
        on("getWyCommentList", r -> {
            int id = r.i("id");
            List<WyComment> list = new ArrayList<>();
            for (WyComment c : s.wyComments.values()) {
                if (c.dataId == id) {
                    list.add(c);
                }
            }
            JsonArray a = new JsonArray();
            for (WyComment c : page(list, r.page(), size(r, PAGE_SIZE))) {
                a.add(s.wyComment(c, r.uid));
            }
            return a;
        });
        on("user/delComment", r -> {
            User u = me(r);
            if (r.has("dataId") || r.has("which")) {
                WyComment c = s.wyComments.get(r.i("id"));
                if (c == null) {
                    throw new Fail(400, "评论不存在或已删除");
                }
                Weiyu w = s.weiyus.get(c.dataId);
                if (c.uid != u.uid && (w == null || w.uid != u.uid) && u.uid != OFFICIAL_UID) {
                    throw new Fail(400, "没有权限");
                }
                s.wyComments.remove(c.id);
                return "删除成功";
            }
            WordComment c = s.wordComments.get(r.i("id"));
            if (c == null) {
                throw new Fail(400, "评论不存在或已删除");
            }
            Word w = s.words.get(c.dataId);
            if (c.uid != u.uid && (w == null || w.uid != u.uid) && u.uid != OFFICIAL_UID) {
                throw new Fail(400, "没有权限");
            }
            s.wordComments.remove(c.id);
            return "删除成功";
        });
        on("user/getMsgCommentList", r -> {
            if (r.uid <= 0) {
                return new JsonArray();
            }
            User u = me(r);
            List<WyComment> list = new ArrayList<>();
            for (WyComment c : s.wyComments.values()) {
                if (c.toId == u.uid && c.uid != u.uid) {
                    list.add(c);
                }
            }
            JsonArray a = new JsonArray();
            for (WyComment c : page(newestFirst(list), r.page(), size(r, PAGE_SIZE))) {
                a.add(s.msgComment(c));
            }
            return a;
        });
        on("user/getMsgZanList", r -> {
            if (r.uid <= 0) {
                return new JsonArray();
            }
            User u = me(r);
            List<Like> list = new ArrayList<>();
            for (Like l : s.likes) {
                if (l.ownerId == u.uid && l.uid != u.uid) {
                    list.add(l);
                }
            }
            JsonArray a = new JsonArray();
            for (Like l : page(newestFirst(list), r.page(), size(r, PAGE_SIZE))) {
                a.add(s.zanBean(l));
            }
            return a;
        });
        on("user/getMsgNoticeList", r -> {
            JsonArray a = new JsonArray();
            for (Store.Notice n : page(newestFirst(s.notices), r.page(), size(r, PAGE_SIZE))) {
                a.add(Store.notice(n));
            }
            return a;
        });
        on("getChannel", r -> {
            JsonArray a = new JsonArray();
            for (Channel c : page(new ArrayList<>(s.channels.values()), r.page(), size(r, PAGE_SIZE))) {
                a.add(s.channel(c, 0));
            }
            return a;
        });
        on("getUserChannelList", r -> {
            int target = r.i("userid") > 0 ? r.i("userid") : r.uid;
            List<Channel> list = new ArrayList<>();
            for (Channel c : s.channels.values()) {
                if (s.channelCount(c.id, target) > 0) {
                    list.add(c);
                }
            }
            JsonArray a = new JsonArray();
            for (Channel c : page(list, r.page(), size(r, PAGE_SIZE))) {
                a.add(s.channel(c, target));
            }
            return a;
        });
        on("user/getTagData", r -> {
            Channel c = s.channels.get(r.i("tagId"));
            if (c == null) {
                throw new Fail(400, "话题不存在");
            }
            return Store.obj("channel", s.channel(c, 0), "weiyuList", weiyuList(posts(w -> w.cid == c.id), r));
        });
    }

    /** A posted picture as QiniuImage, its size filled in when the picture is stored here. */
    private JsonObject picture(JsonObject in) {
        String url = Store.str(in, "url");
        int w = Store.num(in, "width");
        int h = Store.num(in, "height");
        if (w == 0 || h == 0) {
            String key = url;
            int q = key.indexOf('?');
            if (q >= 0) {
                key = key.substring(0, q);
            }
            int at = key.indexOf("/qiniu/");
            if (at >= 0) {
                key = key.substring(at + 7);
            }
            int[] wh = s.media.size(key);
            if (wh != null) {
                w = wh[0];
                h = wh[1];
            }
        }
        return Store.obj("url", url, "width", w, "height", h);
    }

    private List<Weiyu> likedBy(int uid, String key) {
        List<Weiyu> out = new ArrayList<>();
        for (Like l : newestFirst(s.likes)) {
            Weiyu w = s.weiyus.get(l.weiyuId);
            if (l.uid == uid && w != null && !s.blacklist.contains(w.uid) && matches(w, key)) {
                out.add(w);
            }
        }
        return out;
    }

    private boolean matches(Weiyu w, String key) {
        if (key.isEmpty()) {
            return true;
        }
        User u = s.users.get(w.uid);
        Channel c = s.channels.get(w.cid);
        return contains(w.content, key) || u != null && contains(u.userName, key) || c != null && contains(c.title, key)
                || w.xmMusic != null && contains(Store.str(w.xmMusic, "title"), key)
                || w.dbBook != null && contains(Store.str(w.dbBook, "title"), key)
                || w.article != null && contains(Store.str(w.article, "title"), key);
    }

    private void reading() {
        on("getCatalogList", r -> {
            int which = r.i("which");
            List<Store.Catalog> list = new ArrayList<>();
            for (Store.Catalog c : s.catalogs.values()) {
                if (which <= 0 || c.which == which) {
                    list.add(c);
                }
            }
            JsonArray a = new JsonArray();
            for (Store.Catalog c : page(list, r.page(), size(r, PAGE_SIZE))) {
                a.add(s.catalog(c));
            }
            return a;
        });
        on("getAllArticleList", r -> {
            int which = r.i("which");
            return articleList(r, a -> which <= 0 || a.which == which);
        });
        on("getArticleList", r -> {
            String type = r.s("type");
            int which = r.i("which");
            return articleList(r, a -> a.type.equals(type) && (which <= 0 || a.which == which));
        });
        on("searchArticle", r -> {
            String key = r.s("keyWord").trim();
            int which = r.i("which");
            return articleList(r, a -> (which <= 0 || a.which == which) && !key.isEmpty()
                    && (contains(a.title, key) || contains(a.descpt, key) || contains(a.author, key)
                    || contains(a.content.replaceAll("<[^>]*>", ""), key)));
        });
        on("getArticleContent", r -> {
            Article a = articleOr(r.i("aid"));
            a.readcount++;
            return s.article(a, r.uid, true);
        });
        on("user/favArticle", r -> {
            User u = me(r);
            Article a = articleOr(r.i("aid"));
            LinkedHashSet<Integer> set = Store.setOf(s.favArticles, u.uid);
            if (r.i("liked") == 0) {
                set.remove(a.aid);
                set.add(a.aid);
                return "收藏成功";
            }
            set.remove(a.aid);
            return "已取消收藏";
        });
        on("user/getFavArticleList", r -> {
            if (r.uid <= 0) {
                return new JsonArray();
            }
            User u = me(r);
            int which = r.i("which");
            JsonArray out = new JsonArray();
            List<Article> list = new ArrayList<>();
            for (Integer aid : newestFirst(Store.setOf(s.favArticles, u.uid))) {
                Article a = s.articles.get(aid);
                if (a != null && (which <= 0 || a.which == which)) {
                    list.add(a);
                }
            }
            for (Article a : page(list, r.page(), size(r, PAGE_SIZE))) {
                out.add(s.article(a, r.uid, false));
            }
            return out;
        });
        on("getArticleCommentList", r -> {
            int aid = r.i("aid");
            List<ArticleComment> list = new ArrayList<>();
            for (ArticleComment c : s.articleComments.values()) {
                if (c.aid == aid) {
                    list.add(c);
                }
            }
            JsonArray a = new JsonArray();
            for (ArticleComment c : page(list, r.page(), size(r, PAGE_SIZE))) {
                a.add(s.articleComment(c));
            }
            return a;
        });
        on("user/addArticleComment", r -> {
            User u = me(r);
            JsonObject c = r.json("comment");
            String content = Store.str(c, "content");
            if (blank(content)) {
                throw new Fail(400, "请输入评论内容");
            }
            Article a = articleOr(Store.num(c, "dataId"));
            ArticleComment ac = new ArticleComment();
            ac.id = s.next("articlecomment");
            ac.uid = u.uid;
            ac.aid = a.aid;
            ac.which = a.which;
            ac.toId = Store.num(c, "toId");
            ac.toName = Store.str(c, "toName") == null ? "" : Store.str(c, "toName");
            ac.location = Store.str(c, "location");
            ac.content = content.trim();
            ac.pubdate = Store.nowTime();
            s.articleComments.put(ac.id, ac);
            return s.articleComment(ac);
        });
        on("user/delArticleComment", r -> {
            User u = me(r);
            ArticleComment c = s.articleComments.get(r.i("id"));
            if (c == null) {
                throw new Fail(400, "评论不存在或已删除");
            }
            if (c.uid != u.uid && u.uid != OFFICIAL_UID) {
                throw new Fail(400, "没有权限");
            }
            s.articleComments.remove(c.id);
            return "删除成功";
        });
        on("getBookDetail", r -> {
            JsonArray d = s.bookDetails.get(r.s("id"));
            if (d == null) {
                throw new Fail(400, "未找到这本书");
            }
            return d.deepCopy();
        });
        on("user/getHtmlContent", r -> htmlContent(r.s("html").trim()));
    }

    private JsonArray articleList(Req r, java.util.function.Predicate<Article> keep) {
        List<Article> list = new ArrayList<>();
        for (Article a : s.articles.values()) {
            if (keep.test(a)) {
                list.add(a);
            }
        }
        Collections.reverse(list);
        JsonArray out = new JsonArray();
        for (Article a : page(list, r.page(), size(r, PAGE_SIZE))) {
            out.add(s.article(a, r.uid, false));
        }
        return out;
    }

    /** Reads a link to one of this server's pages (article or music) for a post to share. */
    private JsonObject htmlContent(String url) {
        String path = url.startsWith(s.root) ? url.substring(s.root.length()) : null;
        if (path != null && path.startsWith("html/article/")) {
            Article a = articleOr(Store.parseInt(path.substring(13)));
            JsonObject h = s.htmlArticle(a);
            h.addProperty("link", url);
            return Store.obj("type", 4, "htmlArticle", h);
        }
        if (path != null && path.startsWith("html/music/")) {
            for (JsonObject m : s.musics) {
                if (path.substring(11).equals(Store.str(m, "id"))) {
                    return Store.obj("type", 3, "xmMusic", m.deepCopy());
                }
            }
        }
        throw new Fail(400, "暂不支持解析该网址");
    }

    private void words() {
        on("user/getListData", r -> wordList(wordsWhere(w -> true), r));
        on("user/getWordDetail", r -> s.word(wordOr(r.i("wid")), r.uid));
        on("user/addReadRecord", r -> {
            Word w = wordOr(r.i("wid"));
            w.readnum++;
            if (r.uid > 0) {
                LinkedHashSet<Integer> set = Store.setOf(s.readWords, r.uid);
                set.remove(w.id);
                set.add(w.id);
            }
            return "ok";
        });
        on("user/getMyReadWordList", r -> {
            if (r.uid <= 0) {
                return new JsonArray();
            }
            User u = me(r);
            return wordList(wordsByIds(newestFirst(Store.setOf(s.readWords, u.uid))), r);
        });
        on("user/getUserWordList", r -> {
            int target = r.i("userid") > 0 ? r.i("userid") : r.uid;
            return wordList(wordsWhere(w -> w.uid == target), r);
        });
        on("user/getUserOriginalWordList", r -> {
            int target = r.i("userid") > 0 ? r.i("userid") : r.uid;
            return wordList(wordsWhere(w -> w.uid == target && w.original == 1), r);
        });
        on("user/getUserTagWordList", r -> {
            int target = r.i("userid") > 0 ? r.i("userid") : r.uid;
            int tag = r.i("tagid");
            return wordList(wordsWhere(w -> w.uid == target && Store.inTag(w, tag)), r);
        });
        on("user/getUserFavWordList", r -> {
            int target = r.i("userid") > 0 ? r.i("userid") : r.uid;
            return wordList(wordsByIds(newestFirst(Store.setOf(s.favWords, target))), r);
        });
        on("user/getSearchWordList", r -> {
            String key = r.s("keyword").trim();
            return wordList(wordsWhere(w -> !key.isEmpty() && (contains(w.content, key) || contains(w.author, key)
                    || contains(w.source, key) || contains(w.tagName, key))), r);
        });
        on("user/getWeekHotWordList", r -> {
            List<Word> list = wordsWhere(w -> true);
            list.sort(Comparator.comparingInt(this::heat).reversed());
            return wordList(list, r);
        });
        on("user/getWordCommentList", r -> {
            int wid = r.i("wid");
            int sort = r.i("sortType");
            List<WordComment> list = new ArrayList<>();
            for (WordComment c : s.wordComments.values()) {
                if (c.dataId == wid) {
                    list.add(c);
                }
            }
            Collections.reverse(list);
            if (sort != 0) {
                list.sort((a, b) -> b.zans.size() - a.zans.size());
            }
            JsonArray a = new JsonArray();
            for (WordComment c : page(list, r.page(), size(r, PAGE_SIZE))) {
                a.add(s.wordComment(c, r.uid, sort));
            }
            return a;
        });
        on("user/addWordComment", r -> {
            User u = me(r);
            JsonObject c = r.json("wordComment");
            String content = Store.str(c, "content");
            if (blank(content)) {
                throw new Fail(400, "请输入评论内容");
            }
            Word w = wordOr(Store.num(c, "dataId"));
            WordComment wc = new WordComment();
            wc.id = s.next("wordcomment");
            wc.uid = u.uid;
            wc.dataId = w.id;
            wc.toId = Store.num(c, "toId");
            wc.toName = Store.str(c, "toName") == null ? "" : Store.str(c, "toName");
            wc.commentId = Store.num(c, "commentId");
            wc.content = content.trim();
            wc.createtime = Store.nowTime();
            s.wordComments.put(wc.id, wc);
            return s.wordComment(wc, r.uid, 0);
        });
        on("user/zanComment", r -> {
            User u = me(r);
            WordComment c = s.wordComments.get(r.i("cid"));
            if (c == null) {
                throw new Fail(400, "评论不存在或已删除");
            }
            if (r.i("zaned") == 0) {
                c.zans.add(u.uid);
            } else {
                c.zans.remove(u.uid);
            }
            return "1";
        });
        on("user/favWord", r -> {
            User u = me(r);
            Word w = wordOr(r.i("wid"));
            LinkedHashSet<Integer> set = Store.setOf(s.favWords, u.uid);
            if (r.i("type") == 0) {
                set.remove(w.id);
                set.add(w.id);
            } else {
                set.remove(w.id);
            }
            return "1";
        });
        on("user/updateWordHot", r -> {
            wordOr(r.i("wid")).hot++;
            return "ok";
        });
        on("user/updateWordPic", r -> {
            User u = me(r);
            Word w = wordOr(r.i("wid"));
            if (w.uid != u.uid && u.uid != OFFICIAL_UID) {
                throw new Fail(400, "没有权限");
            }
            w.pic = r.s("pic");
            w.bigpic = r.s("pic");
            return "更新成功";
        });
        on("user/addWord", r -> {
            User u = me(r);
            if (s.blacklist.contains(u.uid)) {
                throw new Fail(400, "你已被禁止发布");
            }
            JsonObject in = r.json("word");
            String content = Store.str(in, "content");
            if (blank(content)) {
                throw new Fail(400, "请输入句子内容");
            }
            Word same = sameWord(content);
            if (same != null) {
                throw new Fail(400, "该句子已存在", s.word(same, r.uid));
            }
            Word w = new Word();
            w.id = s.next("word");
            w.uid = u.uid;
            w.content = content.trim();
            w.original = Store.num(in, "original");
            w.sortType = Store.num(in, "sortType");
            String v;
            w.pic = (v = Store.str(in, "pic")) == null ? "" : v;
            w.bigpic = (v = Store.str(in, "bigpic")) == null ? w.pic : v;
            w.descpt = Store.str(in, "descpt");
            w.address = (v = Store.str(in, "address")) == null ? u.userAddress : v;
            Tag t = tagFor(1, Store.num(in, "tagid"), Store.str(in, "tagName"));
            if (t != null) {
                w.tagid = t.id;
                w.tagName = t.name;
            }
            String author = Store.str(in, "author");
            if (w.original == 1 && blank(author)) {
                w.author = u.userName;
            } else {
                Tag a = tagFor(2, Store.num(in, "authorid"), author);
                if (a != null) {
                    w.authorid = a.id;
                    w.author = a.name;
                }
            }
            Tag src = tagFor(3, Store.num(in, "sourceid"), Store.str(in, "source"));
            if (src != null) {
                w.sourceid = src.id;
                w.source = src.name;
            }
            w.createtime = Store.nowTime();
            w.readnum = 1;
            s.words.put(w.id, w);
            return s.word(w, r.uid);
        });
        on("user/checkWord", r -> {
            Word same = sameWord(r.s("content"));
            if (same != null) {
                throw new Fail(400, "该句子已存在", s.word(same, r.uid));
            }
            return JsonNull.INSTANCE;
        });
        on("user/collectWord", r -> {
            String url = r.s("html").trim();
            String prefix = s.root + "html/word/";
            if (url.startsWith(prefix)) {
                Word w = s.words.get(Store.parseInt(url.substring(prefix.length())));
                if (w != null) {
                    return s.word(w, r.uid);
                }
            }
            throw new Fail(400, "暂不支持解析该网址");
        });
        on("user/delWord", r -> {
            User u = me(r);
            Word w = wordOr(Store.num(r.json("word"), "id"));
            if (w.uid != u.uid && u.uid != OFFICIAL_UID) {
                throw new Fail(400, "没有权限");
            }
            s.words.remove(w.id);
            for (Album a : s.albums.values()) {
                a.words.remove(Integer.valueOf(w.id));
            }
            for (LinkedHashSet<Integer> set : s.favWords.values()) {
                set.remove(w.id);
            }
            for (LinkedHashSet<Integer> set : s.readWords.values()) {
                set.remove(w.id);
            }
            return "删除成功";
        });
    }

    private int heat(Word w) {
        return s.wordLikes(w.id) * 5 + s.wordCommentCount(w.id) * 3 + w.hot * 2 + w.readnum / 10;
    }

    private Word sameWord(String content) {
        String c = content == null ? "" : content.trim();
        if (c.isEmpty()) {
            return null;
        }
        for (Word w : s.words.values()) {
            if (w.content.trim().equals(c)) {
                return w;
            }
        }
        return null;
    }

    /** The tag of a kind by id, or by name (made when new); null when neither is given. */
    private Tag tagFor(int type, int id, String name) {
        Tag t = s.tags.get(id);
        if (t != null && t.type == type) {
            return t;
        }
        if (blank(name)) {
            return null;
        }
        t = s.tagNamed(type, name.trim());
        if (t == null) {
            t = new Tag();
            t.id = s.next("tag");
            t.type = type;
            t.name = name.trim();
            t.descpt = "";
            t.pic = "";
            t.html = "";
            s.tags.put(t.id, t);
        }
        return t;
    }

    private void albumsAndTags() {
        on("user/getMineAlbumList", r -> {
            if (r.uid <= 0) {
                return new JsonArray();
            }
            User u = me(r);
            JsonArray a = new JsonArray();
            for (Album al : newestFirst(s.albums.values())) {
                if (al.uid == u.uid) {
                    a.add(s.album(al, r.uid));
                }
            }
            return a;
        });
        on("user/getNewUserAlbumList", r -> {
            int target = r.i("userid") > 0 ? r.i("userid") : r.uid;
            List<Album> list = new ArrayList<>();
            for (Album al : newestFirst(s.albums.values())) {
                if (al.uid == target) {
                    list.add(al);
                }
            }
            return albumList(list, r);
        });
        on("user/getHotAlbumList", r -> {
            List<Album> list = new ArrayList<>(s.albums.values());
            list.sort((a, b) -> b.words.size() - a.words.size());
            return albumList(list, r);
        });
        on("user/getAlbumWordList", r -> {
            Album al = s.albums.get(r.i("aid"));
            if (al == null) {
                throw new Fail(400, "句集不存在");
            }
            return wordList(wordsByIds(al.words), r);
        });
        on("user/addWordAblum", r -> {
            User u = me(r);
            JsonObject in = r.json("wordAblum");
            String name = Store.str(in, "name");
            if (blank(name)) {
                throw new Fail(400, "句集名称不能为空");
            }
            Album al = new Album();
            al.id = s.next("album");
            al.uid = u.uid;
            al.name = name.trim();
            al.descpt = Store.str(in, "descpt") == null ? "" : Store.str(in, "descpt");
            al.pic = Store.str(in, "pic") == null ? "" : Store.str(in, "pic");
            al.sortType = Store.num(in, "sortType");
            s.albums.put(al.id, al);
            return s.album(al, r.uid);
        });
        on("user/updateWordAblum", r -> {
            me(r);
            JsonObject in = r.json("wordAblum");
            Album al = ownAlbum(r, Store.num(in, "id"));
            String name = Store.str(in, "name");
            if (name != null) {
                if (blank(name)) {
                    throw new Fail(400, "句集名称不能为空");
                }
                al.name = name.trim();
            }
            String v;
            if ((v = Store.str(in, "descpt")) != null) al.descpt = v;
            if ((v = Store.str(in, "pic")) != null) al.pic = v;
            if (in.has("sortType")) al.sortType = Store.num(in, "sortType");
            return "修改成功";
        });
        on("user/delMineAlbum", r -> {
            me(r);
            List<Integer> ids = new ArrayList<>();
            String raw = r.s("ids").trim();
            try {
                JsonElement e = new JsonParser().parse(raw);
                if (e.isJsonArray()) {
                    for (JsonElement x : e.getAsJsonArray()) {
                        ids.add(x.getAsInt());
                    }
                } else if (e.isJsonPrimitive()) {
                    for (String p : e.getAsString().split(",")) {
                        ids.add(Store.parseInt(p));
                    }
                }
            } catch (RuntimeException ex) {
                throw new Fail(400, "参数错误");
            }
            for (int id : ids) {
                ownAlbum(r, id);
            }
            for (int id : ids) {
                s.albums.remove(id);
            }
            return "删除成功";
        });
        on("user/addWordToAlbum", r -> {
            me(r);
            JsonObject in = r.json("wordAlbumItem");
            Album al = ownAlbum(r, Store.num(in, "aid"));
            Word w = wordOr(Store.num(in, "wid"));
            if (al.words.contains(w.id)) {
                throw new Fail(400, "该句子已在句集中");
            }
            al.words.add(0, w.id);
            return "已加入句集";
        });
        on("user/removeAlbumWord", r -> {
            me(r);
            Album al = ownAlbum(r, r.i("aid"));
            if (!al.words.remove(Integer.valueOf(r.i("wid")))) {
                throw new Fail(400, "句集中没有该句子");
            }
            return "已移出句集";
        });
        on("user/getFindTagList", r -> tagList(r, 1));
        on("user/getHotAuthorList", r -> tagList(r, 2));
        on("user/searchTags", r -> {
            int type = r.i("type");
            String key = r.s("keyword").trim();
            List<Tag> list = new ArrayList<>();
            for (Tag t : s.tags.values()) {
                if ((type <= 0 || t.type == type) && !key.isEmpty() && contains(t.name, key)) {
                    list.add(t);
                }
            }
            JsonArray a = new JsonArray();
            for (Tag t : page(list, r.page(), size(r, PAGE_SIZE))) {
                a.add(s.tag(t, r.uid));
            }
            return a;
        });
        on("user/updateTagBean", r -> {
            User u = me(r);
            if (u.uid != OFFICIAL_UID) {
                throw new Fail(400, "没有权限");
            }
            JsonObject in = r.json("tagBean");
            Tag t = s.tags.get(Store.num(in, "id"));
            if (t == null) {
                throw new Fail(400, "话题不存在");
            }
            String v;
            if ((v = Store.str(in, "name")) != null && !blank(v)) t.name = v.trim();
            if ((v = Store.str(in, "descpt")) != null) t.descpt = v;
            if ((v = Store.str(in, "pic")) != null) t.pic = v;
            if ((v = Store.str(in, "html")) != null) t.html = v;
            return "修改成功";
        });
        on("user/v16/getFindBanner", r -> {
            JsonArray a = new JsonArray();
            for (Store.Banner b : s.banners) {
                a.add(s.banner(b));
            }
            return a;
        });
    }

    private JsonArray albumList(List<Album> list, Req r) {
        JsonArray a = new JsonArray();
        for (Album al : page(list, r.page(), size(r, PAGE_SIZE))) {
            a.add(s.album(al, r.uid));
        }
        return a;
    }

    /** Tags of one kind, the most used first. */
    private JsonArray tagList(Req r, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (Tag t : s.tags.values()) {
            if (t.type == type) {
                list.add(s.tag(t, r.uid));
            }
        }
        list.sort((a, b) -> Store.num(b, "wordnum") - Store.num(a, "wordnum"));
        JsonArray a = new JsonArray();
        for (JsonObject o : page(list, r.page(), size(r, PAGE_SIZE))) {
            a.add(o);
        }
        return a;
    }

    private void pictures() {
        on("getLogoList", r -> favPicList(s.splashPics, r));
        on("user/getFavPicList", r -> {
            if (r.uid <= 0) {
                return new JsonArray();
            }
            User u = me(r);
            List<FavPic> list = new ArrayList<>();
            for (FavPic p : newestFirst(s.favPics.values())) {
                if (p.uid == u.uid) {
                    list.add(p);
                }
            }
            return favPicList(list, r);
        });
        on("user/savePic", r -> {
            User u = me(r);
            String image = r.s("image").trim();
            if (image.isEmpty()) {
                throw new Fail(400, "图片地址为空");
            }
            for (FavPic p : s.favPics.values()) {
                if (p.uid == u.uid && p.image.equals(image)) {
                    return String.valueOf(p.id);
                }
            }
            FavPic p = new FavPic();
            p.id = s.next("favpic");
            p.uid = u.uid;
            p.image = image;
            JsonObject sized = picture(Store.obj("url", image));
            p.width = Store.num(sized, "width");
            p.height = Store.num(sized, "height");
            s.favPics.put(p.id, p);
            return String.valueOf(p.id);
        });
        on("user/delPic", r -> {
            User u = me(r);
            FavPic p = s.favPics.get(r.i("id"));
            if (p == null || p.uid != u.uid) {
                throw new Fail(400, "图片不存在");
            }
            s.favPics.remove(p.id);
            return "已取消收藏";
        });
        on("user/updatePicCount", r -> {
            int id = r.i("id");
            FavPic p = s.favPics.get(id);
            if (p != null) {
                p.count++;
            }
            for (FavPic sp : s.splashPics) {
                if (sp.id == id) {
                    sp.count++;
                }
            }
            return "ok";
        });
        on("getLogo", r -> {
            FavPic p = s.splashPics.isEmpty() ? null : s.splashPics.get(0);
            return Store.obj("image", p == null ? "" : p.image, "text", "用文字记录生活");
        });
    }

    private JsonArray favPicList(List<FavPic> list, Req r) {
        JsonArray a = new JsonArray();
        for (FavPic p : page(list, r.page(), size(r, 24))) {
            a.add(Store.favPic(p));
        }
        return a;
    }

    private void searches() {
        on("searchUsers", r -> {
            String key = r.s("keyword").trim();
            List<User> list = new ArrayList<>();
            for (User u : s.users.values()) {
                if (!key.isEmpty() && contains(u.userName, key)) {
                    list.add(u);
                }
            }
            JsonArray a = new JsonArray();
            for (User u : page(list, r.page(), size(r, PAGE_SIZE))) {
                a.add(s.userInfo(u, r.uid, false));
            }
            return a;
        });
        on("searchBook", r -> {
            String key = r.s("q").trim();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : s.books.values()) {
                if (key.isEmpty() || contains(Store.str(b, "title"), key) || contains(Store.str(b, "author"), key)) {
                    list.add(b);
                }
            }
            JsonArray a = new JsonArray();
            for (JsonObject b : page(list, r.page(), r.i("count", 15) > 0 ? r.i("count", 15) : 15)) {
                a.add(b.deepCopy());
            }
            return a;
        });
        on("searchMusic", r -> {
            String key = r.s("s").trim();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : s.musics) {
                if (key.isEmpty() || contains(Store.str(m, "title"), key) || contains(Store.str(m, "author"), key)
                        || contains(Store.str(m, "album_name"), key)) {
                    list.add(m);
                }
            }
            int limit = r.i("limit", 15) > 0 ? r.i("limit", 15) : 15;
            // the app sends the page index (page - 1) as offset
            int pageNo = Math.max(0, r.i("offset")) + 1;
            JsonArray a = new JsonArray();
            for (JsonObject m : page(list, pageNo, limit)) {
                a.add(m.deepCopy());
            }
            return a;
        });
        on("searchSite", r -> {
            String key = r.s("s").trim();
            double[] here = lngLat(r.s("location"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : s.places) {
                if (key.isEmpty() || contains(Store.str(p, "name"), key)) {
                    list.add(p);
                }
            }
            if (here != null) {
                list.sort(Comparator.comparingDouble(p -> distance(here, lngLat(Store.str(p, "location")))));
            }
            JsonArray a = new JsonArray();
            for (JsonObject p : page(list, r.page(), r.i("count", 30) > 0 ? r.i("count", 30) : 30)) {
                a.add(p.deepCopy());
            }
            return a;
        });
    }

    private static double[] lngLat(String v) {
        if (v == null) {
            return null;
        }
        String[] p = v.split(",");
        if (p.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double distance(double[] a, double[] b) {
        if (b == null) {
            return Double.MAX_VALUE;
        }
        double dx = (a[0] - b[0]) * Math.cos(Math.toRadians((a[1] + b[1]) / 2));
        double dy = a[1] - b[1];
        return dx * dx + dy * dy;
    }

    private void modules() {
        on("getAppConfig", r -> Store.obj("api_url", s.root + "api/", "img_url", s.root + "qiniu/",
                "fonts", new com.google.gson.Gson().toJson(s.media.fontItems())));
        on("user/getFonts", r -> new com.google.gson.Gson().toJson(s.media.fontItems()));
        on("getAppUpdate", r -> s.updateInfo());
        // postcard module (base weiyu/)
        on("user/getPicList", r -> cards(s.postcardPics, r));
        on("user/getCreamWordList", r -> cards(s.creamWords, r));
        // im module (base im/)
        on("user/getImMsgList", r -> {
            if (r.uid <= 0) {
                return new JsonArray();
            }
            User u = me(r);
            int other = r.i("toid");
            List<ImMsg> list = new ArrayList<>();
            for (ImMsg m : s.imMsgs) {
                if (m.uid == u.uid && m.toid == other || m.uid == other && m.toid == u.uid) {
                    list.add(m);
                }
            }
            List<ImMsg> one = page(newestFirst(list), r.page(), size(r, PAGE_SIZE));
            Collections.reverse(one);
            JsonArray a = new JsonArray();
            for (ImMsg m : one) {
                a.add(s.imMsg(m, u.uid));
            }
            return a;
        });
    }

    private JsonArray cards(List<JsonObject> all, Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : page(all, r.page(), size(r, PAGE_SIZE))) {
            a.add(o.deepCopy());
        }
        return a;
    }

    /** Every path this server answers, for checks. */
    List<String> paths() {
        List<String> out = new ArrayList<>(routes.keySet());
        out.sort(null);
        return out;
    }

    static JsonElement tree(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        if (data instanceof String) {
            return new JsonPrimitive((String) data);
        }
        if (data instanceof Number) {
            return new JsonPrimitive((Number) data);
        }
        return new com.google.gson.Gson().toJsonTree(data);
    }
}
