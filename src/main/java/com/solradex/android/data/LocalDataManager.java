/*
 * Caches app data as JSON text in the key-value store reached through SPUtil, with one static
 * save/get pair per model type. Each save turns its argument into JSON with a new Gson. Most saves
 * also record the write time in epoch seconds under a derived key, using either the "LOAD_TIME"
 * prefix or the "time" suffix depending on the pair. Each get reads the string with an empty
 * default and parses it back, using a TypeToken for generic lists. Readers differ on a miss: some
 * return an empty list and others null, and only some swallow parse errors.
 */
package com.solradex.android.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solradex.android.model.Article;
import com.solradex.android.model.BookDetail;
import com.solradex.android.model.Catalog;
import com.solradex.android.model.Channel;
import com.solradex.android.model.CommentBean;
import com.solradex.android.model.FavPic;
import com.solradex.android.model.FindBanner;
import com.solradex.android.model.NoticeBean;
import com.solradex.android.model.TagBean;
import com.solradex.android.model.Weiyu;
import com.solradex.android.model.WordAlbum;
import com.solradex.android.model.WordBean;
import com.solradex.android.model.WordComment;
import com.solradex.android.model.ZanBean;
import com.solradex.common.model.LocationBean;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static methods only, with no shared state. The key the caller passes to save and to get is the
 * only link between them, so two types saved under one key overwrite each other.
 */
public class LocalDataManager {

    /**
     * Writes the list, then a timestamp under "LOAD_TIME"+cacheTag. Dividing milliseconds by 1000
     * keeps whole seconds, e.g. 5,432,900 ms becomes 5,432. A null list is written by Gson as the
     * text "null", which is not blank and reads back as null.
     */
    public static void saveListData(Context context, String cacheTag, List<WordBean> list) {
        SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
        SPUtil.put(context, "LOAD_TIME" + cacheTag, System.currentTimeMillis() / 1000);
    }

    /**
     * Starts from an empty list, so a missing key, blank text, or any exception during the cast or
     * parse yields an empty list instead of failing; the catch drops the error silently.
     */
    public static List<WordBean> getListData(Context context, String cacheTag) {
        List<WordBean> dataList = new ArrayList<>();
        try {
            // The "" default makes an absent key look blank, so the parse is skipped.
            String string = (String) SPUtil.get(context, cacheTag, "");
            if (StringUtils.isNotBlank(string))
                dataList = (new Gson()).fromJson(string, new TypeToken<List<WordBean>>() {
                }.getType());
        } catch (Exception e) {
        }
        return dataList;
    }

    /**
     * Same layout as saveListData: JSON under cacheTag and seconds under "LOAD_TIME"+cacheTag.
     */
    public static void saveArticleList(Context context, String cacheTag, List<Article> list) {
        SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
        SPUtil.put(context, "LOAD_TIME" + cacheTag, System.currentTimeMillis() / 1000);
    }

    /**
     * Returns an empty list on a miss or on any parse error, as getListData does.
     */
    public static List<Article> getArticleList(Context context, String cacheTag) {
        List<Article> alist = new ArrayList<>();
        try {
            String string = (String) SPUtil.get(context, cacheTag, "");
            if (StringUtils.isNotBlank(string))
                alist = (new Gson()).fromJson(string, new TypeToken<List<Article>>() {
                }.getType());
        } catch (Exception e) {
        }
        return alist;
    }

    /**
     * Stores a list of BookDetail despite the singular name; the timestamp key uses the
     * "LOAD_TIME" prefix.
     */
    public static void saveBookDetail(Context context, String cacheTag, List<BookDetail> list) {
        SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
        SPUtil.put(context, "LOAD_TIME" + cacheTag, System.currentTimeMillis() / 1000);
    }

    /**
     * Empty list on a miss or failure; parse errors are swallowed.
     */
    public static List<BookDetail> getBookDetail(Context context, String cacheTag) {
        List<BookDetail> catalogs = new ArrayList<>();
        try {
            String string = (String) SPUtil.get(context, cacheTag, "");
            if (StringUtils.isNotBlank(string))
                catalogs = (new Gson()).fromJson(string, new TypeToken<List<BookDetail>>() {
                }.getType());
        } catch (Exception e) {
        }
        return catalogs;
    }

