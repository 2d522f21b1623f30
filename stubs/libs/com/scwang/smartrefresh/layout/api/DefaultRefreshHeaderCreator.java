// Stand-in for SmartRefreshLayout 1.1.x (not served): written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Makes the header of every SmartRefreshLayout that has none (see
 * SmartRefreshLayout.setDefaultRefreshHeaderCreator).
 */
public interface DefaultRefreshHeaderCreator {
    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
