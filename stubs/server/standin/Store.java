// Stand-in for the app's server (not available): all its state, kept in memory, with the seed
// data it starts from and the JSON shapes (field names of the app's model classes) it answers in.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    // ---------------------------------------------------------------- entities

    static final class User {
        int uid;
        String userId;
        String pwd;
        String userName, userHead, userCover, userSign, userGender, birthday, userAddress, regTime;
        String qq, weibo, token, imei, phoneModel;
        String qqId, weiboId, flymeId, unionId, openId;
        int regType;
    }

    static final class Channel {
        int id, type, uid;
        String title, image, content;
    }

    static final class Weiyu {
        int id, uid, cid, viewcount;
        String content, pubdate, location, isShow = "1", weibo;
        List<JsonObject> pics = new ArrayList<>();
        JsonObject xmMusic, dbBook, article, htmlFrom;
    }

    static final class WyComment {
        int id, uid, dataId, toId;
        String toName, content, pubdate;
    }

    /** One like of a weiyu; ownerId is the weiyu's poster, kept for the poster's notices. */
    static final class Like {
        int id, uid, weiyuId, ownerId;
        String pubdate;
    }

    static final class Catalog {
        int which, id;
        String title, image, type, pubdate;
        long savetime;
    }

    static final class Article {
        int aid, which, readcount;
        String type, title, descpt, author, cover, createdate, content;
        /** A radio article's (which 2) sound file, which is its link; null for the others. */
        String audio;
    }

    static final class ArticleComment {
        int id, uid, aid, which, toId;
        String toName, content, pubdate, location;
    }

    static final class Word {
        int id, uid, original, sortType, tagid, authorid, sourceid, readnum, hot;
        String content, pic = "", bigpic = "", author = "", source = "", tagName = "", createtime, address, descpt;
    }

    static final class WordComment {
        int id, uid, dataId, toId, commentId;
        String toName, content, createtime;
        Set<Integer> zans = new LinkedHashSet<>();
    }

    /** type 1 topic, 2 author, 3 source. */
    static final class Tag {
        int id, type;
        String name, descpt, pic, html;
    }

    static final class Album {
        int id, uid, sortType;
        String name, descpt, pic;
        List<Integer> words = new ArrayList<>();
    }

    static final class FavPic {
        int id, uid, width, height, count;
        String image;
    }

    static final class Notice {
        int id;
        String title, pic, html, descpt, createtime;
    }

    static final class Banner {
        String pic;
        int tagId, tagType;
    }

    static final class ImMsg {
        int id, uid, toid, msgtype;
        String msg, createtime;
    }

    // ---------------------------------------------------------------- state

    final String root;
    final Media media;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, LinkedHashSet<Integer>> following = new HashMap<>();
    final Set<Integer> blacklist = new HashSet<>();
    final Map<Integer, Channel> channels = new LinkedHashMap<>();
    final Map<Integer, Weiyu> weiyus = new LinkedHashMap<>();
    final Map<Integer, WyComment> wyComments = new LinkedHashMap<>();
    final List<Like> likes = new ArrayList<>();
    final Map<Integer, Catalog> catalogs = new LinkedHashMap<>();
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final Map<Integer, ArticleComment> articleComments = new LinkedHashMap<>();
    /** uid to the aids it keeps, oldest first. */
    final Map<Integer, LinkedHashSet<Integer>> favArticles = new HashMap<>();
    final Map<Integer, Word> words = new LinkedHashMap<>();
    final Map<Integer, WordComment> wordComments = new LinkedHashMap<>();
    /** uid to the words it likes, oldest first. */
    final Map<Integer, LinkedHashSet<Integer>> favWords = new HashMap<>();
    /** uid to the words it read, oldest first. */
    final Map<Integer, LinkedHashSet<Integer>> readWords = new HashMap<>();
    final Map<Integer, Tag> tags = new LinkedHashMap<>();
    final Map<Integer, Album> albums = new LinkedHashMap<>();
    final Map<Integer, FavPic> favPics = new LinkedHashMap<>();
    final List<FavPic> splashPics = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Banner> banners = new ArrayList<>();
    final Map<String, JsonObject> books = new LinkedHashMap<>();
    final Map<String, JsonArray> bookDetails = new HashMap<>();
    final List<JsonObject> musics = new ArrayList<>();
    final List<JsonObject> places = new ArrayList<>();
    final List<ImMsg> imMsgs = new ArrayList<>();
    /** uid to the chat messages kept for it while it was not connected (ChatServer), oldest first. */
    final Map<Integer, List<ImMsg>> offline = new HashMap<>();
    final List<JsonObject> postcardPics = new ArrayList<>();
    final List<JsonObject> creamWords = new ArrayList<>();
    final List<String> reports = new ArrayList<>();
    int latestVersion = 1;
    String updateContent = "";

    private final Map<String, Integer> seqs = new HashMap<>();
    private final long now = System.currentTimeMillis();

    Store(String root, Media media) {
        this.root = root;
        this.media = media;
        seed();
    }

    int next(String kind) {
        Integer n = seqs.get(kind);
        n = n == null ? 1 : n + 1;
        seqs.put(kind, n);
        return n;
    }

    private void bump(String kind, int atLeast) {
        Integer n = seqs.get(kind);
        if (n == null || n < atLeast) {
            seqs.put(kind, atLeast);
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String nowTime() {
        return time(System.currentTimeMillis());
    }

    /** A time some minutes before the store was built. */
    private String ago(int minutes) {
        return time(now - minutes * 60000L);
    }

    static String md5(String s) {
        try {
            return Media.hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The full url of a seed picture, drawn as a solid colour on first request. */
    String pic(String name, int w, int h, int rgb) {
        return root + "qiniu/" + media.define("seed/" + name + ".png", w, h, rgb);
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) {
            return;
        }
        if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof String) {
            o.addProperty(k, (String) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(k, (Boolean) v);
        } else {
            o.add(k, new JsonPrimitive(String.valueOf(v)));
        }
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        String s = str(o, k);
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- counts and relations

    boolean follows(int a, int b) {
        LinkedHashSet<Integer> s = following.get(a);
        return s != null && s.contains(b);
    }

    List<Integer> fansOf(int uid) {
        List<Integer> fans = new ArrayList<>();
        for (Map.Entry<Integer, LinkedHashSet<Integer>> e : following.entrySet()) {
            if (e.getValue().contains(uid)) {
                fans.add(e.getKey());
            }
        }
        fans.sort(null);
        return fans;
    }

    void setFollow(int a, int b, boolean on) {
        LinkedHashSet<Integer> s = following.get(a);
        if (s == null) {
            s = new LinkedHashSet<>();
            following.put(a, s);
        }
        if (on) {
            s.add(b);
        } else {
            s.remove(b);
        }
    }

    int weiyuCount(int uid) {
        int n = 0;
        for (Weiyu w : weiyus.values()) {
            if (w.uid == uid) {
                n++;
            }
        }
        return n;
    }

    int albumCount(int uid) {
        int n = 0;
        for (Album a : albums.values()) {
            if (a.uid == uid) {
                n++;
            }
        }
        return n;
    }

    Like likeOf(int uid, int weiyuId) {
        for (Like l : likes) {
            if (l.uid == uid && l.weiyuId == weiyuId) {
                return l;
            }
        }
        return null;
    }

    int likeCount(int weiyuId) {
        int n = 0;
        for (Like l : likes) {
            if (l.weiyuId == weiyuId) {
                n++;
            }
        }
        return n;
    }

    int commentCount(int weiyuId) {
        int n = 0;
        for (WyComment c : wyComments.values()) {
            if (c.dataId == weiyuId) {
                n++;
            }
        }
        return n;
    }

    int channelCount(int cid, int uid) {
        int n = 0;
        for (Weiyu w : weiyus.values()) {
            if (w.cid == cid && (uid == 0 || w.uid == uid)) {
                n++;
            }
        }
        return n;
    }

    int articleCommentCount(int aid) {
        int n = 0;
        for (ArticleComment c : articleComments.values()) {
            if (c.aid == aid) {
                n++;
            }
        }
        return n;
    }

    boolean favArticle(int uid, int aid) {
        LinkedHashSet<Integer> s = favArticles.get(uid);
        return s != null && s.contains(aid);
    }

    int wordLikes(int wid) {
        int n = 0;
        for (LinkedHashSet<Integer> s : favWords.values()) {
            if (s.contains(wid)) {
                n++;
            }
        }
        return n;
    }

    boolean likesWord(int uid, int wid) {
        LinkedHashSet<Integer> s = favWords.get(uid);
        return s != null && s.contains(wid);
    }

    int wordCommentCount(int wid) {
        int n = 0;
        for (WordComment c : wordComments.values()) {
            if (c.dataId == wid) {
                n++;
            }
        }
        return n;
    }

    static LinkedHashSet<Integer> setOf(Map<Integer, LinkedHashSet<Integer>> m, int uid) {
        LinkedHashSet<Integer> s = m.get(uid);
        if (s == null) {
            s = new LinkedHashSet<>();
            m.put(uid, s);
        }
        return s;
    }

    /** Whether a word belongs to a tag of any kind. */
    static boolean inTag(Word w, int tagId) {
        return tagId > 0 && (w.tagid == tagId || w.authorid == tagId || w.sourceid == tagId);
    }

    Tag tagNamed(int type, String name) {
        for (Tag t : tags.values()) {
            if (t.type == type && t.name.equals(name)) {
                return t;
            }
        }
        return null;
    }

    User userNamed(String loginName) {
        for (User u : users.values()) {
            if (loginName.equals(u.userId)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- views (the app's models)

    /** com.solradex.common.model.UserInfo (public fields, follow as seen by the viewer). */
    JsonObject userInfo(User u, int viewer, boolean withToken) {
        return userInfo(u, viewer, withToken, withToken);
    }

    /** UserInfo; with own, the user's device and bound accounts (for the user itself only). */
    JsonObject userInfo(User u, int viewer, boolean withToken, boolean own) {
        JsonObject o = obj("uid", u.uid, "userName", u.userName, "userHead", u.userHead,
                "userCover", u.userCover, "userSign", u.userSign, "userGender", u.userGender,
                "birthday", u.birthday, "userAddress", u.userAddress, "regTime", u.regTime,
                "qq", u.qq, "weibo", u.weibo,
                "follow", follows(viewer, u.uid) ? 1 : 0,
                "fansCount", fansOf(u.uid).size(),
                "followCount", following.containsKey(u.uid) ? following.get(u.uid).size() : 0,
                "albumnum", albumCount(u.uid), "wyCount", weiyuCount(u.uid));
        if (own && viewer == u.uid) {
            put(o, "imei", u.imei);
            put(o, "phoneModel", u.phoneModel);
            put(o, "qqId", u.qqId);
            put(o, "weiboId", u.weiboId);
            put(o, "flymeId", u.flymeId);
            put(o, "unionId", u.unionId);
            put(o, "openId", u.openId);
            put(o, "regType", u.regType);
            put(o, "userId", u.userId);
        }
        if (withToken) {
            put(o, "token", u.token);
        }
        return o;
    }

    /** com.solradex.common.model.UserBean. */
    JsonObject userBean(int uid) {
        User u = users.get(uid);
        if (u == null) {
            return obj("uid", uid, "userName", "已注销用户", "userHead", "", "userGender", "1");
        }
        return obj("uid", u.uid, "userName", u.userName, "userHead", u.userHead, "userGender", u.userGender);
    }

    JsonObject userOf(int uid, int viewer) {
        User u = users.get(uid);
        if (u == null) {
            return userBean(uid);
        }
        return userInfo(u, viewer, false);
    }

    JsonObject channel(Channel c, int countFor) {
        return obj("id", c.id, "title", c.title, "type", c.type, "image", c.image, "content", c.content,
                "count", channelCount(c.id, countFor), "uid", c.uid);
    }

    /** The row type the app's WeiyuPresenter.format gives the same post. */
    static int itemType(Weiyu w) {
        if (!w.pics.isEmpty()) {
            return 2;
        }
        if (w.article != null) {
            String play = str(w.article, "playurl");
            return play != null && !play.trim().isEmpty() ? 7 : 4;
        }
        if (w.xmMusic != null) {
            return 3;
        }
        if (w.dbBook != null) {
            return 5;
        }
        return 1;
    }

    JsonObject weiyu(Weiyu w, int viewer) {
        JsonArray pics = new JsonArray();
        for (JsonObject p : w.pics) {
            pics.add(p.deepCopy());
        }
        Channel c = channels.get(w.cid);
        return obj("user", userOf(w.uid, viewer), "channel", c == null ? null : channel(c, 0),
                "xmMusic", w.xmMusic, "htmlFrom", w.htmlFrom, "dbBook", w.dbBook, "article", w.article,
                "pics", pics, "weibo", w.weibo, "cid", w.cid, "content", w.content == null ? "" : w.content,
                "pubdate", w.pubdate, "location", w.location, "id", w.id, "viewcount", w.viewcount,
                "zancount", likeCount(w.id), "commentcount", commentCount(w.id), "isShow", w.isShow,
                "isPlay", false, "dinged", likeOf(viewer, w.id) != null ? 1 : 0, "itemType", itemType(w));
    }

    /** WeiyuComment: a Weiyu row (itemType 8) carrying the comment. */
    JsonObject wyComment(WyComment c, int viewer) {
        return obj("user", userOf(c.uid, viewer), "content", c.content, "pubdate", c.pubdate, "id", c.id,
                "itemType", 8, "uid", c.uid, "dataId", c.dataId, "toId", c.toId,
                "toName", c.toName == null ? "" : c.toName, "pics", new JsonArray());
    }

    /** The attachment fields of CommentBean/ZanBean: JSON strings, pictures joined by commas. */
    private void attachments(JsonObject o, Weiyu w) {
        if (w == null) {
            put(o, "dataId", 0);
            return;
        }
        put(o, "dataId", w.id);
        StringBuilder sb = new StringBuilder();
        for (JsonObject p : w.pics) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(str(p, "url"));
        }
        if (sb.length() > 0) {
            put(o, "image", sb.toString());
        }
        if (w.article != null) {
            put(o, "article", w.article.toString());
        }
        if (w.dbBook != null) {
            put(o, "dbBook", w.dbBook.toString());
        }
        if (w.xmMusic != null) {
            put(o, "xmMusic", w.xmMusic.toString());
        }
    }

    /** CommentBean for the "comments to me" messages. */
    JsonObject msgComment(WyComment c) {
        JsonObject o = obj("id", c.id, "uid", c.uid, "content", c.content, "pubdate", c.pubdate, "which", 5,
                "user", userBean(c.uid), "toId", c.toId, "toName", c.toName == null ? "" : c.toName,
                "itemType", 5);
        attachments(o, weiyus.get(c.dataId));
        return o;
    }

    /** ZanBean for the "likes of my posts" messages. */
    JsonObject zanBean(Like l) {
        JsonObject o = obj("id", l.id, "pubdate", l.pubdate, "user", userBean(l.uid));
        attachments(o, weiyus.get(l.weiyuId));
        return o;
    }

    JsonObject catalog(Catalog c) {
        return obj("which", c.which, "id", c.id, "title", c.title, "image", c.image, "type", c.type,
                "pubdate", c.pubdate, "savetime", c.savetime);
    }

    String articleLink(Article a) {
        return a.audio != null ? a.audio : root + "html/article/" + a.aid;
    }

    JsonObject article(Article a, int viewer, boolean withContent) {
        JsonObject o = obj("aid", a.aid, "title", a.title, "descpt", a.descpt, "author", a.author,
                "html", articleLink(a), "cover", a.cover, "link", articleLink(a), "readcount", a.readcount,
                "createdate", a.createdate, "commentcount", articleCommentCount(a.aid),
                "liked", favArticle(viewer, a.aid) ? 1 : 0, "type", a.type, "which", a.which, "itemType", 0);
        if (withContent) {
            put(o, "content", a.content);
        }
        return o;
    }

    /** HtmlArticle of an article, as a post that shares it carries it (blank link: opens in app). */
    JsonObject htmlArticle(Article a) {
        return obj("aid", a.aid, "cover", a.cover, "title", a.title, "content", a.descpt, "link", "",
                "author", a.author, "which", a.which);
    }

    JsonObject articleComment(ArticleComment c) {
        return obj("content", c.content, "itemType", 5, "id", c.id, "uid", c.uid, "location", c.location,
                "pubdate", c.pubdate, "which", c.which, "user", userBean(c.uid), "dataId", c.aid,
                "toId", c.toId, "toName", c.toName == null ? "" : c.toName);
    }

    JsonObject word(Word w, int viewer) {
        User u = users.get(w.uid);
        LinkedHashSet<Integer> read = readWords.get(viewer);
        int joined = 0;
        for (Album a : albums.values()) {
            if (a.words.contains(w.id)) {
                joined++;
            }
        }
        return obj("avatar", u == null ? "" : u.userHead, "bigpic", w.bigpic,
                "commentnum", wordCommentCount(w.id), "id", w.id, "nickname", u == null ? "" : u.userName,
                "original", w.original, "sourceid", w.sourceid, "sex", u == null ? 0 : parseInt(u.userGender),
                "content", w.content, "pic", w.pic, "liked", likesWord(viewer, w.id) ? 1 : 0,
                "author", w.author, "source", w.source, "sortType", w.sortType, "tagid", w.tagid,
                "tagName", w.tagName, "authorid", w.authorid, "createtime", w.createtime, "joinnum", joined,
                "address", w.address, "descpt", w.descpt, "likenum", wordLikes(w.id), "readnum", w.readnum,
                "readed", read != null && read.contains(w.id) ? 1 : 0, "uid", w.uid);
    }

    JsonObject wordComment(WordComment c, int viewer, int sortType) {
        User u = users.get(c.uid);
        return obj("avatar", u == null ? "" : u.userHead, "nickname", u == null ? "" : u.userName,
                "sex", u == null ? 0 : parseInt(u.userGender), "uid", c.uid, "id", c.id, "content", c.content,
                "createtime", c.createtime, "sortType", sortType, "dataId", c.dataId,
                "zaned", c.zans.contains(viewer) ? 1 : 0, "zanNum", c.zans.size(), "toId", c.toId,
                "toName", c.toName == null ? "" : c.toName, "commentId", c.commentId);
    }

    JsonObject tag(Tag t, int forUser) {
        int wordnum = 0;
        int userwordnum = 0;
        Set<Integer> people = new HashSet<>();
        for (Word w : words.values()) {
            if (inTag(w, t.id)) {
                wordnum++;
                people.add(w.uid);
                if (w.uid == forUser) {
                    userwordnum++;
                }
            }
        }
        return obj("descpt", t.descpt, "id", t.id, "name", t.name, "pic", t.pic, "html", t.html,
                "usernum", people.size(), "wordnum", wordnum, "userwordnum", userwordnum);
    }

    JsonObject album(Album a, int viewer) {
        return obj("descpt", a.descpt, "id", a.id, "isMe", a.uid == viewer ? 1 : 0, "name", a.name,
                "pic", a.pic, "sortType", a.sortType, "uid", a.uid, "wordnum", a.words.size());
    }

    static JsonObject favPic(FavPic p) {
        return obj("id", p.id, "image", p.image, "height", p.height, "width", p.width);
    }

    static JsonObject notice(Notice n) {
        return obj("id", n.id, "title", n.title, "pic", n.pic, "html", n.html, "descpt", n.descpt,
                "createtime", n.createtime);
    }

    JsonObject banner(Banner b) {
        Tag t = tags.get(b.tagId);
        return obj("pic", b.pic, "tagBean", t == null ? null : tag(t, 0), "tagType", b.tagType);
    }

    JsonObject imMsg(ImMsg m, int viewer) {
        User from = users.get(m.uid);
        User to = users.get(m.toid);
        return obj("id", m.id, "_id", m.id, "uid", m.uid, "toid", m.toid,
                "username", from == null ? "" : from.userName, "userhead", from == null ? "" : from.userHead,
                "toname", to == null ? "" : to.userName, "tohead", to == null ? "" : to.userHead,
                "msg", m.msg, "msgtype", m.msgtype, "createtime", m.createtime, "isMe", m.uid == viewer ? 1 : 0);
    }

    JsonObject updateInfo() {
        return obj("id", latestVersion, "version", latestVersion, "md5", "", "qqGroup", "",
                "content", updateContent, "banben", "1." + (latestVersion - 1) + ".0",
                "loadurl", root + "download/app-" + latestVersion + ".apk", "patchUrl", "");
    }

    static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- seed data

    private User user(int uid, String login, String pwd, String name, String gender, String sign, String address,
                      String birthday, int rgb) {
        User u = new User();
        u.uid = uid;
        u.userId = login;
        u.pwd = md5(pwd);
        u.userName = name;
        u.userGender = gender;
        u.userSign = sign;
        u.userAddress = address;
        u.birthday = birthday;
        u.userHead = pic("avatar" + uid, 200, 200, rgb);
        u.userCover = pic("cover" + uid, 720, 405, rgb & 0x7f7f7f);
        u.regTime = ago(60 * 24 * (400 - uid * 30));
        u.qq = "";
        u.weibo = "";
        u.regType = 0;
        u.token = "standin-token-" + uid;
        users.put(uid, u);
        bump("user", uid);
        return u;
    }

    private Channel channel(int id, String title, String content, int rgb) {
        Channel c = new Channel();
        c.id = id;
        c.title = title;
        c.content = content;
        c.type = 0;
        c.uid = 2;
        c.image = pic("channel" + id, 300, 300, rgb);
        channels.put(id, c);
        bump("channel", id);
        return c;
    }

    private Weiyu post(int uid, int cid, int minutesAgo, String content) {
        Weiyu w = new Weiyu();
        w.id = next("weiyu");
        w.uid = uid;
        w.cid = cid;
        w.content = content;
        w.pubdate = ago(minutesAgo);
        w.viewcount = 20 + (w.id * 37) % 300;
        w.location = "";
        weiyus.put(w.id, w);
        return w;
    }

    private JsonObject picOf(String name, int w, int h, int rgb) {
        return obj("url", pic(name, w, h, rgb), "width", w, "height", h);
    }

    private WyComment comment(int uid, int weiyuId, int toId, String content, int minutesAgo) {
        WyComment c = new WyComment();
        c.id = next("wycomment");
        c.uid = uid;
        c.dataId = weiyuId;
        c.toId = toId;
        User to = users.get(toId);
        Weiyu w = weiyus.get(weiyuId);
        c.toName = to != null && w != null && toId != w.uid ? to.userName : "";
        c.content = content;
        c.pubdate = ago(minutesAgo);
        wyComments.put(c.id, c);
        return c;
    }

    private void like(int uid, int weiyuId, int minutesAgo) {
        Like l = new Like();
        l.id = next("like");
        l.uid = uid;
        l.weiyuId = weiyuId;
        l.ownerId = weiyus.get(weiyuId).uid;
        l.pubdate = ago(minutesAgo);
        likes.add(l);
    }

    private JsonObject book(String id, String title, String author, String pubdate, int rgb, String about,
                            String summary) {
        JsonObject b = obj("id", id, "title", title, "pubdate", pubdate, "image", pic("book" + id, 270, 380, rgb),
                "author", author);
        books.put(id, b);
        JsonArray d = new JsonArray();
        d.add(obj("title", "作者简介", "content", about));
        d.add(obj("title", "内容简介", "content", summary));
        bookDetails.put(id, d);
        return b;
    }

    private JsonObject music(long id, String title, String author, String album, String intro, int rgb) {
        JsonObject m = obj("id", id, "intro", intro, "title", title, "album_name", album,
                "cover", pic("music" + id, 300, 300, rgb), "src", root + "media/" + id + ".mp3", "author", author);
        musics.add(m);
        return m;
    }

    private Catalog catalog(int id, int which, String title, String type, int rgb) {
        Catalog c = new Catalog();
        c.id = id;
        c.which = which;
        c.title = title;
        c.type = type;
        c.image = pic("catalog" + id, 400, 260, rgb);
        c.pubdate = ago(60 * 24 * 30);
        c.savetime = (now - 30L * 24 * 3600 * 1000) / 1000;
        catalogs.put(id, c);
        return c;
    }

    private Article article(int which, String type, String title, String author, String descpt, int daysAgo,
                            int rgb, String... paragraphs) {
        Article a = new Article();
        a.aid = next("article");
        a.which = which;
        a.type = type;
        a.title = title;
        a.author = author;
        a.descpt = descpt;
        a.createdate = ago(60 * 24 * daysAgo + a.aid * 7);
        a.readcount = 100 + a.aid * 53;
        a.cover = pic("article" + a.aid, 640, 400, rgb);
        StringBuilder html = new StringBuilder();
        int img = 0;
        for (String p : paragraphs) {
            if (p.startsWith("IMG:")) {
                String[] wh = p.substring(4).split("x");
                int w = Integer.parseInt(wh[0]);
                int h = Integer.parseInt(wh[1]);
                String url = pic("article" + a.aid + "_" + (++img), w, h, rgb ^ (img * 0x203040));
                html.append("<p><img src=\"").append(url).append("\" width=\"").append(w)
                        .append("\" height=\"").append(h).append("\"/></p>");
            } else {
                html.append("<p>").append(p).append("</p>");
            }
        }
        a.content = html.toString();
        articles.put(a.aid, a);
        return a;
    }

    private Tag tag(int id, int type, String name, String descpt, int rgb) {
        Tag t = new Tag();
        t.id = id;
        t.type = type;
        t.name = name;
        t.descpt = descpt;
        t.pic = pic("tag" + id, 300, 300, rgb);
        t.html = "";
        tags.put(id, t);
        bump("tag", id);
        return t;
    }

    private Word word(int uid, String content, int tagId, int authorId, int sourceId, int original, int daysAgo) {
        Word w = new Word();
        w.id = next("word");
        w.uid = uid;
        w.content = content;
        w.original = original;
        Tag t = tags.get(tagId);
        if (t != null) {
            w.tagid = t.id;
            w.tagName = t.name;
        }
        Tag a = tags.get(authorId);
        if (a != null) {
            w.authorid = a.id;
            w.author = a.name;
        } else if (original == 1) {
            w.author = users.get(uid).userName;
        }
        Tag s = tags.get(sourceId);
        if (s != null) {
            w.sourceid = s.id;
            w.source = s.name;
        }
        w.createtime = ago(60 * 24 * daysAgo + w.id * 13);
        w.readnum = 30 + w.id * 17;
        w.address = users.get(uid).userAddress;
        if (w.id % 3 == 0) {
            w.pic = pic("word" + w.id, 600, 400, 0x6a8caf + w.id * 0x0a0a0a);
            w.bigpic = w.pic;
        }
        words.put(w.id, w);
        return w;
    }

    private void wordComment(int uid, int wid, String content, int minutesAgo, int... zans) {
        WordComment c = new WordComment();
        c.id = next("wordcomment");
        c.uid = uid;
        c.dataId = wid;
        c.content = content;
        c.toName = "";
        c.createtime = ago(minutesAgo);
        for (int z : zans) {
            c.zans.add(z);
        }
        wordComments.put(c.id, c);
    }

    private Album album(int uid, String name, String descpt, int rgb, int... wordIds) {
        Album a = new Album();
        a.id = next("album");
        a.uid = uid;
        a.name = name;
        a.descpt = descpt;
        a.pic = pic("album" + a.id, 400, 400, rgb);
        for (int w : wordIds) {
            a.words.add(w);
        }
        albums.put(a.id, a);
        return a;
    }

    private FavPic favPic(int uid, String name, int w, int h, int rgb) {
        FavPic p = new FavPic();
        p.id = next("favpic");
        p.uid = uid;
        p.width = w;
        p.height = h;
        p.image = pic(name, w, h, rgb);
        return p;
    }

    private void seed() {
        // users: 1 ordinary (test/123456), 2 the official account, 3 and 4 other readers
        user(1, "test", "123456", "林间小路", "2", "慢慢读，慢慢写。", "浙江,杭州", "1995-06-18", 0xe8a87c);
        user(2, "official", "123456", "官方", "1", "欢迎来到这里，一起记录生活里的好句子。", "北京,北京", "2016-01-01", 0x40bd55);
        user(3, "reader", "123456", "追风的少年", "1", "在路上。", "上海,上海", "1998-11-02", 0x5b8def);
        user(4, "writer", "123456", "南山南", "2", "写字的人，心里都住着一片海。", "四川,成都", "1993-03-27", 0xc38d9e);
        setFollow(1, 2, true);
        setFollow(1, 3, true);
        setFollow(3, 1, true);
        setFollow(3, 2, true);
        setFollow(4, 1, true);
        setFollow(4, 2, true);

        // channels (groups)
        channel(1, "每日一句", "每天一句话，给平凡的日子一点光。", 0xf6b93b);
        channel(2, "读书笔记", "读过的书，划过的线，都记在这里。", 0x78e08f);
        channel(3, "音乐心情", "分享此刻耳机里的那首歌。", 0x82ccdd);
        channel(4, "旅行见闻", "走过的路，看过的风景。", 0x60a3bc);
        channel(5, "电影台词", "那些让你记住一部电影的句子。", 0xe55039);
        channel(6, "随手拍", "生活里的小美好，随手记下来。", 0xb8e994);

        // articles and their catalogs: which 1 text, which 3 pictures
        catalog(1, 1, "散文", "sanwen", 0xd1ccc0);
        catalog(2, 1, "小说", "xiaoshuo", 0xaaa69d);
        catalog(3, 1, "诗歌", "shige", 0xcc8e35);
        catalog(4, 1, "随笔", "suibi", 0x84817a);
        catalog(5, 3, "风景", "fengjing", 0x218c74);
        catalog(6, 3, "插画", "chahua", 0xb33939);
        catalog(7, 2, "电台", "diantai", 0x2f3542);
        Article a1 = article(1, "sanwen", "老街的黄昏", "陈素", "老街的黄昏总是来得很慢，像一位不急着回家的老人。", 12, 0xc7a27c,
                "老街的黄昏总是来得很慢，像一位不急着回家的老人。",
                "卖糖画的摊子还没收，铜勺在石板上画出一只凤凰，孩子们围成一圈，谁也不说话。",
                "IMG:640x400",
                "我在巷口站了很久，看夕阳一点点退到屋檐后面，忽然明白，所谓故乡，就是这些不肯离开的光。");
        article(1, "xiaoshuo", "雨夜书店", "周远", "那家书店只在下雨的晚上开门。", 10, 0x4b6584,
                "那家书店只在下雨的晚上开门。",
                "老板是个话很少的中年人，他说，晴天的时候大家都在外面，雨天才会有人想起读书。",
                "我在那里借走了一本没有封面的小说，还书的时候，书店已经不见了。");
        article(1, "shige", "写给春天的短诗", "林夕照", "春天是一封迟到的信，拆开时，满纸都是花香。", 9, 0x7bed9f,
                "春天是一封迟到的信",
                "拆开时，满纸都是花香",
                "我把回信写在柳枝上",
                "让风替我寄往远方");
        article(1, "suibi", "一个人的早餐", "许知", "一个人的早餐，也可以认认真真。", 7, 0xffda79,
                "一个人的早餐，也可以认认真真。",
                "煎一个蛋，烤两片面包，倒一杯温牛奶，窗外的鸟叫得正欢。",
                "IMG:640x480",
                "日子是自己的，好好吃饭，就是好好生活。");
        article(1, "sanwen", "故乡的河", "陈素", "那条河没有名字，村里人都叫它“河”。", 5, 0x3dc1d3,
                "那条河没有名字，村里人都叫它“河”。",
                "夏天我们在河里摸鱼，冬天在河边看大人们凿冰，河水一年一年地流，我们一年一年地长大。",
                "后来我去了很远的城市，才知道世上有那么多河，可我只记得那一条。");
        article(1, "xiaoshuo", "灯火", "周远", "他每天晚上都会替对面楼的那盏灯担心。", 3, 0xf19066,
                "他每天晚上都会替对面楼的那盏灯担心。",
                "那盏灯总是亮到很晚，有时候一直亮到天明。",
                "直到有一天，灯灭了，他才发现，自己已经很久没有好好睡过觉了。",
                "<mpvoice name=\"灯火（朗读）\" play_length=\"95000\" from=\"晚安电台\" voice_encode_fileid=\"v6\"></mpvoice>");
        article(3, "fengjing", "江南的雨季", "摄影·阿青", "烟雨里的小镇，青石板路湿漉漉的。", 8, 0x778beb,
                "IMG:640x427", "烟雨里的小镇，青石板路湿漉漉的。", "IMG:640x427", "撑伞的人走过石桥，留下一串模糊的倒影。");
        article(3, "fengjing", "雪山日出", "摄影·远山", "凌晨四点出发，只为看那一眼金色的山顶。", 6, 0xf8a5c2,
                "IMG:640x360", "凌晨四点出发，只为看那一眼金色的山顶。", "IMG:640x360");
        article(3, "chahua", "猫与少女", "画师·小满", "午后的阳光里，猫和女孩都睡着了。", 4, 0xe77f67,
                "IMG:600x600", "午后的阳光里，猫和女孩都睡着了。");
        article(3, "chahua", "夏日海边", "画师·小满", "海风、冰汽水和一整个夏天。", 2, 0x63cdda,
                "IMG:640x400", "海风、冰汽水和一整个夏天。", "IMG:640x400");
        // which 2: the radio, played from its sound file
        Article radio = article(2, "diantai", "晚安电台 第12期", "官方", "写给夜里还没睡的你。", 1, 0x2f3542);
        radio.content = "写给夜里还没睡的你。";
        radio.audio = root + "media/radio12.mp3";
        setOf(favArticles, 1).add(a1.aid);
        setOf(favArticles, 1).add(7);
        ArticleComment ac = new ArticleComment();
        ac.id = next("articlecomment");
        ac.uid = 3;
        ac.aid = a1.aid;
        ac.which = 1;
        ac.content = "读完想回老家看看了。";
        ac.pubdate = ago(300);
        ac.toName = "";
        articleComments.put(ac.id, ac);
        ac = new ArticleComment();
        ac.id = next("articlecomment");
        ac.uid = 4;
        ac.aid = a1.aid;
        ac.which = 1;
        ac.content = "最后一句写得真好。";
        ac.pubdate = ago(120);
        ac.toName = "";
        articleComments.put(ac.id, ac);

        // books, music and places the search screens look up
        JsonObject bianCheng = book("1003", "边城", "沈从文", "1934", 0x9aecdb,
                "沈从文，作家，湘西人，笔下多写故乡的山水与人情。",
                "湘西小城茶峒，渡口边的少女翠翠与祖父相依为命，一段朦胧的感情在山水之间慢慢展开。");
        book("1001", "红楼梦", "曹雪芹", "1791", 0xc44569,
                "曹雪芹，清代小说家。",
                "以贾府的兴衰为背景，写尽人情冷暖与世事无常。");
        book("1002", "围城", "钱钟书", "1947", 0x574b90,
                "钱钟书，作家、学者。",
                "城外的人想冲进去，城里的人想逃出来，婚姻也罢，职业也罢，人生的愿望大都如此。");
        book("1004", "骆驼祥子", "老舍", "1939", 0xf3a683,
                "老舍，作家，北京人，擅写市井生活。",
                "人力车夫祥子想凭自己的力气买一辆车，一次次努力，又一次次落空。");
        book("1005", "呼兰河传", "萧红", "1940", 0x786fa6,
                "萧红，作家，生于黑龙江呼兰。",
                "以孩子的眼睛回望小城呼兰河的四季与人事，温暖又寂寞。");
        book("1006", "朝花夕拾", "鲁迅", "1928", 0xcf6a87,
                "鲁迅，作家、思想家。",
                "回忆童年与青年时代的散文集，从百草园写到三味书屋。");
        JsonObject song1 = music(2001, "夏夜晚风", "林小满", "城市夜曲", "一首适合散步时听的歌。", 0x3b3b98);
        music(2002, "雨的声音", "陈默", "听雨", "窗外下雨的时候最适合。", 0x546de5);
        JsonObject song3 = music(2003, "远方来信", "白鹭", "远方", "写给远方的朋友。", 0xe15f41);
        music(2004, "老唱片", "陈默", "旧时光", "像是从抽屉里翻出来的旋律。", 0xc44569);
        music(2005, "晚安，城市", "林小满", "城市夜曲", "睡前的最后一首。", 0x303952);
        music(2006, "山间小路", "白鹭", "远方", "木吉他与鸟鸣。", 0x596275);
        places.add(obj("id", "P001", "name", "西湖风景区", "location", "120.148,30.242"));
        places.add(obj("id", "P002", "name", "灵隐寺", "location", "120.101,30.241"));
        places.add(obj("id", "P003", "name", "西溪国家湿地公园", "location", "120.062,30.272"));
        places.add(obj("id", "P004", "name", "杭州东站", "location", "120.213,30.291"));
        places.add(obj("id", "P005", "name", "故宫博物院", "location", "116.397,39.918"));
        places.add(obj("id", "P006", "name", "天安门广场", "location", "116.398,39.903"));
        places.add(obj("id", "P007", "name", "外滩", "location", "121.490,31.240"));
        places.add(obj("id", "P008", "name", "南京路步行街", "location", "121.475,31.235"));
        places.add(obj("id", "P009", "name", "宽窄巷子", "location", "104.054,30.670"));

        // posts (weiyu) of every kind
        Weiyu w;
        post(3, 1, 60 * 30, "今天的风很温柔，适合把烦恼都晾出去。");
        w = post(1, 6, 60 * 26, "下班路上的晚霞，紫色和橘色混在一起，像打翻的调色盘。");
        w.pics.add(picOf("wy_sunset1", 800, 600, 0xf78fb3));
        w.pics.add(picOf("wy_sunset2", 600, 800, 0xf5cd79));
        int sunset = w.id;
        w = post(4, 3, 60 * 22, "循环了一整个下午，耳机里的雨声比窗外的还大。");
        w.xmMusic = song1.deepCopy();
        w = post(3, 2, 60 * 20, "重读《边城》，翠翠在渡口等的那个人，也许永远不会回来，也许明天就回来。");
        w.dbBook = bianCheng.deepCopy();
        int bookPost = w.id;
        w = post(2, 2, 60 * 18, "【官方推荐】本周好文：《老街的黄昏》，愿你在文字里找到片刻安宁。");
        w.article = htmlArticle(a1);
        w = post(1, 4, 60 * 15, "在西湖边坐了一下午，看船来船往，什么都没想。");
        w.location = "西湖风景区";
        int lakePost = w.id;
        post(4, 5, 60 * 12, "电影散场的时候，灯亮起来，大家都假装没有哭过。");
        w = post(3, 6, 60 * 9, "楼下的猫又胖了一圈。");
        w.pics.add(picOf("wy_cat", 640, 640, 0xcf9f6f));
        w = post(2, 1, 60 * 6, "每日一句：认真生活的人，连风都会偏爱一点。");
        int dailyPost = w.id;
        w = post(1, 3, 60 * 4, "周末的早晨，一杯咖啡，一首老歌。");
        w.xmMusic = song3.deepCopy();
        w = post(4, 4, 60 * 2, "山里的雾一直散不开，我们就在雾里走了很久。");
        w.pics.add(picOf("wy_fog1", 800, 533, 0xa4b0be));
        w.pics.add(picOf("wy_fog2", 800, 533, 0x747d8c));
        w.pics.add(picOf("wy_fog3", 533, 800, 0xced6e0));
        w = post(2, 3, 50, "【晚安电台】第12期：写给夜里还没睡的你。");
        w.article = obj("aid", 0, "cover", pic("radio12", 300, 300, 0x2f3542), "title", "晚安电台 第12期",
                "content", "写给夜里还没睡的你。", "link", root + "html/radio/12", "author", "官方",
                "which", 0, "playurl", root + "media/radio12.mp3");

        comment(3, sunset, 1, "好美的晚霞！", 60 * 25);
        comment(4, sunset, 1, "在哪儿拍的呀？", 60 * 24);
        comment(1, sunset, 4, "公司楼下的天桥上～", 60 * 23);
        comment(1, bookPost, 3, "我也很喜欢这本书。", 60 * 19);
        comment(3, lakePost, 1, "羡慕，下次一起去。", 60 * 14);
        comment(4, dailyPost, 2, "早安～", 60 * 5);
        like(3, sunset, 60 * 25);
        like(4, sunset, 60 * 24);
        like(2, sunset, 60 * 20);
        like(1, bookPost, 60 * 19);
        like(3, lakePost, 60 * 14);
        like(1, dailyPost, 60 * 5);
        like(4, dailyPost, 60 * 5);

        // words (sentences), their tags, comments, likes, reads and albums
        tag(1, 1, "人生", "关于人生的句子", 0xff7f50);
        tag(2, 1, "爱情", "关于爱的句子", 0xff6b81);
        tag(3, 1, "青春", "写给青春", 0x7bed9f);
        tag(4, 1, "思念", "想念一个人，想念一个地方", 0x70a1ff);
        tag(5, 1, "自然", "山川草木，四时风物", 0x2ed573);
        tag(6, 1, "友情", "写给朋友", 0xeccc68);
        tag(11, 2, "李白", "唐代诗人，字太白。", 0xa4b0be);
        tag(12, 2, "杜甫", "唐代诗人，字子美。", 0x747d8c);
        tag(13, 2, "苏轼", "宋代文学家，号东坡居士。", 0x57606f);
        tag(14, 2, "王维", "唐代诗人，字摩诘。", 0x2f3542);
        tag(21, 3, "静夜思", "李白", 0xdfe4ea);
        tag(22, 3, "春夜喜雨", "杜甫", 0xdfe4ea);
        tag(23, 3, "水调歌头", "苏轼", 0xdfe4ea);
        tag(24, 3, "山居秋暝", "王维", 0xdfe4ea);
        tag(25, 3, "赠汪伦", "李白", 0xdfe4ea);
        tag(26, 3, "临江仙", "苏轼", 0xdfe4ea);
        tag(27, 3, "望岳", "杜甫", 0xdfe4ea);
        tag(28, 3, "终南别业", "王维", 0xdfe4ea);
        word(2, "床前明月光，疑是地上霜。举头望明月，低头思故乡。", 4, 11, 21, 0, 20);
        word(2, "好雨知时节，当春乃发生。随风潜入夜，润物细无声。", 5, 12, 22, 0, 18);
        word(3, "但愿人长久，千里共婵娟。", 4, 13, 23, 0, 16);
        word(1, "明月松间照，清泉石上流。", 5, 14, 24, 0, 14);
        word(3, "桃花潭水深千尺，不及汪伦送我情。", 6, 11, 25, 0, 12);
        word(4, "人生如逆旅，我亦是行人。", 1, 13, 26, 0, 10);
        word(2, "会当凌绝顶，一览众山小。", 1, 12, 27, 0, 8);
        word(4, "行到水穷处，坐看云起时。", 5, 14, 28, 0, 7);
        word(1, "晚风把白天的喧闹吹散，只留下路灯和我慢慢回家。", 3, 0, 0, 1, 5);
        word(4, "喜欢一个人，是在人群里一眼就能认出他的背影。", 2, 0, 0, 1, 4);
        word(3, "把日子过成诗，不必等到远方。", 1, 0, 0, 1, 3);
        word(1, "雨停了，屋檐还在替天空说着没说完的话。", 5, 0, 0, 1, 1);
        wordComment(3, 1, "小时候背的第一首诗。", 60 * 30, 1, 4);
        wordComment(4, 1, "每次看到月亮都会想起。", 60 * 20, 1);
        wordComment(1, 6, "很喜欢这一句。", 60 * 10);
        wordComment(4, 9, "画面感好强。", 60 * 3, 1, 3);
        setOf(favWords, 1).add(3);
        setOf(favWords, 1).add(10);
        setOf(favWords, 3).add(1);
        setOf(favWords, 3).add(9);
        setOf(favWords, 4).add(1);
        setOf(favWords, 4).add(6);
        setOf(readWords, 1).add(1);
        setOf(readWords, 1).add(6);
        album(1, "我的摘抄", "平时读到的好句子", 0xffb142, 9, 3, 1);
        album(1, "山水之间", "写山写水的句子", 0x33d9b2, 2, 4, 8);
        album(3, "唐诗选读", "喜欢的唐诗", 0x706fd3, 1, 5, 7);
        album(4, "关于爱", "", 0xff5252, 10);

        // pictures: the user's favourites and the splash pictures
        FavPic p = favPic(1, "fav1", 720, 1280, 0x34ace0);
        favPics.put(p.id, p);
        p = favPic(1, "fav2", 720, 1280, 0xffb8b8);
        favPics.put(p.id, p);
        splashPics.add(favPic(0, "splash1", 720, 1280, 0x227093));
        splashPics.add(favPic(0, "splash2", 720, 1280, 0xcc8e35));
        splashPics.add(favPic(0, "splash3", 720, 1280, 0x40407a));
        splashPics.add(favPic(0, "splash4", 720, 1280, 0x218c74));

        // notices from the official account and the discover banners
        notices.add(notice("欢迎使用", "在这里记录每一个打动你的句子。", 60 * 24 * 30, 0x40bd55));
        notices.add(notice("新功能：句集", "把喜欢的句子收进自己的句集，分享给朋友。", 60 * 24 * 10, 0xff793f));
        notices.add(notice("社区公约", "友善交流，尊重原创，共同维护良好的社区氛围。", 60 * 24 * 2, 0x706fd3));
        banners.add(banner(1, 1, 0xff7f50));
        banners.add(banner(11, 2, 0x57606f));
        banners.add(banner(23, 3, 0x70a1ff));

        // chat messages between 1 and 3
        imMsg(3, 1, "你好，看到你拍的晚霞了，真好看！", 60 * 24);
        imMsg(1, 3, "谢谢～那天运气好。", 60 * 23);
        imMsg(3, 1, "周末要不要一起去西湖走走？", 60 * 3);

        // postcard module: picture templates and fine sentences
        String[][] cards = {
                {"一个人走得快，一群人走得远。", "佚名"},
                {"愿你眼里有光，心中有爱。", "佚名"},
                {"山有木兮木有枝。", "《越人歌》"},
                {"海上生明月，天涯共此时。", "张九龄"},
                {"此心安处是吾乡。", "苏轼"},
                {"人间有味是清欢。", "苏轼"},
        };
        int[] colours = {0xf7d794, 0x778beb, 0xe77f67, 0xcf6a87, 0x63cdda, 0xf19066};
        for (int i = 0; i < cards.length; i++) {
            postcardPics.add(obj("id", i + 1, "pic", pic("postcard" + (i + 1), 720, 960, colours[i]),
                    "content", cards[i][0], "author", cards[i][1]));
        }
        String[][] cream = {
                {"生活不止眼前，还有诗和远方的田野。", "佚名"},
                {"慢一点也没关系，重要的是一直在走。", "佚名"},
                {"野火烧不尽，春风吹又生。", "白居易"},
                {"长风破浪会有时，直挂云帆济沧海。", "李白"},
                {"海内存知己，天涯若比邻。", "王勃"},
                {"落霞与孤鹜齐飞，秋水共长天一色。", "王勃"},
                {"不是所有的光都来自太阳。", "佚名"},
                {"今天也要好好吃饭。", "佚名"},
        };
        for (int i = 0; i < cream.length; i++) {
            creamWords.add(obj("id", i + 1, "pic", "", "content", cream[i][0], "author", cream[i][1]));
        }
        updateContent = "修复了一些问题，提升了稳定性。";
    }

    private Notice notice(String title, String descpt, int minutesAgo, int rgb) {
        Notice n = new Notice();
        n.id = next("notice");
        n.title = title;
        n.descpt = descpt;
        n.pic = pic("notice" + n.id, 720, 405, rgb);
        n.html = root + "html/notice/" + n.id;
        n.createtime = ago(minutesAgo);
        return n;
    }

    private Banner banner(int tagId, int tagType, int rgb) {
        Banner b = new Banner();
        b.tagId = tagId;
        b.tagType = tagType;
        b.pic = pic("banner" + tagId, 720, 300, rgb);
        return b;
    }

    private void imMsg(int from, int to, String text, int minutesAgo) {
        ImMsg m = new ImMsg();
        m.id = next("im");
        m.uid = from;
        m.toid = to;
        m.msg = text;
        m.msgtype = 0;
        m.createtime = ago(minutesAgo);
        imMsgs.add(m);
    }
}
