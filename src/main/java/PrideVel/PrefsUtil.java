/*
 * Stores the U2 screens' data in SharedPreferences. Reads go through the inherited getString and
 * Gson; writes go through SPUtil.put, except the logged-in user, which UserInfoDataManager writes
 * and this class reads back under "UmInfo". read and readList share one rule: a blank or
 * unparsable value gives null. Each public getter turns that null into an empty object or list, or
 * passes it on. First pages of comments and likes are kept per 微语, under a prefix followed by its
 * wid.
 */
package PrideVel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import UmModel.CommentBean;
import UmModel.LocationBean;
import UmModel.UserBean;
import UmModel.Weiyu;
import UmModel.ZanBean;

/**
 * 本地存储 of the U2 screens, in SharedPreferences through the current SPUtil: plain values by key
 * (those of SharedPreferencesUtil),
 * the logged-in user as JSON under "UmInfo" (the app's one user, see UserInfoDataManager), other
 * users' profiles under a key of their own (e.g. "solradex_" + uid, with the time they were saved),
 * and the first page of lists as JSON.
 */
public class PrefsUtil extends SharedPreferencesUtil {

    /** the logged-in user, as JSON */
    private static final String KEY_USER = "UmInfo";
    /** the place last found, as JSON (the key the current LocalDataManager reads) */
    private static final String KEY_LOCATION = "LOCATION";
    /**
     * Followed by the 微语 id: wid 42 gives the key "FirstCommentList42".
     */
    private static final String KEY_FIRST_COMMENT = "FirstCommentList";
    private static final String KEY_FIRST_ZAN = "FirstZanList";

    // ----------------------------- users -----------------------------

    /**
     * Stores the logged-in user, the one the whole app has (UserInfoDataManager keeps it under the
     * same key); null logs out (an empty user is stored).
     */
    public static void saveUserInfo(Context context, UserBean userBean) {
        // getUserInfo reads this back from KEY_USER, so UserInfoDataManager and this class must
        // agree on that key.
        UserInfoDataManager.saveUserInfo(userBean);
    }

    /**
     * The logged-in user; an empty one (uid 0) when nobody is logged in.
     */
    public static UserBean getUserInfo(Context context) {
        // A missing or unreadable record gives a new UserBean instead of null, so callers can read
        // uid without a null check.
        UserBean bean = read(context, KEY_USER, UserBean.class);
        return bean == null ? new UserBean() : bean;
    }

    /**
     * Stores another user's profile under key, stamped with the time (saveTime, ms).
     */
    public static void saveUserInfo(Context context, String key, UserBean userBean) {
        if (userBean == null) {
            // A null profile is stored as "", so later reads find a blank value and return null.
            SPUtil.put(context, key, "");
            return;
        }
        // The bean passed in is changed: its saveTime is set before it is serialised.
        userBean.saveTime = System.currentTimeMillis();
        SPUtil.put(context, key, new Gson().toJson(userBean));
    }

    /**
     * A profile stored by saveUserInfo(context, key, bean); null when there is none.
     */
    public static UserBean getUserInfo(Context context, String key) {
        return read(context, key, UserBean.class);
    }

    /**
     * The logged-in user's uid as text, "0" when nobody is logged in.
     */
    public static String getUid(Context context) {
        // Concatenating with "" turns the numeric uid into text; getUserInfo never returns null,
        // so this never fails.
        return "" + getUserInfo(context).uid;
    }

    // ----------------------------- place -----------------------------

    /**
     * The place last found; null when none is stored.
     */
    public static LocationBean getLocation(Context context) {
        return read(context, KEY_LOCATION, LocationBean.class);
    }

    // ----------------------------- first pages -----------------------------

    public static void saveFirstData(List<Weiyu> list, String key, Context context) {
        // A null list is written as "[]", which getFirstData reads back as an empty list.
        SPUtil.put(context, key, new Gson().toJson(list == null ? new ArrayList<Weiyu>() : list));
    }

    /**
     * The first page of a 微语 list stored under key; empty when none.
     */
    public static List<Weiyu> getFirstData(Context context, String key) {
        List<Weiyu> list = readList(context, key, new TypeToken<List<Weiyu>>() {
        }.getType());
        // Empty, never null, when the key is missing or holds data Gson cannot parse.
        return list == null ? new ArrayList<Weiyu>() : list;
    }

    public static void saveFirstCommentList(List<CommentBean> list, int wid, Context context) {
        SPUtil.put(context, KEY_FIRST_COMMENT + wid, new Gson().toJson(list == null ? new ArrayList<CommentBean>() : list));
    }

    /**
     * The first page of comments of 微语 wid; empty when none.
     */
    public static List<CommentBean> getFirstCommentList(Context context, int wid) {
        List<CommentBean> list = readList(context, KEY_FIRST_COMMENT + wid, new TypeToken<List<CommentBean>>() {
        }.getType());
        return list == null ? new ArrayList<CommentBean>() : list;
    }

    public static void saveFirstZanList(List<ZanBean> list, int wid, Context context) {
        SPUtil.put(context, KEY_FIRST_ZAN + wid, new Gson().toJson(list == null ? new ArrayList<ZanBean>() : list));
    }

    /**
     * The first page of likes of 微语 wid; null when none is stored.
     */
    public static List<ZanBean> getFirstZanList(Context context, int wid) {
        // Unlike the comment and 微语 getters, this one passes null through, so callers must check
        // for it.
        return readList(context, KEY_FIRST_ZAN + wid, new TypeToken<List<ZanBean>>() {
        }.getType());
    }

    private static <T> T read(Context context, String key, Class<T> clazz) {
        String json = getString(key, context);
        if (StringUtil.isBlank(json)) {
            return null;
        }
        try {
            // Gson reports bad JSON with RuntimeException subclasses, so a corrupt value is
            // treated like a missing one.
            return new Gson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static <T> List<T> readList(Context context, String key, Type type) {
        String json = getString(key, context);
        if (StringUtil.isBlank(json)) {
            return null;
        }
        try {
            // The Type from a TypeToken keeps the element class, so Gson builds Weiyu, CommentBean
            // or ZanBean items rather than maps. The result is cast to List<T> without a check.
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
