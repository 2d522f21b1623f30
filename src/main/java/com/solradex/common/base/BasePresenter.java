/*
 * Runs a presenter's requests, both RxJava observables and Retrofit calls, and turns each server
 * envelope into a single ApiCallback outcome. Both kinds of request end in answer(), which picks
 * onSuccess or onFailure and then calls onFinish. Subscriptions are kept in a
 * CompositeSubscription and enqueued calls in a guarded list, so onUnsubscribe can cancel
 * everything still in flight. A cancelled call reports nothing at all.
 */
package com.solradex.common.base;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.http.entry.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view and the requests it started. A request's answer is unwrapped from its
 * JsonResponse: success gives the data, an expired login posts TokenExpireEvent, anything else
 * is a failure with the server's message. detachView cancels what is still running.
 */
public class BasePresenter<V> {

    /**
     * Null until attachView runs, and null again after detachView.
     */
    protected V mvpView;

    /**
     * Created lazily and dropped on unsubscribe, because an unsubscribed CompositeSubscription at
     * once unsubscribes anything added to it later.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Guarded by its own monitor, because callbacks remove entries while onUnsubscribe may be
     * iterating from another thread.
     */
    private final List<Call<?>> calls = new ArrayList<>();

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        // The view is cleared first, so subclass code that runs afterwards sees null rather than a
        // finished screen.
        this.mvpView = null;
        onUnsubscribe();
    }

    public void onUnsubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        synchronized (calls) {
            for (Call<?> call : calls) {
                // A cancelled call makes done() return false, so its callback answers nothing.
                call.cancel();
            }
            calls.clear();
        }
    }

    protected <M> void addSubscription(Observable<JsonResponse<M>> observable, final ApiCallback<M> callback) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonResponse<M>>() {
                    @Override
                    public void onNext(JsonResponse<M> body) {
                        // Every emitted envelope is treated as HTTP 200.
                        answer(callback, body, 200);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            // An HTTP error status carries no envelope, so answer() reports a
                            // server error with that status; for example, 500 gives a message
                            // ending in (500).
                            answer(callback, null, ((HttpException) e).code());
                        } else {
                            // Any other throwable, such as no connection or a JSON parse error,
                            // gets the network-failure message and then onFinish directly.
                            callback.onFailure("网络连接失败");
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    protected <M> void addSubscription(final Call<JsonResponse<M>> call, final ApiCallback<M> callback) {
        synchronized (calls) {
            // Registered before enqueue, so onUnsubscribe can cancel the call even while it is
            // still queued.
            calls.add(call);
        }
        call.enqueue(new Callback<JsonResponse<M>>() {
            @Override
            public void onResponse(Call<JsonResponse<M>> call, Response<JsonResponse<M>> response) {
                // For a non-2xx status Retrofit gives a null body, so answer() reports that
                // status; for example, 404 ends in (404).
                if (done(call)) {
                    answer(callback, response.body(), response.code());
                }
            }

            @Override
            public void onFailure(Call<JsonResponse<M>> call, Throwable t) {
                if (done(call)) {
                    callback.onFailure("网络连接失败");
                    callback.onFinish();
                }
            }
        });
    }

    /** Lets go of a finished call; false when it was cancelled, so nothing is answered. */
    private boolean done(Call<?> call) {
        synchronized (calls) {
            calls.remove(call);
        }
        return !call.isCanceled();
    }

    /**
     * Maps one envelope to exactly one onSuccess or onFailure call, followed by onFinish on every
     * branch.
     */
    private static <M> void answer(ApiCallback<M> callback, JsonResponse<M> body, int httpCode) {
        if (body == null) {
            callback.onFailure("服务器错误(" + httpCode + ")");
        } else if (body.isSuccess()) {
            callback.onSuccess(body.data);
        } else {
            // A 401 also posts TokenExpireEvent on the default EventBus before this callback hears
            // of the failure, so subscribers elsewhere learn of the expired login.
            if (body.code == JsonResponse.CODE_TOKEN_EXPIRED) {
                EventBus.getDefault().post(new BaseEvent.TokenExpireEvent());
            }
            // Data sent along with a failure goes to the two-argument onFailure, which by default
            // uses only the message.
            if (body.data != null) {
                callback.onFailure(body.data, body.msg);
            } else {
                callback.onFailure(body.msg);
            }
        }
        callback.onFinish();
    }
}
