/*
 * Gives a screen a presenter that already exists when BaseActivity's onCreate runs its setup, so
 * the setup hooks can use it.
 */
package com.solradex.common.base;

import android.os.Bundle;

/**
 * A screen with a presenter: createPresenter() runs before initView(), and the presenter is
 * detached (its running calls cancelled) when the screen is destroyed.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mvpPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is also set before super.onCreate, so setup code can rely on it.
        mContext = this;
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        // The presenter is detached after the screen's own teardown; the null check covers a
        // createPresenter that returns null.
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
