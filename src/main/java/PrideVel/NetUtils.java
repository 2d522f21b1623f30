/*
 * Holds one lazily built AsyncHttpClient shared by all callers, with a 15-second timeout and its
 * own fixed pool of ten threads.
 */
package PrideVel;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;

import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步网络请求: one shared android-async-http client.
 */
public class NetUtils {

    private static final int TIMEOUT = 15 * 1000;

    private static AsyncHttpClient client;

    /**
     * synchronized so that two threads calling at once cannot create two clients.
     */
    public static synchronized AsyncHttpClient getAsync() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(TIMEOUT);
            // 1.4.4's handler holds the response handler weakly: a request keeps it until its callbacks have run on the main thread
            client.setThreadPool(new ThreadPoolExecutor(10, 10, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>()) {
                @Override
                protected <T> RunnableFuture<T> newTaskFor(final Runnable request, T value) {
                    return new FutureTask<T>(request, value) {
                        @Override
                        protected void done() {
                            // The posted method reference captures request. hashCode does nothing
                            // useful; it only lets the queued message keep request reachable until
                            // the main looper runs it.
                            new Handler(Looper.getMainLooper()).post(request::hashCode);
                        }
                    };
                }
            });
        }
        return client;
    }
}
