/*
 * Keeps the logged-in user in memory and in SharedPreferences, and stores snapshots of other
 * users' pages keyed by uid. getUserInfo never returns null: when nothing was saved it gives an
 * empty UserInfo, whose uid of 0 AppClient treats as logged out.
 */
package com.solradex.common.data;

import com.google.gson.Gson;
import com.solradex.common.AppContext;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;

/**
 * The logged-in user (uid 0 when nobody is) and the last seen pages of other users, kept in
 * SharedPreferences as JSON.
 */
public class UserInfoDataManager {

    /**
     * The older generations read the same stored user under this key (PrefsUtil, MsgHeadCrator).
     */
    private static final String KEY_USER = "UmInfo";
    /**
     * Followed by the uid; for example, user_page_info_42 holds user 42's page.
     */
    private static final String KEY_USER_PAGE = "user_page_info_";

    private static UserInfo userInfo;
    /**
     * The application the cached user was read in; a new application reads it again.
     */
    private static AppContext owner;

    public static synchronized UserInfo getUserInfo() {
        // Both checks run under the class lock, so callers that arrive together read the store
        // only once.
        if (userInfo == null || owner != AppContext.getInstance()) {
            owner = AppContext.getInstance();
            userInfo = read(KEY_USER);
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    public static synchronized void saveUserInfo(UserInfo info) {
        // Passing null logs out: an empty user is cached and saved, so getUserInfo then reports
        // uid 0.
        userInfo = info == null ? new UserInfo() : info;
        owner = AppContext.getInstance();
        // Saved as Gson JSON under the same key that read() uses.
        SPUtil.put(AppContext.getInstance().getApplicationContext(), KEY_USER, new Gson().toJson(userInfo));
    }

    public static UserInfo getUserPageInfo(int uid) {
        // Returns null when that user's page was never saved.
        return read(KEY_USER_PAGE + uid);
    }

    public static void saveUserPageInfo(UserInfo info) {
        // A null info is ignored.
        if (info != null) {
            SPUtil.put(AppContext.getInstance().getApplicationContext(), KEY_USER_PAGE + info.uid, new Gson().toJson(info));
        }
    }

    private static UserInfo read(String key) {
        String json = SPUtil.get(AppContext.getInstance().getApplicationContext(), key, "").toString();
        // A missing key comes back as the default empty string, which is read as nothing saved.
        return json.length() == 0 ? null : new Gson().fromJson(json, UserInfo.class);
    }
}
