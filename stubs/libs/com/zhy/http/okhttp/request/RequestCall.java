// Stand-in for zhy okhttputils (com.zhy.http.okhttp, not served): one built request, run with
// execute(Callback) on OkHttp's thread pool.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {

    private final Request request;
    private final int id;

    public RequestCall(Request request) {
        this.request = request;
        // Always 0; the library takes it from the builder's id().
        this.id = 0;
    }

    public Request getRequest() {
        return request;
    }

    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback, id);
    }
}
