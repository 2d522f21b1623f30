// Stand-in for the app's server (not available): the endpoints that the old (P-era) presenters of
// the package UmPresenter call, under "old/p/<name>", answered from the same in-memory Store in the
// old models' JSON shapes (UmModel: flat user fields, attachments as JSON strings, pictures joined
// by commas). Where a current endpoint does the same job, the call is handed on to it.
// SMS codes are made here per phone and kept in memory (smsCode(phone) reads one); nothing is sent.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import standin.Api.Endpoint;
import standin.Api.Fail;
import standin.Api.Req;
import standin.Store.Article;
import standin.Store.Channel;
import standin.Store.FavPic;
import standin.Store.Like;
import standin.Store.User;
import standin.Store.Weiyu;
import standin.Store.WyComment;

public final class OldPresenterApi {

    static final String PREFIX = "old/p/";
    private static final int PAGE = 15;

    /** phone to the last code made for it. */
    private static final Map<String, String> CODES = new HashMap<>();
    /** Phones whose code was checked (checkSmsCode) and not yet used to bind. */
    private static final Set<String> CHECKED = new HashSet<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The avatar kinds of the QQ avatar screen. */
    private static final String[] AVATAR_TYPES = {"jx", "nvsheng", "nansheng", "aiqing", "oumei", "katong", "wenzi"};

    private final Api api;
    private final Store s;
    /** Avatar pictures by kind, made on first request. */
    private final Map<String, List<FavPic>> avatars = new LinkedHashMap<>();

    private OldPresenterApi(Api api, Store s) {
        this.api = api;
        this.s = s;
    }

    /** The SMS code last made for this phone (null when none is waiting), for tests. */
    public static String smsCode(String phone) {
        synchronized (CODES) {
            return CODES.get(phone);
        }
    }

    /** Adds the routes through on (Api's route table). */
    static void register(Api api, Store s, BiConsumer<String, Endpoint> on) {
        synchronized (CODES) {
            CODES.clear();
            CHECKED.clear();
        }
        new OldPresenterApi(api, s).routes(on);
    }

    // ---------------------------------------------------------------- helpers

