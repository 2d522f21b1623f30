/*
 * Starts the Sophix hot-patch library before the real application class runs. attachBaseContext
 * installs MultiDex, then configures SophixManager with the installed version name and debug
 * turned off. It also registers a load-status listener that only logs, initializes the manager and
 * asks for a new patch. RealApplicationStub names AppApplication as the application that Sophix
 * hands control to.
 */
package me.quavitor.act.www;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.solradex.common.tools.LogUtils;

public class SophixStubApplication extends SophixApplication {

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex is installed before initSophix, so classes in secondary dex files can be loaded
        // during patch setup.
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // Fallback version name; it stays in use if the package lookup below throws, because the
        // catch is empty.
        String appVersion = "1.4.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAesKey("")
                .setAppVersion(appVersion)
                .setEnableDebug(false)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        if (code == 1) {
                            // 表明补丁加载成功
                            LogUtils.i("sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启
                            LogUtils.i("sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();
        // Issued once per attachBaseContext call, and only after the builder chain has finished
        // with initialize().
        instance.queryAndLoadNewPatch();
    }

    /**
     * 真正的Application
     */
    @Keep
    @SophixEntry(AppApplication.class)
    static class RealApplicationStub{}

}
