package com.solradex.common.base;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.http.entry.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import e.ApiCall;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the view and the requests it started. A request's answer is unwrapped from its
 * JsonResponse: success gives the data, an expired login posts TokenExpireEvent, anything else
 * is a failure with the server's message. detachView cancels what is still running.
 */
public class BasePresenter<V> {

    protected V mvpView;

    private final List<ApiCall<?>> calls = new ArrayList<>();

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        this.mvpView = null;
        onUnsubscribe();
    }

    public void onUnsubscribe() {
        synchronized (calls) {
            for (ApiCall<?> call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    protected <M> void addSubscription(final ApiCall<JsonResponse<M>> call, final ApiCallback<M> callback) {
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Handler<M>(callback) {
            @Override
            void done() {
                synchronized (calls) {
                    calls.remove(call);
                }
            }
        });
    }

    protected <M> void addSubscription(Call<JsonResponse<M>> call, ApiCallback<M> callback) {
        addSubscription(new ApiCall<>(call), callback);
    }

    private abstract static class Handler<M> implements Callback<JsonResponse<M>> {
        private final ApiCallback<M> callback;

        Handler(ApiCallback<M> callback) {
            this.callback = callback;
        }

        abstract void done();

        @Override
        public void onResponse(Call<JsonResponse<M>> call, Response<JsonResponse<M>> response) {
            done();
            if (call.isCanceled()) {
                return;
            }
            JsonResponse<M> body = response.body();
            if (body == null) {
                callback.onFailure("服务器错误(" + response.code() + ")");
            } else if (body.isSuccess()) {
                callback.onSuccess(body.data);
            } else {
                if (body.code == JsonResponse.CODE_TOKEN_EXPIRED) {
                    EventBus.getDefault().post(new BaseEvent.TokenExpireEvent());
                }
                if (body.data != null) {
                    callback.onFailure(body.data, body.msg);
                } else {
                    callback.onFailure(body.msg);
                }
            }
            callback.onFinish();
        }

        @Override
        public void onFailure(Call<JsonResponse<M>> call, Throwable t) {
            done();
            if (call.isCanceled()) {
                return;
            }
            callback.onFailure("网络连接失败");
            callback.onFinish();
        }
    }
}
