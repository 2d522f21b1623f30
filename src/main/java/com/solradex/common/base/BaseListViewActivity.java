/*
 * Defaults for list screens built on BaseInnerListActivity: no pull-to-refresh, and header scroll
 * is ignored.
 */
package com.solradex.common.base;

/**
 * A ListView screen with a header view (getHeaderView) whose scroll is reported to the screen
 * (onScrollY), e.g. to fade its toolbar in over the header. Swipe refresh is off unless
 * canRefresh() says otherwise. Otherwise as BaseInnerListActivity.
 */
public abstract class BaseListViewActivity<P extends BasePresenter, T> extends BaseInnerListActivity<P, T> {

    @Override
    protected boolean canRefresh() {
        return false;
    }

    /**
     * Empty by default, so a screen without a fading toolbar need not override it.
     */
    @Override
    public void onScrollY(int y) {
    }
}
