package me.quavitor.act.www;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import standin.StandInServer;

/**
 * Robolectric is the app's host here. Before the application starts: no native libraries can be
 * loaded (Fresco's SoLoader goes into its test mode), and the stand-in server listens on this
 * machine.
 */
public class HostPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
        try {
            StandInServer.start(18080);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