    /**
     * The URL itself is the key, so it shares one namespace with the list cache tags. The
     * timestamp goes under "LOAD_TIME"+url.
     */
    public static void saveArticleContent(Context context, String url, Article article) {
        SPUtil.put(context, url, (new Gson()).toJson(article));
        SPUtil.put(context, "LOAD_TIME" + url, System.currentTimeMillis() / 1000);
    }

    /**
     * Reads a single object rather than a list, so a miss or a parse error gives null and callers
     * must null-check.
     */
    public static Article getArticleContent(Context context, String url) {
        Article entity = null;
        try {
            String string = (String) SPUtil.get(context, url, "");
            if (StringUtils.isNotBlank(string))
                entity = (new Gson()).fromJson(string, Article.class);
        } catch (Exception e) {
        }
        return entity;
    }

    /**
     * JSON under cacheTag plus seconds under "LOAD_TIME"+cacheTag.
     */
    public static void saveWeiyuList(Context context, String cacheTag, List<Weiyu> list) {
        SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
        SPUtil.put(context, "LOAD_TIME" + cacheTag, System.currentTimeMillis() / 1000);
    }

    /**
     * Empty list on a miss or on any exception.
     */
    public static List<Weiyu> getWeiyuList(Context context, String cacheTag) {
        List<Weiyu> weiyus = new ArrayList<>();
        try {
            String string = (String) SPUtil.get(context, cacheTag, "");
            if (StringUtils.isNotBlank(string))
                weiyus = (new Gson()).fromJson(string, new TypeToken<List<Weiyu>>() {
                }.getType());
        } catch (Exception e) {
        }
        return weiyus;
    }

    /**
     * Uses the "LOAD_TIME"-prefixed timestamp, like the list savers above.
     */
    public static void saveCatalogList(Context context, String cacheTag, List<Catalog> list) {
        SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
        SPUtil.put(context, "LOAD_TIME" + cacheTag, System.currentTimeMillis() / 1000);
    }

    /**
     * Unlike the readers above, this one has no try block and starts from null. A miss returns
     * null, and malformed JSON throws out of the call.
     */
    public static List<Catalog> getCatalogList(Context context, String cacheTag) {
        List<Catalog> catalogs = null;
        String string = (String) SPUtil.get(context, cacheTag, "");
        if (StringUtils.isNotBlank(string))
            catalogs = (new Gson()).fromJson(string, new TypeToken<List<Catalog>>() {
            }.getType());
        return catalogs;
    }

    public static void saveChannelList(Context context, String cacheTag, List<Channel> list) {
        SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
        SPUtil.put(context, "LOAD_TIME" + cacheTag, System.currentTimeMillis() / 1000);
    }

    /**
     * Same contract as getCatalogList: null on a miss, and exceptions from Gson propagate.
     */
    public static List<Channel> getChannelList(Context context, String cacheTag) {
        List<Channel> channelList = null;
        String string = (String) SPUtil.get(context, cacheTag, "");
        if (StringUtils.isNotBlank(string))
            channelList = (new Gson()).fromJson(string, new TypeToken<List<Channel>>() {
            }.getType());
        return channelList;
    }

    /**
     * Reads the fixed key "LOCATION", which no method in this class writes. Returns null when the
     * key is absent and lets parse errors propagate.
     */
    public static LocationBean getLocation(Context context) {
        LocationBean locationBean = null;
        String string = (String) SPUtil.get(context, "LOCATION", "");
        if (StringUtils.isNotBlank(string))
            locationBean = (new Gson()).fromJson(string, LocationBean.class);
        return locationBean;
    }

    /**
     * From here several savers store the timestamp under the suffix form cacheTag+"time". Code
     * that checks cache age must use the convention that matches the type.
     */
    public static void saveUserTagList(Context context, String cacheTag, List<TagBean> list) {
        SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
        SPUtil.put(context, cacheTag + "time", System.currentTimeMillis() / 1000);
    }

