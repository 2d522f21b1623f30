/*
 * Sends okhttp requests in two shapes. get2 takes any URL with the parameters added to its query,
 * and post sends a form to ROOT_URL plus "/old/" plus the given name. Both add a token header
 * through withToken when token() finds a logged-in user. token() is also used by VolleyRequest, so
 * the two clients send the same header.
 */
package UmHttp;

import android.content.Context;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 老版的 okhttp 请求: get2 取任意地址, post 把表单交给服务器的老接口 (ROOT_URL + "/old/" + 接口名)。
 * 登录用户的请求带上 token。
 */
public class HttpUtil {

    static final String OLD_API = "/old/";
    /** 微博开放平台接口的主机 */
    static final String WEIBO_API_HOST = "api.weibo.com";

    private final Context mContext;

    public HttpUtil(Context context) {
        this.mContext = context;
    }

    /** GET url, params 拼在地址后面 */
    public void get2(String url, Map<String, String> params, Callback callback) {
        HttpUrl parsed = HttpUrl.parse(url);
        // HttpUrl.parse returns null for malformed or non-http(s) URLs. The callback then gets
        // onError and onAfter with a null call and id 0, and no request is made.
        if (parsed == null) {
            callback.onError(null, new IllegalArgumentException("bad url: " + url), 0);
            callback.onAfter(0);
            return;
        }
        // An exact host match, so other Weibo hosts are not caught. Callers see the same onError
        // then onAfter sequence as any failed request.
        if (parsed.host().equals(WEIBO_API_HOST)) {
            // 微博开放平台: 微博的替身不给任何授权 (同用户取消), 请求不发出, 像被取消的请求一样回答
            callback.onError(null, new IOException("Canceled"), 0);
            callback.onAfter(0);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or value are skipped, and addQueryParameter encodes the
                // rest.
                if (e.getKey() != null && e.getValue() != null) {
                    builder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        new RequestCall(withToken(new Request.Builder().url(builder.build()).get())).execute(callback);
    }

    /** POST 表单到老接口 name */
    public void post(String name, Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null key or value are left out of the form.
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        Request.Builder request = new Request.Builder()
                .url(BaseCommonValue.ROOT_URL + OLD_API + name)
                .post(form.build());
        new RequestCall(withToken(request)).execute(callback);
    }

    private static Request withToken(Request.Builder request) {
        String token = token();
        // Anonymous requests carry no token header at all, not an empty one.
        if (token != null) {
            request.header("token", token);
        }
        return request.build();
    }

    /** 登录用户的 token, 没有登录时为 null */
    static String token() {
        try {
            UserInfo user = UserInfoDataManager.getUserInfo();
            // A user counts as logged in only with a uid above 0 and a non-empty token.
            if (user != null && user.uid > 0 && user.token != null && user.token.length() > 0) {
                return user.token;
            }
        } catch (RuntimeException e) {
            // 应用还没有建立时读不到登录信息
        }
        return null;
    }
}
