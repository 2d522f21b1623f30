// Stand-in for zhy okhttputils (com.zhy.http.okhttp, not served): the request callback.
// parseNetworkResponse runs on OkHttp's thread; onBefore, inProgress, onResponse, onError and
// onAfter run on the Android main thread. onAfter comes last, after onResponse or onError.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** Download progress from 0 to 1 of total bytes (total is -1 when unknown). */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
