/*
 * Subclasses call post with an endpoint name and form fields. The call is queued on one shared
 * OkHttpClient and tracked in calls so cancleRequest can stop it. Its reply is reduced to a code,
 * message and data, then handed to an Answer on the main thread: 200 goes to onSuccess, -1 (no
 * connection, bad HTTP status or unreadable body) goes to onNetError, and any other code goes to
 * onFail, followed by onAfter. Tokens come from the logged-in user or from per-uid entries saved
 * with saveToken.
 */
package UmPresenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import PrideVel.PrefsUtil;

import me.quavitor.act.www.IView.IBaseListView;
import me.quavitor.act.www.IView.IBaseView;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 老版 presenter 的公共部分: 把表单 POST 到服务器的老接口 (ROOT_URL + "/old/p/" + 接口名),
 * 读回 {"code":200,"msg":...,"data":...}, 在主线程交给 Answer (data 是一句话时它就是 msg)。
 * 表单里的 uid 是当前用户时, 请求头带上该用户的 token。
 */
abstract class BasePresenter<V extends IBaseView> {

    static final String OLD_API = "/old/p/";
    private static final String PREFS = "old_presenters";

    private static OkHttpClient client;
    /**
     * deliver posts through this handler, so views are touched only on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context mContext;
    protected final V mView;
    protected final Gson gson = new Gson();
    /**
     * Calls still in flight. Every access synchronizes on the list itself, and deliver removes
     * each call when its answer arrives.
     */
    private final List<Call> calls = new ArrayList<>();

    BasePresenter(Context context, V view) {
        this.mContext = context;
        this.mView = view;
    }

    /** 界面在拿到 presenter 后才建立 */
    public void init() {
        if (mView != null) {
            mView.initView();
        }
    }

