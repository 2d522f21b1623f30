/*
 * BasePresenter gives each request exactly one outcome and then always calls onFinish, which makes
 * onFinish the place to undo loading state.
 */
package com.solradex.common.http.callback;

/**
 * Result of one request: onSuccess with the data or onFailure with the message, then onFinish.
 */
public abstract class ApiCallback<M> {

    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    /**
     * A failure that came with data; by default only the message counts.
     */
    public void onFailure(M model, String msg) {
        onFailure(msg);
    }

    public abstract void onFinish();
}
