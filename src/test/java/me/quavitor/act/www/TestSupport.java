/*
 * Shared helpers for Robolectric tests of the app against StandInServer. reset and loginAs set
 * device state, post and form act as another client over HTTP, and waitFor, settle, start and
 * startNext drive the main looper and activities. The token pattern "standin-token-" plus uid is
 * shared by loginAs and post, so both present the token the server's seed data expects for that
 * uid. fragments and texts walk the fragment and view trees for assertions.
 */
package me.quavitor.act.www;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in server's seed state, a logged-in user, and running the
 * main looper until the app has had the server's answer.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static StandInServer server() {
        // Looks the server up by the port in BaseCommonValue.ROOT_URL, the same port HostPlugin
        // started it on.
        return StandInServer.at(Uri.parse(BaseCommonValue.ROOT_URL).getPort());
    }

    /** Seed state on the server, nobody logged in on the device. */
    public static void reset() {
        server().reset();
        DeviceImages.ROWS.clear();
        HostWallpaper.wallpaper = null;
        // Saving an empty UserInfo, with no uid or token, leaves the device logged out.
        UserInfoDataManager.saveUserInfo(new UserInfo());
    }

    /** Logs the seed user in on the device with the server's seed token (uid 1 "test", 2 official, 3, 4). */
    public static UserInfo loginAs(int uid) {
        UserInfo user = new UserInfo();
        user.uid = uid;
        user.token = "standin-token-" + uid;
        user.userName = "user" + uid;
        user.userGender = "1";                  // as the server's login gives it
        UserInfoDataManager.saveUserInfo(user);
        return user;
    }

    /**
     * What another device sends: a form POST to the server (a path under api/, or a full url) as
     * the seed user uid with its seed token; answers the raw JSON.
     */
    public static String post(int uid, String path, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    path.startsWith("http") ? path : BaseCommonValue.API_SERVER_URL + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The token travels in a "token" header, separate from the uid that form puts in the
            // body.
            c.setRequestProperty("token", "standin-token-" + uid);
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            java.io.ByteArrayOutputStream answer = new java.io.ByteArrayOutputStream();
            // HttpURLConnection throws here on an error status, so a 4xx or 5xx answer fails the
            // test as an AssertionError rather than returning the body.
            try (java.io.InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                // read returns -1 at the end of the stream, which the > 0 test stops on.
                for (int n; (n = in.read(b)) > 0; ) {
                    answer.write(b, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** "uid=UID&name=value&…" with the values url-encoded. */
    public static String form(int uid, String... nameValues) {
        // Names are appended as given and only values are encoded: form(2, "title", "a b") gives
        // "uid=2&title=a+b". Arguments come in name-value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        StringBuilder form = new StringBuilder("uid=" + uid);
        try {
            for (int i = 0; i < nameValues.length; i += 2) {
                form.append('&').append(nameValues[i]).append('=').append(java.net.URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return form.toString();
    }

    /** Runs the main looper (app time moves on) until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        // The 10 s deadline is wall-clock time; each round moves app time on by 50 ms but sleeps
        // only 5 ms, so app time runs well ahead of real time.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws AssertionError, which is an Error and passes the catch below
                    // unchanged; only exceptions thrown by the condition are wrapped.
                    fail("condition not reached");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets requests in flight come back: runs the main looper for the given real time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Unlike waitFor it checks no condition and always runs the full time; an interrupt ends
        // it early.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        // setup() brings the activity through create, start and resume to visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The next screen the app started, started for real. */
    public static Activity startNext() {
        // Removes the earliest not yet taken intent from Robolectric's record of started
        // activities, so two calls host two successive screens.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            fail("no screen was started");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity's fragments and, depth first, those each added fragment holds (tab pages). */
    public static List<Fragment> fragments(FragmentActivity activity) {
        List<Fragment> all = new ArrayList<>();
        collect(activity.getSupportFragmentManager(), all);
        return all;
    }

    private static void collect(FragmentManager manager, List<Fragment> all) {
        // Pre-order: a fragment precedes its children; fragments that are not added are listed but
        // not searched for children.
        for (Fragment f : manager.getFragments()) {
            all.add(f);
            if (f.isAdded()) {
                collect(f.getChildFragmentManager(), all);
            }
        }
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, visible children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text, including subclasses such as buttons, are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