    /** 取消还没有回来的请求, 它们的回答不再交给界面 */
    public void cancleRequest() {
        synchronized (calls) {
            // If a reply was already posted to the main thread, deliver sees isCanceled and
            // discards it.
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    /** 一次请求的回答, 都在主线程 */
    abstract class Answer {
        abstract void onSuccess(JsonElement data, String msg);

        /** 服务器拒绝 (code 不是 200): 默认提示它的说明 */
        void onFail(int code, String msg) {
            // A null or empty msg shows no toast, because showMsg skips it.
            showMsg(msg);
            if (mView != null) mView.loadError();
        }

        /** 没有连上或回答读不了 */
        void onNetError() {
            if (mView != null) mView.loadError();
        }

        void onAfter() {
        }
    }

    protected void post(String name, Map<String, String> params, final Answer answer) {
        FormBody.Builder form = new FormBody.Builder();
        String uid = null;
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null keys or values are left out of the form rather than sent.
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            // This uid, not the logged-in one, picks the token; a form without uid sends none.
            uid = params.get("uid");
        }
        Request.Builder request = new Request.Builder()
                .url(BaseCommonValue.ROOT_URL + OLD_API + name)
                .post(form.build());
        String token = tokenOf(uid);
        if (token != null) {
            request.header("token", token);
        }
        final Call call = client().newCall(request.build());
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Any I/O failure, including one caused by cancel, is reported as code -1.
                deliver(call, answer, -1, null, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                JsonObject body = null;
                try {
                    // A non-2xx status leaves body null and becomes a network error, not onFail.
                    if (response.isSuccessful()) {
                        JsonElement e = new JsonParser().parse(response.body().string());
                        if (e.isJsonObject()) body = e.getAsJsonObject();
                    }
                } catch (Exception e) {
                    body = null;
                } finally {
                    // Closed in finally, so the response is released even when reading or parsing
                    // throws.
                    response.close();
                }
                // Also a network error when the JSON lacks code, e.g. a bare array or an object
                // without that key.
                if (body == null || !body.has("code")) {
                    deliver(call, answer, -1, null, null);
                } else {
                    String msg = body.has("msg") && !body.get("msg").isJsonNull() ? body.get("msg").getAsString() : "";
                    JsonElement data = body.get("data");
                    // 成功时服务器的说明放在 data 里 (一句话)
                    if (data != null && data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
                        // Only a JSON string replaces msg, and this happens for any code, so
                        // onFail also receives data's string. E.g.
                        // {"code":200,"msg":"ok","data":"saved"} gives onSuccess the msg "saved".
                        msg = data.getAsString();
                    }
                    deliver(call, answer, body.get("code").getAsInt(), msg, data);
                }
            }
        });
    }

    private void deliver(final Call call, final Answer answer, final int code, final String msg, final JsonElement data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                synchronized (calls) {
                    // Removed before the cancel check, so a cancelled call also leaves the list.
                    calls.remove(call);
                }
                // A cancelled call gets no callback at all, onAfter included.
                if (call.isCanceled()) return;
                if (code == 200) {
                    answer.onSuccess(data, msg);
                } else if (code == -1) {
                    answer.onNetError();
                } else {
                    answer.onFail(code, msg);
                }
                answer.onAfter();
            }
        });
    }

    /** data 按 type 读出, 读不了时为 null */
    protected <T> T parse(JsonElement data, Type type) {
        // Missing or JSON-null data gives null. A shape mismatch that Gson rejects with a runtime
        // exception also gives null instead of throwing.
        if (data == null || data.isJsonNull()) return null;
        try {
            return gson.fromJson(data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 按关键词搜 name 的一页交给列表: 第一页为空是没有数据, 之后为空是到底了 */
    protected <T> void search(String name, String keyWord, final int page, final Type type, final IBaseListView<T> view) {
        // Unlike BaseListPresenter.request, no uid is added, so these searches never carry a
        // token.
        Map<String, String> params = new HashMap<>();
        params.put("keyWord", keyWord == null ? "" : keyWord);
        params.put("page", "" + page);
        post(name, params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                List<T> list = parse(data, type);
                // A null list from unreadable data is handled like an empty page.
                if (list == null || list.isEmpty()) {
                    if (page == 1) view.showNoData();
                    else view.loadNoMore();
                } else {
                    view.showData(list);
                }
            }
        });
    }

    /** 当前用户的 uid, 没有登录时为 "0" */
    protected String uid() {
        String uid = PrefsUtil.getUid(mContext);
        // tokenOf treats "0" as no user, so logged-out requests carry no token header.
        return uid == null || uid.length() == 0 ? "0" : uid;
    }

    protected void showMsg(String msg) {
        if (msg != null && msg.length() > 0) {
            ToastUtil.showToast(mContext, msg);
        }
    }

    /** 记下服务器为该用户发的 token (注册, 找回密码后) */
    protected void saveToken(int uid, String token) {
        // Ignored for a uid of 0 or below and for empty tokens; a later save for the same uid
        // overwrites the earlier one.
        if (uid > 0 && token != null && token.length() > 0) {
            prefs().edit().putString("token_" + uid, token).apply();
        }
    }

    /** 回答里的 token (回答是带 token 的用户时) */
    protected void saveToken(JsonElement data) {
        if (data != null && data.isJsonObject()) {
            JsonObject o = data.getAsJsonObject();
            // Needs both a uid key and a non-null token; other replies are ignored. E.g.
            // {"uid":12,"token":"t"} is stored under token_12.
            if (o.has("uid") && o.has("token") && !o.get("token").isJsonNull()) {
                saveToken(o.get("uid").getAsInt(), o.get("token").getAsString());
            }
        }
    }

    private String tokenOf(String uid) {
        int id;
        try {
            // A uid like "abc" returns no token; null counts as 0.
            id = uid == null ? 0 : Integer.parseInt(uid.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (id <= 0) return null;
        try {
            // The logged-in user's own token wins when its uid matches; a stored per-uid token is
            // the fallback.
            UserInfo user = UserInfoDataManager.getUserInfo();
            if (user != null && user.uid == id && user.token != null) {
                return user.token;
            }
        } catch (RuntimeException e) {
            // 新版的登录信息读不到时用老版记下的
        }
        return prefs().getString("token_" + id, null);
    }

    private SharedPreferences prefs() {
        // The application context gives one shared preferences file, whichever screen's context
        // was passed in.
        return mContext.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls build only one client, which every presenter
     * then shares.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
