package me.quavitor.act.www.user;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Asks the stand-in server what it now holds (a plain form POST, as the seed user uid with its seed token). */
final class Ask {

    private Ask() {
    }

    static String post(String path, String form, int uid) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BaseCommonValue.API_SERVER_URL + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("token", "standin-token-" + uid);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    b.write(buf, 0, n);
                }
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a seed account (password 123456) in on the server and keeps the answer on the device, as LoginActivity does. */
    static UserInfo login(String account) {
        String answer = post("login", "userId=" + account + "&pwd=" + MD5Utils.encodeMD5("123456"), 0);
        UserInfo u = new Gson().fromJson(new JsonParser().parse(answer).getAsJsonObject().get("data"), UserInfo.class);
        UserInfoDataManager.saveUserInfo(u);
        return u;
    }
}
