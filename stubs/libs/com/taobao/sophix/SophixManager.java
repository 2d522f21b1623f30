// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix, not served): keeps the settings it is
// given and never loads a patch. queryAndLoadNewPatch() answers "no new patch" through the listener
// (a code other than 1 = loaded and 12 = loaded, restart needed).
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixManager {

    /** Code passed to the listener when there is no patch to load. */
    public static final int CODE_NO_NEW_PATCH = 6;

    private static final SophixManager INSTANCE = new SophixManager();

    private Application context;
    private String appVersion;
    private String aesKey;
    private boolean enableDebug;
    private boolean enableFullLog;
    private PatchLoadStatusListener patchLoadStatusListener;
    private boolean initialized;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public SophixManager setContext(Application context) {
        this.context = context;
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public SophixManager setAesKey(String aesKey) {
        this.aesKey = aesKey;
        return this;
    }

    public SophixManager setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
        return this;
    }

    public SophixManager setEnableFullLog() {
        this.enableFullLog = true;
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.patchLoadStatusListener = listener;
        return this;
    }

    /** There is no local patch store, so nothing is loaded here. */
    public void initialize() {
        initialized = true;
    }

    /** No patch server: reports "no new patch" to the listener, on the calling thread. */
    public void queryAndLoadNewPatch() {
        PatchLoadStatusListener listener = patchLoadStatusListener;
        if (listener != null) {
            // The listener runs before this returns, with mode and patch version always 0; the
            // Sophix SDK reports after querying its server, with the actual mode and version.
            listener.onLoad(0, CODE_NO_NEW_PATCH, "no new patch", 0);
        }
    }
}