    /**
     * Empty list on a miss, but there is no catch, so malformed JSON throws.
     */
    public static List<TagBean> getUserTagList(Context context, String cacheTag) {
        List<TagBean> tagBeanList = new ArrayList<>();
        String string = (String) SPUtil.get(context, cacheTag, "");
        if (StringUtils.isNotBlank(string))
            tagBeanList = (new Gson()).fromJson(string, new TypeToken<List<TagBean>>() {
            }.getType());
        return tagBeanList;
    }

    /**
     * Timestamp goes under cacheTag+"time".
     */
    public static void saveCommentList(Context context, String cacheTag, List<WordComment> list) {
        SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
        SPUtil.put(context, cacheTag + "time", System.currentTimeMillis() / 1000);
    }

    /**
     * Empty list on a miss; parse errors propagate.
     */
    public static List<WordComment> getCommentList(Context context, String cacheTag) {
        List<WordComment> wordCommentBeanList = new ArrayList<>();
        String string = (String) SPUtil.get(context, cacheTag, "");
        if (StringUtils.isNotBlank(string))
            wordCommentBeanList = (new Gson()).fromJson(string, new TypeToken<List<WordComment>>() {
            }.getType());
        return wordCommentBeanList;
    }

    /**
     * Stores a single Channel under a caller key, with the timestamp under key+"time".
     */
    public static void saveChannel(Context context, String key, Channel channel) {
        SPUtil.put(context, key, (new Gson()).toJson(channel));
        SPUtil.put(context, key + "time", System.currentTimeMillis() / 1000);
    }

    /**
     * Null when absent; there is no exception handling.
     */
    public static Channel getChannel(Context context, String key) {
        Channel entity = null;
        String string = (String) SPUtil.get(context, key, "");
        if (StringUtils.isNotBlank(string))
            entity = (new Gson()).fromJson(string, Channel.class);
        return entity;
    }

    /**
     * Same shape as saveChannel, with the "time" suffix for the timestamp.
     */
    public static void saveWordAlbum(Context context, String key, WordAlbum wordAlbum) {
        SPUtil.put(context, key, (new Gson()).toJson(wordAlbum));
        SPUtil.put(context, key + "time", System.currentTimeMillis() / 1000);
    }

    /**
     * Null when absent; parse errors propagate.
     */
    public static WordAlbum getWordAlbum(Context context, String key) {
        WordAlbum entity = null;
        String string = (String) SPUtil.get(context, key, "");
        if (StringUtils.isNotBlank(string))
            entity = (new Gson()).fromJson(string, WordAlbum.class);
        return entity;
    }

    /**
     * Because of the null check, a null list leaves the previous cache and timestamp in place
     * rather than storing "null".
     */
    public static void saveUserAblumList(Context context, String cacheTag, List<WordAlbum> list) {
        if (list != null) {
            SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
            SPUtil.put(context, cacheTag + "time", System.currentTimeMillis() / 1000);
        }

    }

    /**
     * Empty list on a miss; no catch.
     */
    public static List<WordAlbum> getUserAblumList(Context context, String cacheTag) {
        List<WordAlbum> wordAlbumList = new ArrayList<>();
        String string = (String) SPUtil.get(context, cacheTag, "");
        if (StringUtils.isNotBlank(string))
            wordAlbumList = (new Gson()).fromJson(string, new TypeToken<List<WordAlbum>>() {
            }.getType());
        return wordAlbumList;
    }

    /**
     * Uses the fixed key "findBannerList" and writes no timestamp, so this cache has no load time
     * to compare against.
     */
    public static void saveFindBanner(Context context, List<FindBanner> list) {
        SPUtil.put(context, "findBannerList", (new Gson()).toJson(list));
    }

