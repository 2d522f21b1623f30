package UmModel;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条微语（动态），带发布人的资料。
 * 附件以 JSON 字符串存放：xmMusic（XmMusic）、dbBook（DbBook）、article（FeedArticle）、htmlFrom（HtmlFrom）、
 * location（LocationBean）；image 是逗号分隔的图片地址，列表页把它拆进 images。
 * type 是列表的行类型（1 文字、2/11/12/13 一到四张以上图片、3 音乐、4 文章、5 图书……），c_id、cName 为频道。
 * userGender 为字符串，"2" 表示女。
 * 旧列表页另用 hot（顶的数）、liked、playState（0 未播放、1 开始、2 暂停、3 播放中）、
 * state（0 已发布、1 发送中、-1 发送失败）和 phoneModel。
 */
public class Weiyu implements Serializable {

    public int id;
    public int uid;
    public int type;
    public int c_id;
    public String cName;
    public String content;
    public String pubdate;
    /**
     * Starts as an empty string, not null. toWeiyu splits it only when images is empty and this
     * string has non-blank text.
     */
    public String image = "";
    /**
     * Starts as an empty list, but setImages can still put null here.
     */
    public ArrayList<String> images = new ArrayList<>();
    public String location;
    /**
     * Text here, unlike the int isShow in CommentBean and ZanBean; toWeiyu copies it unchanged.
     */
    public String isShow;

    public String xmMusic;
    public String dbBook;
    public String article;
    public String htmlFrom;

    public int viewcount;
    public int zancount;
    public int commentcount;
    public int dinged;
    public int followed;
    public boolean isPlay;

    public String userName;
    public String userHead;
    public String userCover;
    public String userSign;
    /**
     * Text, not an int; getUserGender turns it into a number.
     */
    public String userGender;
    public int wyCount;

    public int hot;
    public int liked;
    public int playState;
    public int state;
    public String phoneModel;

    /** 解析 xmMusic，没有音乐时返回 null。 */
    public XmMusic getXmMusic() {
        // Blank text such as spaces counts as no music, so Gson never sees it. A malformed string
        // makes Gson throw, and that is not caught here.
        if (xmMusic == null || xmMusic.trim().length() == 0) {
            return null;
        }
        // A new Gson and a new XmMusic on every call; nothing is cached.
        return new Gson().fromJson(xmMusic, XmMusic.class);
    }

    public void setXmMusic(String xmMusic) {
        this.xmMusic = xmMusic;
    }

    /** 解析 article，没有文章时返回 null。 */
    public FeedArticle getFeedArticle() {
        // Same blank check as getXmMusic. Malformed JSON also throws out of here.
        if (article == null || article.trim().length() == 0) {
            return null;
        }
        return new Gson().fromJson(article, FeedArticle.class);
    }

    /** 解析 htmlFrom，没有出处时返回 null。 */
    public HtmlFrom getHtmlFrom() {
        // Same blank check and same uncaught Gson failure as the other attachment getters.
        if (htmlFrom == null || htmlFrom.trim().length() == 0) {
            return null;
        }
        return new Gson().fromJson(htmlFrom, HtmlFrom.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /** 不是 ArrayList 的列表会被复制一份。 */
    public void setImages(List<String> images) {
        // null stays null. An ArrayList is kept as the same object, so later changes by the caller
        // show up here. Any other List is copied, e.g. Arrays.asList("a") becomes a new ArrayList.
        this.images = images == null || images instanceof ArrayList ? (ArrayList<String>) images : new ArrayList<>(images);
    }

    public int getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public int getDinged() {
        return dinged;
    }

    public void setDinged(int dinged) {
        this.dinged = dinged;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserCover(String userCover) {
        this.userCover = userCover;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    /** 性别数字，userGender 为空或不是数字时为 0。 */
    public int getUserGender() {
        // Integer.parseInt throws NumberFormatException for null, for blank text, for " 2" with a
        // space and for text like "f", and all of these become 0; "2" gives 2.
        try {
            return Integer.parseInt(userGender);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setUserGender(int userGender) {
        // Stores the number as text, e.g. 2 becomes "2", so getUserGender reads it back unchanged.
        this.userGender = String.valueOf(userGender);
    }

    /**
     * 转成当前的 model.Weiyu，给当前的详情页 ui/weiyu/WeiyuInfoActivity 用：发布人资料放进 user，
     * 频道放进 channel，附件 JSON 解析成对象，images 变成 pics；itemType 按 WeiyuDetailPresenter.formatWeiyu
     * 的规则（图片 2，带 playurl 的文章 7，文章 4，音乐 3，图书 5，其余 1）。
     */
    public me.quavitor.act.www.model.Weiyu toWeiyu() {
        me.quavitor.act.www.model.Weiyu w = new me.quavitor.act.www.model.Weiyu();
        w.id = id;
        w.cid = c_id;
        w.content = content;
        w.pubdate = pubdate;
        w.location = location;
        w.isShow = isShow;
        w.viewcount = viewcount;
        w.zancount = zancount;
        w.commentcount = commentcount;
        w.dinged = dinged;
        w.isPlay = isPlay;
        com.solradex.common.model.UserInfo user = new com.solradex.common.model.UserInfo();
        user.uid = uid;
        user.userName = userName;
        user.userHead = userHead;
        user.userSign = userSign;
        user.userCover = userCover;
        // Skipped when null, so the UserInfo keeps its own default gender.
        if (userGender != null) {
            user.userGender = userGender;
        }
        user.wyCount = wyCount;
        w.user = user;
        // No channel object is made for a c_id of 0 or below; w.channel then keeps its default.
        if (c_id > 0) {
            me.quavitor.act.www.model.Channel channel = new me.quavitor.act.www.model.Channel();
            channel.id = c_id;
            channel.title = cName;
            w.channel = channel;
        }
        // These getters parse again here, so malformed attachment JSON throws out of toWeiyu.
        w.xmMusic = getXmMusic();
        w.htmlFrom = getHtmlFrom();
        w.article = getFeedArticle();
        // dbBook has no getter, so it is parsed inline with the same blank check.
        if (dbBook != null && dbBook.trim().length() > 0) {
            w.dbBook = new Gson().fromJson(dbBook, DbBook.class);
        }
        // images wins when it has entries, and image is split only as a fallback. E.g. with images
        // empty and image "a.jpg,b.jpg" you get two pics. split does not trim, so "a.jpg, b.jpg"
        // keeps the leading space in the second url.
        List<String> urls = images;
        if ((urls == null || urls.isEmpty()) && image != null && image.trim().length() > 0) {
            urls = java.util.Arrays.asList(image.split(","));
        }
        // Always a fresh list and never null; it is empty when neither source has urls.
        w.pics = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                // Only url is set on each QiniuImage; its other fields keep their defaults.
                com.solradex.common.model.QiniuImage pic = new com.solradex.common.model.QiniuImage();
                pic.url = url;
                w.pics.add(pic);
            }
        }
        // Order settles ties: pictures beat an article, an article beats music, and music beats a
        // book. E.g. a weiyu with images and xmMusic gets 2. With none of these, itemType is left
        // as the new object has it.
        if (!w.pics.isEmpty()) {
            w.itemType = 2;
        } else if (w.article != null) {
            // A playurl of only spaces counts as missing, so that article gets 4.
            w.itemType = w.article.playurl != null && w.article.playurl.trim().length() > 0 ? 7 : 4;
        } else if (w.xmMusic != null) {
            w.itemType = 3;
        } else if (w.dbBook != null) {
            w.itemType = 5;
        }
        return w;
    }
}
