/*
 * Adapts a caller's callbacks to Volley's two listener types. loadingListener and errorListener
 * each call the matching hook and then onLoadingFinish. VolleyRequest.send calls onLoadingStart
 * before the request is queued.
 */
package UmHttp;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 一次 Volley 请求的回调: 发出前 onLoadingStart, 回来后 onMySuccess 或 onMyError, 最后 onLoadingFinish,
 * 都在主线程。
 */
public abstract class VolleyInterface {

    /**
     * Kept for subclasses; this class never reads it.
     */
    protected Context mContext;

    public VolleyInterface(Context context) {
        this.mContext = context;
    }

    /**
     * Empty by default, like onLoadingFinish, so subclasses override only what they need.
     */
    public void onLoadingStart() {
    }

    public abstract void onMySuccess(String result);

    public abstract void onMyError(VolleyError error);

    public void onLoadingFinish() {
    }

    Response.Listener<String> loadingListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    onMySuccess(response);
                } finally {
                    onLoadingFinish();
                }
            }
        };
    }

    Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    onMyError(error);
                } finally {
                    onLoadingFinish();
                }
            }
        };
    }
}
