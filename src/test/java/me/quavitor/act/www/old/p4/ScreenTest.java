/*
 * Holds the shared plumbing of the p4 screen tests, which run under Robolectric. Every activity is
 * built through open, which runs the full setup and records the controller in opened, so tearDown
 * can pause, stop and destroy it. App code launches screens against a plain host; next then turns
 * the most recently started intent into a real activity of its named class. The view helpers lay
 * the window out at a fixed 1080x1920 and search it depth-first for an exact text. tapText climbs
 * from the matching view to a clickable ancestor.
 */
package me.quavitor.act.www.old.p4;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


import me.quavitor.act.www.DeviceImages;
import me.quavitor.act.www.TestSupport;

/** What the p4 tests share: screens opened by intent (and closed after), taps by text, the device's photos. */
abstract class ScreenTest {

    /**
     * Controllers of every activity opened in the current test, in opening order; tearDown walks
     * through them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // The state kept by TestSupport is reset before each test, and storage permissions are
        // granted because the photo tests read device images.
        TestSupport.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Every screen still alive at the end of the test is taken down through pause, stop
            // and destroy.
            c.pause().stop().destroy();
        }
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent becomes a plain intent for the class, and setup drives the activity
        // through create, start and resume before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(type,
                intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup();
        opened.add(c);
        return c.get();
    }

    /** A plain screen the helpers are called from (their old callers are screens). */
    Activity host() {
        // A bare Activity, used only as the Context that the app's static launchers start their
        // screens from.
        return open(Activity.class, null);
    }

    /** The screen the app started last, opened for real. */
    Activity next() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // screen can be opened by next only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        try {
            // The class comes from the intent's component name; a missing class becomes an
            // AssertionError, so the test fails instead of throwing a checked exception.
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void toast(String text) {
        // Only the latest toast is compared, so a matching toast left over from earlier also
        // passes; callers reset ShadowToast where that matters.
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A request to the old presenters' endpoints as the seed user uid; the raw answer. */
    static String old(int uid, String name, String form) {
        // For example, old(1, "getUserInfo", "userId=4") posts "uid=1&userId=4" to ROOT_URL +
        // "/old/p/getUserInfo" as user 1.
        return TestSupport.post(uid, BaseCommonValue.ROOT_URL + "/old/p/" + name, "uid=" + uid + "&" + form);
    }

    /** The upload token that Home keeps fresh. */
    static void qiniuToken() {
        // Posts as user 0 to getQnToken and stores the "data" string under the "qiniuToken" key of
        // SPUtil.
        String answer = TestSupport.post(0, "getQnToken", "");
        SPUtil.put(RuntimeEnvironment.getApplication(), "qiniuToken",
                new com.google.gson.JsonParser().parse(answer).getAsJsonObject().get("data").getAsString());
    }

    /** Lays the screen out, waits for a shown text and taps the nearest clickable view holding it. */
    static void tapText(Activity a, String text) {
        tapText(a.getWindow().getDecorView(), text);
    }

    static void tapText(View root, String text) {
        // Each poll lays the view out again so that newly loaded rows are measured and can be
        // found.
        TestSupport.waitFor(() -> find(layout(root), text) != null);
        View v = find(root, text);
        // Walks up the parents until one has a click listener; if none has one, the topmost View
        // reached is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View layout(View d) {
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        return d;
    }

    /**
     * A depth-first search for a TextView whose full text equals the given text, checked in child
     * order; a view that is not visible is skipped together with everything inside it.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A photo on the device's storage, listed by the media store. */
    static String photo(String path) throws Exception {
        return DeviceImages.photo(path, 100 + DeviceImages.ROWS.size());
    }
}
