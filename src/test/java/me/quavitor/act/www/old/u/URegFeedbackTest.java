/*
 * Checks the old registration's first step. The next button is clickable only with an 11-digit
 * number, a free number goes on with no message, a number registered in the meantime brings the
 * server's message as a notification, and the clear icon resets the form. With user 1 logged in,
 * the old feedback screen then sends nothing for blank input and keeps a real message, read back
 * through OldApi.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.login.RegStepOneActivity;
import me.quavitor.act.www.old.p4.AccountsTest;
import me.quavitor.act.www.setting.FeedbackActivity;
import standin.OldApi;

/** The old registration's first step (the number checked on the server) and the old feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class URegFeedbackTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void aPhoneOfElevenDigitsLetsTheFirstStepOnAndFeedbackIsKeptOnTheServer() {
        RegStepOneActivity reg = TestSupport.start(RegStepOneActivity.class, null);
        EditText phone = reg.findViewById(R.id.et_mobilephone);
        View next = reg.findViewById(R.id.tv_next);
        // Seven digits are too short, so next stays off, while any text at all shows the clear
        // icon.
        phone.setText("1380000");
        assertFalse(next.isClickable());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.iv_clear).getVisibility());
        phone.setText("13800000009");
        assertTrue(next.isClickable());
        // The old screens show messages as notifications, so the shadow of the NotificationManager
        // is where the server's answer is counted.
        NotificationManager shown = (NotificationManager) reg.getSystemService(Context.NOTIFICATION_SERVICE);
        next.performClick();                                    // a free number: nothing to say
        TestSupport.settle(300);
        assertEquals(0, shadowOf(shown).size());
        // The number is registered directly through AccountsTest, outside these screens, so the
        // second click meets a taken number.
        AccountsTest.registerDirectly("13800000009", "secret9");
        next.performClick();                                    // taken now: the server's message, as the old screens show one
        // There must be exactly one notification, and its title extra must be the server's
        // message.
        TestSupport.waitFor(() -> shadowOf(shown).size() == 1 && "该手机号已经被注册".equals(String.valueOf(
                shadowOf(shown).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE))));
        reg.findViewById(R.id.iv_clear).performClick();
        assertEquals("", phone.getText().toString());
        assertFalse(next.isClickable());
        assertEquals(View.GONE, reg.findViewById(R.id.iv_clear).getVisibility());

        UMineTest.oldLogin(1);
        FeedbackActivity feedback = TestSupport.start(FeedbackActivity.class, null);
        EditText content = feedback.findViewById(R.id.tougao_content);
        // Three spaces count as empty, so nothing reaches OldApi's feedback list.
        content.setText("   ");
        shadowOf(feedback).clickMenuItem(R.id.menu_send);
        TestSupport.settle(500);
        assertEquals(Collections.emptyList(), OldApi.feedback());

        content.setText("旧版的建议：希望能调字体大小");
        shadowOf(feedback).clickMenuItem(R.id.menu_send);
        // The wait ends when the input empties, after which OldApi holds exactly the one message.
        TestSupport.waitFor(() -> content.getText().length() == 0);
        assertEquals(Collections.singletonList("旧版的建议：希望能调字体大小"), OldApi.feedback());
    }
}
