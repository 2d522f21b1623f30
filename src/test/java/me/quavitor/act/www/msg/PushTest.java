/*
 * Tests of push handling: push sends a broadcast shaped like the push service's, carrying a JSON
 * payload with a type and a content, and returns the notification it caused. tap fires the
 * notification's content intent and returns the screen that was started. Type 1 opens comments and
 * raises the tab's comment badge, type 2 likes, type 3 the friends screen, type 0 a user page with
 * FROM 9, and type 4 the home screen with fixed text. The home screen is opened first so the badge
 * can be watched.
 */
package me.quavitor.act.www.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.fragment.MsgFragment;
import me.quavitor.act.www.ui.user.MsgCommentActivity;
import me.quavitor.act.www.ui.user.MsgFavActivity;
import me.quavitor.act.www.ui.user.UserFriendActivity;
import me.quavitor.act.www.ui.user.UserPageActivity;

/**
 * Push payloads as the Getui service broadcasts them: the notification and the screen its tap opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loginAs(1);
    }

    private static Notification push(int type, String content) {
        Context app = RuntimeEnvironment.getApplication();
        // The intent's action and its "action" and "payload" extras are what the push receiver
        // reads.
        Intent intent = new Intent("com.igexin.sdk.action.abB7BZNK3d94xd4ridvFI9");
        intent.putExtra("action", 10001);
        // content is placed into the JSON without escaping, so callers pass text with no quotes or
        // backslashes.
        intent.putExtra("payload", ("{\"type\":" + type + ",\"content\":\"" + content + "\"}").getBytes(StandardCharsets.UTF_8));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notifications posted before the broadcast are noted so the new one can be found by
        // difference.
        List<Notification> before = shadowOf(manager).getAllNotifications();
        app.sendBroadcast(intent);
        // The broadcast is handled on the main looper, so time is let pass before the
        // notifications are read.
        TestSupport.settle(100);
        // The one just posted (the list is not in posting order).
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (!before.contains(n)) {
                return n;
            }
        }
        throw new AssertionError("no notification posted");
    }

    /** Taps the notification; the screen it starts. */
    private static Intent tap(Notification n) throws Exception {
        // Sending the PendingIntent records the activity start, which is then taken with
        // getNextStartedActivity.
        n.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void payloadsPostNotificationsWhoseTapOpensTheNamedScreen() throws Exception {
        HomePageActivity home = TestSupport.start(HomePageActivity.class, null);
        home.findViewById(R.id.llMsg).performClick();
        MsgFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                tab = (MsgFragment) f;
            }
        }
        TextView badge = tab.getView().findViewById(R.id.tvCommentNum);

        Notification n = push(1, "user3 评论了你");
        assertEquals("user3 评论了你", shadowOf(n).getContentText());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A type 1 push raises the comment count shown on the tab from nothing to 1.
        assertEquals("1", badge.getText().toString());
        Intent open = tap(n);
        assertEquals(MsgCommentActivity.class.getName(), open.getComponent().getClassName());
        // The comments screen clears the count and the badge.
        Activity comments = TestSupport.start(MsgCommentActivity.class, open);
        TestSupport.settle(200);
        assertEquals(View.GONE, badge.getVisibility());
        comments.finish();

        assertEquals(MsgFavActivity.class.getName(), tap(push(2, "")).getComponent().getClassName());
        assertEquals(UserFriendActivity.class.getName(), tap(push(3, "")).getComponent().getClassName());
        Intent notices = tap(push(0, ""));
        assertEquals(UserPageActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals(9, notices.getIntExtra("FROM", 0));
        Notification friends = push(4, "");
        // A type 4 push with empty content still gets fixed notification text.
        assertEquals("有新的好友动态", shadowOf(friends).getContentText());
        assertEquals(HomePageActivity.class.getName(), tap(friends).getComponent().getClassName());
    }
}
