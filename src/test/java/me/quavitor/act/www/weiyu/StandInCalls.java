package me.quavitor.act.www.weiyu;

import com.solradex.common.base.BaseCommonValue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Another user's calls to the stand-in server (what that user's own phone would send). */
final class StandInCalls {

    private StandInCalls() {
    }

    /** Posts the form "name=value&..." (values given plain) to api/PATH as uid, answers the raw JSON. */
    static String call(int uid, String path, String... nameValues) {
        try {
            StringBuilder form = new StringBuilder("uid=" + uid);
            for (int i = 0; i < nameValues.length; i += 2) {
                form.append('&').append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(BaseCommonValue.API_SERVER_URL + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("token", "standin-token-" + uid);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    answer.write(b, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A text post of uid in group cid. */
    static String post(int uid, int cid, String content) {
        return call(uid, "user/pubWeiyu", "weiyu", "{\"c_id\":" + cid + ",\"content\":\"" + content + "\"}");
    }
}
