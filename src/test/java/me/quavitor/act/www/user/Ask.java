/*
 * Sends form posts to the test server for the tests in this package, as a given uid through
 * TestSupport.post; login builds on post to sign a seed account in and store the answer as the
 * device's current user.
 */
package me.quavitor.act.www.user;

import me.quavitor.act.www.TestSupport;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.MD5Utils;

/** Asks the stand-in server what it now holds (a plain form POST, as the seed user uid with its seed token). */
final class Ask {

    private Ask() {
    }

    static String post(String path, String form, int uid) {
        return TestSupport.post(uid, path, form);
    }

    /** Logs a seed account (password 123456) in on the server and keeps the answer on the device, as LoginActivity does. */
    static UserInfo login(String account) {
        // uid 0 is passed because no one is signed in yet; the password is sent as
        // MD5Utils.encodeMD5 of the plain text.
        String answer = post("login", "userId=" + account + "&pwd=" + MD5Utils.encodeMD5("123456"), 0);
        UserInfo u = new Gson().fromJson(new JsonParser().parse(answer).getAsJsonObject().get("data"), UserInfo.class);
        UserInfoDataManager.saveUserInfo(u);
        return u;
    }
}
