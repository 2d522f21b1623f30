/*
 * Caches app data as JSON strings in the key-value store reached through SPUtil, with one save/get
 * pair per model type. Each save serializes the object or list with a new Gson instance and writes
 * it under the caller's tag. Most saves also write a second entry holding the save time in whole
 * seconds. Depending on the method, that entry is keyed "LOAD_TIME" + tag or tag + "time". Each
 * get reads the string under the same tag, defaulting to "", and parses it only when it is not
 * blank. Getters differ in what they return when nothing is stored (an empty list or null) and in
 * whether parse errors are caught, so each getter must be paired with its own save method and tag.
 */
package me.quavitor.act.www.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solradex.common.model.LocationBean;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.model.Article;
import me.quavitor.act.www.model.BookDetail;
import me.quavitor.act.www.model.Catalog;
import me.quavitor.act.www.model.Channel;
import me.quavitor.act.www.model.CommentBean;
import me.quavitor.act.www.model.FavPic;
import me.quavitor.act.www.model.FindBanner;
import me.quavitor.act.www.model.NoticeBean;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.model.WordComment;
import me.quavitor.act.www.model.ZanBean;

public class LocalDataManager {

    /**
     * Stores the list as JSON under tag, then records the save time under "LOAD_TIME" + tag; for
     * tag "home" the second key is "LOAD_TIMEhome". A null list is still written, as the JSON text
     * "null", which getListData then parses back to null rather than to an empty list.
     */
    public static void saveListData(Context context, String tag, List<WordBean> data) {
        SPUtil.put(context, tag, new Gson().toJson(data));
        // Dividing the millisecond clock by 1000 keeps whole seconds as a long, so 12345678 ms
        // becomes 12345; anything compared against this value must also be in seconds.
        SPUtil.put(context, "LOAD_TIME" + tag, System.currentTimeMillis() / 1000);
    }

