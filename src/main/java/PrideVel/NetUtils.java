package PrideVel;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 异步网络请求: one shared android-async-http client.
 */
public class NetUtils {

    private static final int TIMEOUT = 15 * 1000;

    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getAsync() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(TIMEOUT);
        }
        return client;
    }
}