    private User me(Req r) {
        if (r.uid <= 0) {
            throw new Fail(400, "请先登录");
        }
        return s.users.get(r.uid);
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(1, page) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static <T> List<T> newestFirst(Iterable<T> items) {
        List<T> out = new ArrayList<>();
        for (T t : items) {
            out.add(t);
        }
        Collections.reverse(out);
        return out;
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    private static String json(JsonObject o) {
        return o == null ? "" : o.toString();
    }

    /** A form for a handed-on call: the caller's uid (and so its token check) and these fields. */
    private static Map<String, String> form(Req r, String... kv) {
        Map<String, String> f = new HashMap<>();
        if (r.uid > 0) {
            f.put("uid", String.valueOf(r.uid));
        }
        for (int i = 0; i + 1 < kv.length; i += 2) {
            f.put(kv[i], kv[i + 1]);
        }
        return f;
    }

    private Object hand(String path, Req r, String... kv) {
        return api.call(path, form(r, kv), r.token);
    }

    // ---------------------------------------------------------------- old shapes

    /** The poster fields that old rows carry beside their own. */
    private void userFields(JsonObject o, int uid, int viewer) {
        User u = s.users.get(uid);
        Store.put(o, "uid", uid);
        Store.put(o, "userName", u == null ? "已注销用户" : u.userName);
        Store.put(o, "userHead", u == null ? "" : u.userHead);
        Store.put(o, "userGender", u == null ? "1" : u.userGender);
        Store.put(o, "userSign", u == null ? "" : u.userSign);
        Store.put(o, "userCover", u == null ? "" : u.userCover);
        Store.put(o, "wyCount", s.weiyuCount(uid));
        Store.put(o, "followed", s.follows(viewer, uid) ? 1 : 0);
    }

    /** The attachment fields of a post (pictures joined by commas, the rest JSON strings). */
    private void attachments(JsonObject o, Weiyu w) {
        StringBuilder image = new StringBuilder();
        for (JsonObject p : w.pics) {
            if (image.length() > 0) {
                image.append(',');
            }
            image.append(Store.str(p, "url"));
        }
        Store.put(o, "image", image.toString());
        Store.put(o, "article", json(w.article));
        Store.put(o, "xmMusic", json(w.xmMusic));
        Store.put(o, "dbBook", json(w.dbBook));
        Store.put(o, "isShow", w.isShow);
    }

    /** UmModel.UserBean; the user's own phone, bound ids and (when given) token for itself only. */
    private JsonObject userBean(User u, int viewer, String token) {
        JsonObject o = s.userInfo(u, viewer, false, true);
        Store.put(o, "followed", s.follows(viewer, u.uid) ? 1 : 0);
        Store.put(o, "token", token);
        return o;
    }

    private JsonObject friend(int uid, int viewer) {
        JsonObject o = new JsonObject();
        userFields(o, uid, viewer);
        return o;
    }

    /** UmModel.Weiyu. */
    private JsonObject weiyu(Weiyu w, int viewer) {
        Channel c = s.channels.get(w.cid);
        JsonObject o = Store.obj("id", w.id, "content", w.content == null ? "" : w.content,
                "htmlFrom", json(w.htmlFrom), "c_id", w.cid, "cName", c == null ? "" : c.title,
                "zancount", s.likeCount(w.id), "commentcount", s.commentCount(w.id), "viewcount", w.viewcount,
                "dinged", s.likeOf(viewer, w.id) != null ? 1 : 0, "pubdate", w.pubdate,
                "location", w.location == null ? "" : w.location);
        userFields(o, w.uid, viewer);
        attachments(o, w);
        return o;
    }

    /** UmModel.CommentBean; with the commented post's attachments for the comment messages. */
    private JsonObject comment(WyComment c, int viewer, boolean withPost) {
        JsonObject o = Store.obj("id", c.id, "content", c.content, "dataId", c.dataId, "toId", c.toId,
                "toName", c.toName == null ? "" : c.toName, "pubdate", c.pubdate, "location", "");
        userFields(o, c.uid, viewer);
        Weiyu w = s.weiyus.get(c.dataId);
        if (withPost && w != null) {
            attachments(o, w);
        }
        return o;
    }

    /** UmModel.ZanBean: who liked which post. */
    private JsonObject zan(Like l, int viewer) {
        JsonObject o = Store.obj("id", l.id, "pubdate", l.pubdate, "dataId", l.weiyuId);
        userFields(o, l.uid, viewer);
        Weiyu w = s.weiyus.get(l.weiyuId);
        if (w != null) {
            attachments(o, w);
        }
        return o;
    }

    private JsonArray friends(List<Integer> ids, Req r) {
        JsonArray a = new JsonArray();
        for (int id : page(ids, r.page(), PAGE)) {
            if (s.users.containsKey(id)) {
                a.add(friend(id, r.uid));
            }
        }
        return a;
    }

    private List<Integer> followingOf(int uid) {
        return s.following.containsKey(uid) ? new ArrayList<>(s.following.get(uid)) : new ArrayList<Integer>();
    }

    private boolean visible(Weiyu w, int viewer) {
        return !s.blacklist.contains(w.uid) && (w.uid == viewer || !"0".equals(w.isShow));
    }

    // ---------------------------------------------------------------- routes

    private void routes(BiConsumer<String, Endpoint> on) {
        lists(on);
        posts(on);
        pictures(on);
        accounts(on);
        searches(on);
        settings(on);
    }

    /** The lists of BaseListPresenter (by url) and WeiyuZanPresenter. */
    private void lists(BiConsumer<String, Endpoint> on) {
        on.accept(PREFIX + "getMyWyCommentList", r -> {
            User u = me(r);
            List<WyComment> list = new ArrayList<>();
            for (WyComment c : s.wyComments.values()) {
                if (c.toId == u.uid && c.uid != u.uid) {
                    list.add(c);
                }
            }
            JsonArray a = new JsonArray();
            for (WyComment c : page(newestFirst(list), r.page(), PAGE)) {
                a.add(comment(c, r.uid, true));
            }
            return a;
        });
        on.accept(PREFIX + "getWyZanList", r -> {
            int wid = r.i("wid");
            List<Like> list = new ArrayList<>();
            for (Like l : s.likes) {
                if (l.weiyuId == wid) {
                    list.add(l);
                }
            }
            JsonArray a = new JsonArray();
            for (Like l : page(newestFirst(list), r.page(), PAGE)) {
                a.add(zan(l, r.uid));
            }
            return a;
        });
        on.accept(PREFIX + "getMyWyZanList", r -> {
            User u = me(r);
            List<Like> list = new ArrayList<>();
            for (Like l : s.likes) {
                if (l.ownerId == u.uid && l.uid != u.uid) {
                    list.add(l);
                }
            }
            JsonArray a = new JsonArray();
            for (Like l : page(newestFirst(list), r.page(), PAGE)) {
                a.add(zan(l, r.uid));
            }
            return a;
        });
        on.accept(PREFIX + "getMyFans", r -> friends(newestFirst(s.fansOf(me(r).uid)), r));
        on.accept(PREFIX + "getMyFollow", r -> friends(newestFirst(followingOf(me(r).uid)), r));
        on.accept(PREFIX + "getMyFriend", r -> {
            User u = me(r);
            List<Integer> both = new ArrayList<>();
            for (int id : followingOf(u.uid)) {
                if (s.follows(id, u.uid)) {
                    both.add(id);
                }
            }
            return friends(newestFirst(both), r);
        });
        on.accept(PREFIX + "getChannel", r -> {
            JsonArray a = new JsonArray();
            for (Channel c : page(new ArrayList<>(s.channels.values()), r.page(), 30)) {
                a.add(s.channel(c, 0));
            }
            return a;
        });
        on.accept(PREFIX + "getWallPaperList", r -> {
            JsonArray a = new JsonArray();
            for (FavPic p : page(s.splashPics, r.page(), 16)) {
                a.add(Store.obj("id", p.id,
                        "stand", Store.obj("url", p.image, "width", p.width, "height", p.height)));
            }
            return a;
        });
        on.accept(PREFIX + "searchArticle", r -> {
            int which = r.i("which");
            String key = r.s("keyWord").trim();
            List<Article> list = new ArrayList<>();
            for (Article art : s.articles.values()) {
                if ((which <= 0 || art.which == which) && !key.isEmpty() && (contains(art.title, key)
                        || contains(art.descpt, key) || contains(art.author, key))) {
                    list.add(art);
                }
            }
            JsonArray a = new JsonArray();
            for (Article art : page(newestFirst(list), r.page(), PAGE)) {
                a.add(s.article(art, r.uid, false));
            }
            return a;
        });
    }

    /** WeiyuListPresenter, WeiyuPresenter, CommentPresenter, PubWeiyuPresenter. */
    private void posts(BiConsumer<String, Endpoint> on) {
        on.accept(PREFIX + "getUserWyList", r -> {
            int from = r.i("from");
            int target = r.i("userId");
            int cid = r.i("cid");
            int before = r.i("type") == 1 ? r.i("id") : 0;
            Set<Integer> authors = new HashSet<>();
            if (from == 1) {
                User u = me(r);
                authors.addAll(followingOf(u.uid));
                authors.add(u.uid);
            } else {
                authors.add(target > 0 ? target : r.uid);
            }
            List<Weiyu> list = new ArrayList<>();
            for (Weiyu w : newestFirst(s.weiyus.values())) {
                if (authors.contains(w.uid) && (cid <= 0 || w.cid == cid) && (before <= 0 || w.id < before)
                        && visible(w, r.uid)) {
                    list.add(w);
                }
            }
            JsonArray a = new JsonArray();
            for (Weiyu w : page(list, 1, PAGE)) {
                a.add(weiyu(w, r.uid));
            }
            return a;
        });
        on.accept(PREFIX + "getOneWy", r -> {
            Weiyu w = s.weiyus.get(r.i("id"));
            if (w == null || !visible(w, r.uid)) {
                throw new Fail(410, "该动态已经被删除");
            }
            JsonObject o = weiyu(w, r.uid);
            Store.put(o, "type", 1);    // a text post's row type, as the lists give it; the screen sets the others
            return o;
        });
        on.accept(PREFIX + "followUser", r -> {
            User u = me(r);
            int target = r.i("toId");
            if (target == u.uid) {
                throw new Fail(400, "不能关注自己");
            }
            if (!s.users.containsKey(target)) {
                throw new Fail(400, "用户不存在");
            }
            boolean follow = r.i("status") == 0;
            s.setFollow(u.uid, target, follow);
            return follow ? "关注成功" : "已取消关注";
        });
        on.accept(PREFIX + "reportWy", r -> hand("user/reportWeiyu", r, "wid", r.s("wid"), "toid", r.s("toId"),
                "type", r.s("which")));
        on.accept(PREFIX + "reportWyComment", r -> {
            me(r);
            if (!s.wyComments.containsKey(r.i("id"))) {
                throw new Fail(400, "评论不存在或已删除");
            }
            s.reports.add(r.uid + " -> comment " + r.i("id") + " of " + r.i("toId") + " on weiyu " + r.i("wid"));
            return "举报成功，我们会尽快处理";
        });
        on.accept(PREFIX + "getWyCommentList", r -> {
            int wid = r.i("wid");
            List<WyComment> list = new ArrayList<>();
            for (WyComment c : s.wyComments.values()) {
                if (c.dataId == wid) {
                    list.add(c);
                }
            }
            JsonArray a = new JsonArray();
            for (WyComment c : page(list, r.page(), PAGE)) {
                a.add(comment(c, r.uid, false));
            }
            return a;
        });
        on.accept(PREFIX + "addWyComment", r -> {
            JsonObject c = Store.obj("content", r.s("content"), "dataId", r.i("dataId"), "toId", r.i("toId"),
                    "toName", r.s("toName"));
            JsonObject added = (JsonObject) Api.tree(hand("user/addComment", r, "comment", c.toString()));
            return comment(s.wyComments.get(Store.num(added, "id")), r.uid, false);
        });
        on.accept(PREFIX + "delWyComment", r -> hand("user/delComment", r, "id", r.s("id"), "dataId", r.s("wid")));
        on.accept(PREFIX + "pubWeiyu", r -> {
            JsonObject old = r.json("weiyu");
            JsonObject p = Store.obj("c_id", Store.num(old, "c_id"), "content", Store.str(old, "content"),
                    "location", Store.str(old, "location"), "isShow", Store.str(old, "isShow"),
                    "xmMusic", Store.str(old, "xmMusic"), "dbBook", Store.str(old, "dbBook"),
                    "article", Store.str(old, "article"), "htmlFrom", Store.str(old, "htmlFrom"));
            JsonArray images = new JsonArray();
            String image = Store.str(old, "image");
            if (!blank(image)) {
                for (String url : image.split(",")) {
                    if (!blank(url)) {
                        images.add(Store.obj("url", url.trim()));
                    }
                }
            }
            p.add("images", images);
            JsonObject made = (JsonObject) Api.tree(hand("user/pubWeiyu", r, "weiyu", p.toString()));
            return weiyu(s.weiyus.get(Store.num(made, "id")), r.uid);
        });
        on.accept(PREFIX + "loadLink", r -> hand("user/getHtmlContent", r, "html", r.s("url")));
    }

    /** FavPicListPresenter, SavePicPresenter. */
    private void pictures(BiConsumer<String, Endpoint> on) {
        on.accept(PREFIX + "getMyPicList", r -> {
            User u = me(r);
            List<FavPic> list = new ArrayList<>();
            for (FavPic p : newestFirst(s.favPics.values())) {
                if (p.uid == u.uid) {
                    list.add(p);
                }
            }
            return favPics(list, r);
        });
        on.accept(PREFIX + "getPicList", r -> {
            String type = r.s("type");
            if (r.i("which") != 3 || !avatarsOf(type)) {
                throw new Fail(400, "没有这个分类");
            }
            return favPics(avatars.get(type), r);
        });
        on.accept(PREFIX + "savePic", r -> hand("user/savePic", r, "image", r.s("image")));
        on.accept(PREFIX + "delPic", r -> hand("user/delPic", r, "id", r.s("id")));
    }

    private JsonArray favPics(List<FavPic> list, Req r) {
        JsonArray a = new JsonArray();
        for (FavPic p : page(list, r.page(), 24)) {
            a.add(Store.favPic(p));
        }
        return a;
    }

    /** Makes the avatars of a kind on first use (30 square pictures); false for an unknown kind. */
    private boolean avatarsOf(String type) {
        int k = -1;
        for (int i = 0; i < AVATAR_TYPES.length; i++) {
            if (AVATAR_TYPES[i].equals(type)) {
                k = i;
            }
        }
        if (k < 0) {
            return false;
        }
        if (!avatars.containsKey(type)) {
            List<FavPic> list = new ArrayList<>();
            for (int n = 1; n <= 30; n++) {
                FavPic p = new FavPic();
                p.id = s.next("favpic");
                p.width = 200;
                p.height = 200;
                p.image = s.pic("avatar_" + type + "_" + n, 200, 200, (0x305070 + k * 0x151b09 + n * 0x070311) & 0xffffff);
                list.add(p);
            }
            avatars.put(type, list);
        }
        return true;
    }

    /** RegisterPresenter, ModifyPwdPresenter, AccountBindPresenter, GetUserInfoPresenter. */
    private void accounts(BiConsumer<String, Endpoint> on) {
        on.accept(PREFIX + "getSmsCode", r -> {
            String phone = phone(r.s("userId"));
            boolean used = s.userNamed(phone) != null;
            if (r.i("type") == 1 && !used) {
                throw new Fail(400, "该手机号还没有注册");
            }
            if (r.i("type") != 1 && used) {
                throw new Fail(400, "该手机号已经被注册");
            }
            synchronized (CODES) {
                CODES.put(phone, String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000)));
                CHECKED.remove(phone);
            }
            return "验证码已发送，请注意查收";
        });
        on.accept(PREFIX + "checkSmsCode", r -> {
            String phone = phone(r.s("userId"));
            checkCode(phone, r.s("smsCode"), false);
            synchronized (CODES) {
                CHECKED.add(phone);
            }
            return "验证成功";
        });
        on.accept(PREFIX + "register", r -> {
            JsonObject info = r.json("userInfo");
            String phone = phone(Store.str(info, "userId"));
            String name = Store.str(info, "userName") == null ? "" : Store.str(info, "userName").trim();
            String pwd = Store.str(info, "password");
            if (name.isEmpty()) {
                throw new Fail(400, "昵称不能为空");
            }
            if (blank(pwd)) {
                throw new Fail(400, "请设置密码");
            }
            if (s.userNamed(phone) != null) {
                throw new Fail(400, "该手机号已经被注册");
            }
            for (User o : s.users.values()) {
                if (name.equals(o.userName)) {
                    throw new Fail(400, "该昵称已被使用");
                }
            }
            checkCode(phone, r.s("smsCode"), true);
            User u = new User();
            u.uid = s.next("user");
            u.userId = phone;
            u.pwd = pwd.trim().toLowerCase(Locale.ROOT);
            u.userName = name;
            u.userHead = Store.str(info, "userHead") == null ? "" : Store.str(info, "userHead");
            u.userGender = "2".equals(Store.str(info, "userGender")) ? "2" : "1";
            u.birthday = Store.str(info, "birthday");
            u.userSign = "";
            u.regTime = Store.nowTime();
            u.token = UUID.randomUUID().toString().replace("-", "");
            s.users.put(u.uid, u);
            return userBean(u, u.uid, u.token);
        });
        on.accept(PREFIX + "modifyPwd", r -> {
            String phone = phone(r.s("userId"));
            User u = s.userNamed(phone);
            if (u == null) {
                throw new Fail(400, "该手机号还没有注册");
            }
            if (blank(r.s("pwd"))) {
                throw new Fail(400, "请设置密码");
            }
            if (s.blacklist.contains(u.uid)) {
                throw new Fail(400, "账号已被封禁");
            }
            checkCode(phone, r.s("smsCode"), true);
            u.pwd = r.s("pwd").trim().toLowerCase(Locale.ROOT);
            u.token = UUID.randomUUID().toString().replace("-", "");
            return userBean(u, u.uid, u.token);
        });
        on.accept(PREFIX + "bindPhone", r -> {
            User u = me(r);
            String phone = phone(r.s("userId"));
            User other = s.userNamed(phone);
            if (other != null && other != u) {
                throw new Fail(400, "该手机号已经被绑定");
            }
            synchronized (CODES) {
                if (!CHECKED.remove(phone)) {
                    throw new Fail(400, "请先验证手机号");
                }
            }
            u.userId = phone;
            if (!blank(r.s("pwd"))) {
                u.pwd = r.s("pwd").trim().toLowerCase(Locale.ROOT);
            }
            return "绑定成功";
        });
        on.accept(PREFIX + "getUserInfo", r -> {
            int target = r.i("userId") > 0 ? r.i("userId") : r.uid;
            User u = s.users.get(target);
            if (u == null) {
                throw new Fail(400, "用户不存在");
            }
            return userBean(u, r.uid, null);
        });
    }

