package e;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * What every method of the app's ApiStores returns: one Retrofit call, run by
 * BasePresenter.addSubscription and cancelled when the presenter lets go of its view.
 */
public class ApiCall<T> {

    private final Call<T> call;
    private final Executor callbackExecutor;

    public ApiCall(Call<T> call) {
        this(call, null);
    }

    public ApiCall(Call<T> call, Executor callbackExecutor) {
        this.call = call;
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * The answer comes through the Retrofit's callback executor (the main thread) when it has one.
     */
    public void enqueue(final Callback<T> callback) {
        if (callbackExecutor == null) {
            call.enqueue(callback);
            return;
        }
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(final Call<T> call, final retrofit2.Response<T> response) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(call, response);
                    }
                });
            }

            @Override
            public void onFailure(final Call<T> call, final Throwable t) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, t);
                    }
                });
            }
        });
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }

    /**
     * Lets Retrofit return ApiCall from a service method.
     */
    public static class Factory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, java.lang.annotation.Annotation[] annotations, final Retrofit retrofit) {
            if (getRawType(returnType) != ApiCall.class) {
                return null;
            }
            final Type responseType = getParameterUpperBound(0, (java.lang.reflect.ParameterizedType) returnType);
            return new CallAdapter<Object, ApiCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public ApiCall<Object> adapt(Call<Object> call) {
                    return new ApiCall<>(call, retrofit.callbackExecutor());
                }
            };
        }
    }
}
