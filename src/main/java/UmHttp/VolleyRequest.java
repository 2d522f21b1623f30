/*
 * Builds Volley StringRequests that carry the shared token header and sends them all through
 * send(). send cancels earlier requests with the same tag, sets a 15 s timeout with no retries,
 * calls onLoadingStart and then queues the request. All requests share one lazily built
 * RequestQueue.
 */
package UmHttp;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 老版的 Volley 请求: 同一个 tag 的新请求会先取消还没回来的旧请求。请求都在应用唯一的队列里,
 * 界面关闭时可用 getRequestQueue(context).cancelAll(tag) 取消。
 */
public class VolleyRequest {

    /**
     * Shared by every request and every screen, so cancelAll(tag) reaches requests made anywhere.
     */
    private static RequestQueue queue;

    /** 应用的请求队列, 第一次用时建立 */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            // Built on the application context, so the queue does not hold on to the first
            // activity that asks for it.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public static void RequestGet(Context context, String url, String tag, VolleyInterface vif) {
        // Overrides getHeaders only to add the token header.
        StringRequest request = new StringRequest(Request.Method.GET, url, vif.loadingListener(), vif.errorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers();
            }
        };
        send(context, request, tag, vif);
    }

    public static void RequestPost(Context context, String url, String tag, final Map<String, String> params,
                                   VolleyInterface vif) {
        StringRequest request = new StringRequest(Request.Method.POST, url, vif.loadingListener(), vif.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built anew each time Volley asks, so the map reflects params at send time.
                Map<String, String> form = new HashMap<>();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Volley 不接受 null 值
                        if (e.getKey() != null && e.getValue() != null) {
                            form.put(e.getKey(), e.getValue());
                        }
                    }
                }
                return form;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers();
            }
        };
        send(context, request, tag, vif);
    }

    private static void send(Context context, StringRequest request, String tag, VolleyInterface vif) {
        RequestQueue q = getRequestQueue(context);
        // Volley rejects a null tag here. A cancelled request never gets its callbacks, so the
        // older VolleyInterface receives no onLoadingFinish.
        q.cancelAll(tag);
        request.setTag(tag);
        // 提交类的请求不重发, 免得评论、发布重复
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Called before queuing, so it always comes before the matching success or error hook.
        vif.onLoadingStart();
        q.add(request);
    }

    private static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        // The same rule as HttpUtil, so both clients send the same header.
        String token = HttpUtil.token();
        if (token != null) {
            headers.put("token", token);
        }
        return headers;
    }
}