    /** An 11-digit mobile number, else refused. */
    private static String phone(String v) {
        String p = v == null ? "" : v.trim();
        if (!p.matches("1\\d{10}")) {
            throw new Fail(400, "手机号码不符合规则");
        }
        return p;
    }

    /** Refuses a wrong or missing code; use takes it away (one registration or reset per code). */
    private static void checkCode(String phone, String code, boolean use) {
        synchronized (CODES) {
            String made = CODES.get(phone);
            if (made == null || code == null || !made.equals(code.trim())) {
                throw new Fail(400, "验证码不正确");
            }
            if (use) {
                CODES.remove(phone);
                CHECKED.remove(phone);
            }
        }
    }

    /** SearchBookPresenter, SearchMusicPresenter, SearchSitePresenter (handed on to the current ones). */
    private void searches(BiConsumer<String, Endpoint> on) {
        on.accept(PREFIX + "searchBook", r -> hand("searchBook", r, "q", r.s("keyWord"),
                "page", String.valueOf(r.page()), "count", String.valueOf(PAGE)));
        on.accept(PREFIX + "searchMusic", r -> hand("searchMusic", r, "s", r.s("keyWord"),
                "offset", String.valueOf(r.page() - 1), "limit", String.valueOf(PAGE)));
        on.accept(PREFIX + "searchAround", r -> hand("searchSite", r, "s", r.s("keywords"),
                "location", r.s("location"), "page", String.valueOf(r.page()),
                "count", String.valueOf(r.i("offset") > 0 ? r.i("offset") : 30)));
    }