    /**
     * Returns the cached WordBean list. It returns a new empty list when the key is absent or
     * blank, or when reading or parsing fails, because the empty catch swallows every exception
     * and leaves list at its initial value.
     */
    public static List<WordBean> getListData(Context context, String tag) {
        List<WordBean> list = new ArrayList<>();
        try {
            // The cast assumes a String is stored under tag; if another type, such as a long
            // timestamp, sits there, the ClassCastException is caught and the empty list is
            // returned.
            String json = (String) SPUtil.get(context, tag, "");
            if (StringUtils.isNotBlank(json)) {
                // The anonymous TypeToken subclass keeps the List<WordBean> type argument at
                // runtime, so Gson builds WordBean elements instead of generic maps.
                Type type = new TypeToken<List<WordBean>>() {
                }.getType();
                list = new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Uses the same layout as saveListData: JSON under tag, and the save time in seconds under
     * "LOAD_TIME" + tag.
     */
    public static void saveArticleList(Context context, String tag, List<Article> data) {
        SPUtil.put(context, tag, new Gson().toJson(data));
        SPUtil.put(context, "LOAD_TIME" + tag, System.currentTimeMillis() / 1000);
    }

    /**
     * Works like getListData but for Article: any failure or a blank entry yields an empty list,
     * never an exception.
     */
    public static List<Article> getArticleList(Context context, String tag) {
        List<Article> list = new ArrayList<>();
        try {
            String json = (String) SPUtil.get(context, tag, "");
            if (StringUtils.isNotBlank(json)) {
                Type type = new TypeToken<List<Article>>() {
                }.getType();
                list = new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * BookDetail lists use the same tag and "LOAD_TIME" + tag pair as the list saves above.
     */
    public static void saveBookDetail(Context context, String tag, List<BookDetail> data) {
        SPUtil.put(context, tag, new Gson().toJson(data));
        SPUtil.put(context, "LOAD_TIME" + tag, System.currentTimeMillis() / 1000);
    }

    public static List<BookDetail> getBookDetail(Context context, String tag) {
        List<BookDetail> list = new ArrayList<>();
        try {
            String json = (String) SPUtil.get(context, tag, "");
            if (StringUtils.isNotBlank(json)) {
                Type type = new TypeToken<List<BookDetail>>() {
                }.getType();
                list = new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Stores a single Article object rather than a list, with the same "LOAD_TIME" + tag
     * timestamp.
     */
    public static void saveArticleContent(Context context, String tag, Article data) {
        SPUtil.put(context, tag, new Gson().toJson(data));
        SPUtil.put(context, "LOAD_TIME" + tag, System.currentTimeMillis() / 1000);
    }

    /**
     * Returns null, not an empty object, when the entry is absent, blank or unparseable, so
     * callers must null-check the result.
     */
    public static Article getArticleContent(Context context, String tag) {
        Article data = null;
        try {
            String json = (String) SPUtil.get(context, tag, "");
            if (StringUtils.isNotBlank(json))
                data = new Gson().fromJson(json, Article.class);
        } catch (Exception e) {
        }
        return data;
    }

    public static void saveWeiyuList(Context context, String tag, List<Weiyu> data) {
        SPUtil.put(context, tag, new Gson().toJson(data));
        SPUtil.put(context, "LOAD_TIME" + tag, System.currentTimeMillis() / 1000);
    }

    /**
     * Same contract as getArticleList: exceptions are swallowed and an empty list comes back.
     */
    public static List<Weiyu> getWeiyuList(Context context, String tag) {
        List<Weiyu> list = new ArrayList<>();
        try {
            String json = (String) SPUtil.get(context, tag, "");
            if (StringUtils.isNotBlank(json)) {
                Type type = new TypeToken<List<Weiyu>>() {
                }.getType();
                list = new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static void saveCatalogList(Context context, String tag, List<Catalog> data) {
        SPUtil.put(context, tag, new Gson().toJson(data));
        SPUtil.put(context, "LOAD_TIME" + tag, System.currentTimeMillis() / 1000);
    }

    /**
     * Unlike the getters above, this one has no try/catch and starts from null. An absent or blank
     * entry returns null, and malformed JSON or a non-String stored value throws to the caller.
     */
    public static List<Catalog> getCatalogList(Context context, String tag) {
        List<Catalog> list = null;
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json)) {
            Type type = new TypeToken<List<Catalog>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        return list;
    }

    public static void saveChannelList(Context context, String tag, List<Channel> data) {
        SPUtil.put(context, tag, new Gson().toJson(data));
        SPUtil.put(context, "LOAD_TIME" + tag, System.currentTimeMillis() / 1000);
    }

    /**
     * Same contract as getCatalogList: it returns null when nothing is stored, and parse errors
     * propagate.
     */
    public static List<Channel> getChannelList(Context context, String tag) {
        List<Channel> list = null;
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json)) {
            Type type = new TypeToken<List<Channel>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        return list;
    }

    /**
     * Reads a LocationBean from the fixed key "LOCATION" rather than from a caller tag. It returns
     * null when the entry is blank and does not catch parse errors.
     */
    public static LocationBean getLocation(Context context) {
        LocationBean location = null;
        String json = (String) SPUtil.get(context, "LOCATION", "");
        if (StringUtils.isNotBlank(json))
            location = new Gson().fromJson(json, LocationBean.class);
        return location;
    }

    /**
     * From here several saves write the timestamp under tag + "time" instead of "LOAD_TIME" + tag.
     * For tag "tags" that key is "tagstime", so a reader checking the other key form finds
     * nothing.
     */
    public static void saveUserTagList(Context context, String tag, List<TagBean> data) {
        SPUtil.put(context, tag, new Gson().toJson(data));
        SPUtil.put(context, tag + "time", System.currentTimeMillis() / 1000);
    }

    /**
     * Returns an empty list when nothing is stored, but parse errors are not caught, so malformed
     * JSON throws.
     */
    public static List<TagBean> getUserTagList(Context context, String tag) {
        List<TagBean> list = new ArrayList<>();
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json)) {
            Type type = new TypeToken<List<TagBean>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        return list;
    }

    /**
     * WordComment lists use the same tag and tag + "time" layout as saveUserTagList.
     */
    public static void saveCommentList(Context context, String tag, List<WordComment> data) {
        SPUtil.put(context, tag, new Gson().toJson(data));
        SPUtil.put(context, tag + "time", System.currentTimeMillis() / 1000);
    }

    public static List<WordComment> getCommentList(Context context, String tag) {
        List<WordComment> list = new ArrayList<>();
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json)) {
            Type type = new TypeToken<List<WordComment>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        return list;
    }

    /**
     * Single Channel objects time-stamp under tag + "time", while saveChannelList uses "LOAD_TIME"
     * + tag. Both write their JSON under the plain tag, so a channel object and a channel list
     * given the same tag overwrite each other.
     */
    public static void saveChannel(Context context, String tag, Channel data) {
        SPUtil.put(context, tag, new Gson().toJson(data));
        SPUtil.put(context, tag + "time", System.currentTimeMillis() / 1000);
    }

    /**
     * Returns null when nothing is stored; parse errors propagate.
     */
    public static Channel getChannel(Context context, String tag) {
        Channel data = null;
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json))
            data = new Gson().fromJson(json, Channel.class);
        return data;
    }

    public static void saveWordAlbum(Context context, String tag, WordAlbum data) {
        SPUtil.put(context, tag, new Gson().toJson(data));
        SPUtil.put(context, tag + "time", System.currentTimeMillis() / 1000);
    }

    /**
     * Same contract as getChannel, but for a single WordAlbum.
     */
    public static WordAlbum getWordAlbum(Context context, String tag) {
        WordAlbum data = null;
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json))
            data = new Gson().fromJson(json, WordAlbum.class);
        return data;
    }

    /**
     * 保存用户的册子列表
     *
     * @param context
     * @param tag
     * @param data
     */
    public static void saveUserAblumList(Context context, String tag, List<WordAlbum> data) {
        // A null list is skipped entirely, so the previous JSON and timestamp stay in place
        // instead of being replaced with "null".
        if (data != null) {
            SPUtil.put(context, tag, new Gson().toJson(data));
            SPUtil.put(context, tag + "time", System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Returns an empty list when nothing is stored; exceptions are not caught.
     */
    public static List<WordAlbum> getUserAblumList(Context context, String tag) {
        List<WordAlbum> list = new ArrayList<>();
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json)) {
            Type type = new TypeToken<List<WordAlbum>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        return list;
    }

    /**
     * Banners go under the fixed key "findBannerList", and unlike the tagged saves no timestamp is
     * written.
     */
    public static void saveFindBanner(Context context, List<FindBanner> data) {
        SPUtil.put(context, "findBannerList", new Gson().toJson(data));
    }

    /**
     * Returns null, not an empty list, when no banners have been saved.
     */
    public static List<FindBanner> getFindBanner(Context context) {
        List<FindBanner> list = null;
        String json = (String) SPUtil.get(context, "findBannerList", "");
        if (StringUtils.isNotBlank(json)) {
            Type type = new TypeToken<List<FindBanner>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        return list;
    }

    /**
     * 保存用户的关注列表和粉丝列表
     *
     * @param context
     * @param tag
     * @param data
     */
    public static void saveUserFriendList(Context context, String tag, List<UserInfo> data) {
        // Null lists are ignored, which keeps the earlier cached friends and their timestamp.
        if (data != null) {
            SPUtil.put(context, tag, new Gson().toJson(data));
            SPUtil.put(context, tag + "time", System.currentTimeMillis() / 1000);
        }
    }

    public static List<UserInfo> getUserFriendList(Context context, String tag) {
        List<UserInfo> list = new ArrayList<>();
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json)) {
            Type type = new TypeToken<List<UserInfo>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        return list;
    }

    /**
     * 保存消息的评论列表
     *
     * @param context
     * @param tag
     * @param data
     */
    public static void saveMsgCommentList(Context context, String tag, List<CommentBean> data) {
        // Also ignores null, but this method and the next two time-stamp under "LOAD_TIME" + tag
        // rather than tag + "time".
        if (data != null) {
            SPUtil.put(context, tag, new Gson().toJson(data));
            SPUtil.put(context, "LOAD_TIME" + tag, System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Returns an empty list when absent; malformed JSON throws.
     */
    public static List<CommentBean> getMsgCommentList(Context context, String tag) {
        List<CommentBean> list = new ArrayList<>();
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json)) {
            Type type = new TypeToken<List<CommentBean>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        return list;
    }

    /**
     * 保存消息的点赞列表
     *
     * @param context
     * @param tag
     * @param data
     */
    public static void saveMsgZanList(Context context, String tag, List<ZanBean> data) {
        if (data != null) {
            SPUtil.put(context, tag, new Gson().toJson(data));
            SPUtil.put(context, "LOAD_TIME" + tag, System.currentTimeMillis() / 1000);
        }
    }

    public static List<ZanBean> getMsgZanList(Context context, String tag) {
        List<ZanBean> list = new ArrayList<>();
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json)) {
            Type type = new TypeToken<List<ZanBean>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        return list;
    }

    /**
     * 保存用户收藏的图片列表
     *
     * @param context
     * @param tag
     * @param data
     */
    public static void saveFavPicList(Context context, String tag, List<FavPic> data) {
        if (data != null) {
            SPUtil.put(context, tag, new Gson().toJson(data));
            SPUtil.put(context, "LOAD_TIME" + tag, System.currentTimeMillis() / 1000);
        }
    }

    public static List<FavPic> getFavPicList(Context context, String tag) {
        List<FavPic> list = new ArrayList<>();
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json)) {
            Type type = new TypeToken<List<FavPic>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        return list;
    }


    /**
     * 保存通知消息的列表
     * @param context
     * @param tag
     * @param data
     */
    public static void saveMsgNoticeList(Context context, String tag, List<NoticeBean> data) {
        // Notices skip null input and time-stamp under tag + "time".
        if (data != null) {
            SPUtil.put(context, tag, new Gson().toJson(data));
            SPUtil.put(context, tag + "time", System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Returns an empty list when absent; parse errors are not caught.
     */
    public static List<NoticeBean> getMsgNoticeList(Context context, String tag) {
        List<NoticeBean> list = new ArrayList<>();
        String json = (String) SPUtil.get(context, tag, "");
        if (StringUtils.isNotBlank(json)) {
            Type type = new TypeToken<List<NoticeBean>>() {
            }.getType();
            list = new Gson().fromJson(json, type);
        }
        return list;
    }


}
