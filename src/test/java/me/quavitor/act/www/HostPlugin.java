package me.quavitor.act.www;

import com.facebook.soloader.SoLoader;
import com.solradex.common.base.BaseCommonValue;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import standin.StandInServer;

/**
 * Robolectric is the app's host here. Before the application starts: no native libraries can be
 * loaded (Fresco's SoLoader goes into its test mode), and the stand-in server listens on this
 * machine, where the app's setting "app.server" points.
 */
public class HostPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        try {
            StandInServer.start(android.net.Uri.parse(BaseCommonValue.ROOT_URL).getPort());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