    /**
     * Null on a miss; parse errors propagate.
     */
    public static List<FindBanner> getFindBanner(Context context) {
        List<FindBanner> findBannerList = null;
        String string = (String) SPUtil.get(context, "findBannerList", "");
        if (StringUtils.isNotBlank(string))
            findBannerList = (new Gson()).fromJson(string, new TypeToken<List<FindBanner>>() {
            }.getType());
        return findBannerList;
    }

    /**
     * Skips the write entirely for a null list, keeping any earlier cache.
     */
    public static void saveUserFriendList(Context context, String cacheTag, List<UserInfo> list) {
        if (list != null) {
            SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
            SPUtil.put(context, cacheTag + "time", System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Empty list on a miss; no catch.
     */
    public static List<UserInfo> getUserFriendList(Context context, String cacheTag) {
        List<UserInfo> userList = new ArrayList<>();
        String string = (String) SPUtil.get(context, cacheTag, "");
        if (StringUtils.isNotBlank(string))
            userList = (new Gson()).fromJson(string, new TypeToken<List<UserInfo>>() {
            }.getType());
        return userList;
    }

    /**
     * Guards against null like saveUserFriendList, but uses the "LOAD_TIME" prefix for its
     * timestamp.
     */
    public static void saveMsgCommentList(Context context, String cacheTag, List<CommentBean> list) {
        if (list != null) {
            SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
            SPUtil.put(context, "LOAD_TIME" + cacheTag, System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Empty list on a miss; parse errors propagate.
     */
    public static List<CommentBean> getMsgCommentList(Context context, String cacheTag) {
        List<CommentBean> userList = new ArrayList<>();
        String string = (String) SPUtil.get(context, cacheTag, "");
        if (StringUtils.isNotBlank(string))
            userList = (new Gson()).fromJson(string, new TypeToken<List<CommentBean>>() {
            }.getType());
        return userList;
    }

    /**
     * Guards against null and uses the "LOAD_TIME" prefix.
     */
    public static void saveMsgZanList(Context context, String cacheTag, List<ZanBean> list) {
        if (list != null) {
            SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
            SPUtil.put(context, "LOAD_TIME" + cacheTag, System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Same contract: empty list on a miss, and exceptions propagate.
     */
    public static List<ZanBean> getMsgZanList(Context context, String cacheTag) {
        List<ZanBean> userList = new ArrayList<>();
        String string = (String) SPUtil.get(context, cacheTag, "");
        if (StringUtils.isNotBlank(string))
            userList = (new Gson()).fromJson(string, new TypeToken<List<ZanBean>>() {
            }.getType());
        return userList;
    }

    /**
     * Guards against null and uses the "LOAD_TIME" prefix.
     */
    public static void saveFavPicList(Context context, String cacheTag, List<FavPic> list) {
        if (list != null) {
            SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
            SPUtil.put(context, "LOAD_TIME" + cacheTag, System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Empty list on a miss; no catch.
     */
    public static List<FavPic> getFavPicList(Context context, String cacheTag) {
        List<FavPic> favPicList = new ArrayList<>();
        String string = (String) SPUtil.get(context, cacheTag, "");
        if (StringUtils.isNotBlank(string))
            favPicList = (new Gson()).fromJson(string, new TypeToken<List<FavPic>>() {
            }.getType());
        return favPicList;
    }

    /**
     * Guards against null, but its timestamp uses the "time" suffix, unlike the message savers
     * just above.
     */
    public static void saveMsgNoticeList(Context context, String cacheTag, List<NoticeBean> list) {
        if (list != null) {
            SPUtil.put(context, cacheTag, (new Gson()).toJson(list));
            SPUtil.put(context, cacheTag + "time", System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Empty list on a miss; malformed JSON throws.
     */
    public static List<NoticeBean> getMsgNoticeList(Context context, String cacheTag) {
        List<NoticeBean> userList = new ArrayList<>();
        String string = (String) SPUtil.get(context, cacheTag, "");
        if (StringUtils.isNotBlank(string))
            userList = (new Gson()).fromJson(string, new TypeToken<List<NoticeBean>>() {
            }.getType());
        return userList;
    }
}
