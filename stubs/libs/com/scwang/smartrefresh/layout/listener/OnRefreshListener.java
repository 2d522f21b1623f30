// Stand-in for SmartRefreshLayout 1.1.x (not served): written from the app's callers.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /**
     * A pull started a refresh; call refreshLayout.finishRefresh when it is done.
     */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