    /** FeedBackPresenter, AppConfigPresenter. */
    private void settings(BiConsumer<String, Endpoint> on) {
        on.accept(PREFIX + "feedBack", r -> {
            String content = r.s("content").trim();
            if (content.isEmpty()) {
                throw new Fail(400, "请填写反馈内容");
            }
            s.reports.add("feedback from " + r.uid + " (" + r.s("contact").trim() + "): " + content);
            return "感谢你的反馈";
        });
        on.accept(PREFIX + "getAppUpdate", r -> s.updateInfo());
        on.accept(PREFIX + "addLogo", r -> {
            User u = me(r);
            if (u.uid != Api.OFFICIAL_UID) {
                throw new Fail(400, "没有权限");
            }
            String image = r.s("image").trim();
            if (image.isEmpty()) {
                throw new Fail(400, "图片地址为空");
            }
            FavPic p = new FavPic();
            p.id = s.next("favpic");
            p.image = image;
            int[] wh = s.media.size(key(image));
            if (wh != null) {
                p.width = wh[0];
                p.height = wh[1];
            }
            s.splashPics.add(0, p);
            return "已设为LOGO";
        });
    }

    /** The stored key of a picture url of this server. */
    private static String key(String url) {
        String k = url;
        int q = k.indexOf('?');
        if (q >= 0) {
            k = k.substring(0, q);
        }
        int at = k.indexOf("/qiniu/");
        return at >= 0 ? k.substring(at + 7) : k;
    }
}
