// Stand-in for the Getui push SDK (com.igexin.sdk, not served): no push service and no network.
// initialize() only records the context; bindAlias/unBindAlias send nothing and answer false (the
// request was not accepted), which the callers store as "not bound" and retry later.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public boolean bindAlias(Context context, String alias) {
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return false;
    }
}
