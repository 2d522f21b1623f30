/*
 * Turns the text reply of an okhttp call into a JSON object and sends it to one of two hooks,
 * based on its code field. The whole body is mapped into JsonResponse<Object> for onResult. Bad
 * JSON, a missing code, other codes and network failures all end in onResultError.
 */
package UmHttp;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solradex.common.tools.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import UmModel.JsonResponse;
import okhttp3.Call;

/**
 * 读服务器的 {"code":200,"msg":...,"data":...}: code 200 交给 onResult, 其它 code 和网络错误交给
 * onResultError (默认提示说明), 最后 onAfter。都在主线程。
 */
public abstract class AppJsonCalback extends StringCallback {

    protected Context mContext;

    public AppJsonCalback(Context context) {
        this.mContext = context;
    }

    @Override
    public void onResponse(String response, int id) {
        JsonObject body = null;
        try {
            JsonElement e = new JsonParser().parse(response);
            // Any text that is not a JSON object, such as an array, a bare string or a parse
            // failure, leaves body null.
            if (e != null && e.isJsonObject()) {
                body = e.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            body = null;
        }
        if (body == null || !body.has("code")) {
            onResultError("数据错误");
            return;
        }
        if (body.get("code").getAsInt() == 200) {
            // With Object as the type, Gson maps nested objects to maps, arrays to lists and
            // numbers to Double.
            JsonResponse<Object> result = new Gson().fromJson(body, new TypeToken<JsonResponse<Object>>() {
            }.getType());
            onResult(result);
        } else {
            // A missing or JSON-null msg becomes "", and onResultError then shows nothing.
            onResultError(body.has("msg") && !body.get("msg").isJsonNull() ? body.get("msg").getAsString() : "");
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // The cause of the exception is dropped, so callers see only this fixed text.
        onResultError("网络不给力，请稍后再试");
    }

    /**
     * Empty by default; subclasses override it to use the data.
     */
    public void onResult(JsonResponse<? extends Object> response) {
    }

    public void onResultError(String msg) {
        // A null or empty message gives no toast.
        if (msg != null && msg.length() > 0) {
            ToastUtil.showToast(mContext, msg);
        }
    }
}
