/*
 * Hooks Robolectric's environment setup to prepare process-wide state before the application class
 * is created for a test. It first clears static singletons left by the previous test, then puts
 * SoLoader in test mode and starts StandInServer on the port taken from BaseCommonValue.ROOT_URL,
 * the same port TestSupport.server looks up. Any failure is rethrown as IllegalStateException, so
 * setup fails instead of the app starting against leftover state.
 */
package me.quavitor.act.www;

import com.facebook.soloader.SoLoader;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.im.ChatManager;

import de.greenrobot.event.EventBus;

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
        // Runs before the server starts and before the new application exists, so nothing new has
        // subscribed or connected when the old singletons are dropped.
        forgetLastRun();
        SoLoader.setInTestMode();
        try {
            // The port comes from the app's own URL constant, so the app's requests reach this
            // server without any change to app code.
            StandInServer.start(android.net.Uri.parse(BaseCommonValue.ROOT_URL).getPort());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Robolectric gives each test a new application but keeps the classes' static state: the last
     * test's screens would still be subscribed on the default EventBus, its chat socket still
     * open and ButterKnife's click guard perhaps still shut, as after a process restart none is.
     */
    private static void forgetLastRun() {
        try {
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            // The fields touched here are static, so the target object passed to set and get is
            // null.
            clicks.set(null, true);
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field chat = ChatManager.class.getDeclaredField("instance");
            chat.setAccessible(true);
            ChatManager last = (ChatManager) chat.get(null);
            if (last != null && last.mSocket != null) {
                // off() detaches the socket's listeners before disconnecting, so the previous
                // test's handlers do not fire during the disconnect.
                last.mSocket.off();
                last.mSocket.disconnect();
            }
            chat.set(null, null);
            // the older generations' application set-up, once it has run: Picasso takes its
            // singleton once, and the Volley queue and the article cache hold the last application
            if (MyApplication.myApplication != null) {
                forget(com.squareup.picasso.Picasso.class, "singleton");
                forget(UmHttp.VolleyRequest.class, "queue");
                forget(UmSqlite.ArticleManager.class, "instance");
                MyApplication.radioActivities.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nulls a static field by reflection; a wrong field name throws NoSuchFieldException, which
     * forgetLastRun turns into IllegalStateException.
     */
    private static void forget(Class<?> owner, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
