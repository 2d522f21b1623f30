/*
 * Drives the old settings list (OneListActivity opened with 8) and the recommended-apps list. row
 * lays a ListView out at 1080×8000 and returns the first child whose texts contain a label, so a
 * row can be tapped by its words. Feedback is refused when empty and finishes the screen once
 * sent. Before the update check, the server is given a newer version so a dialog appears. Taps in
 * the apps list are checked through the intents that next pulls.
 */
package me.quavitor.act.www.old.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.base.OneListActivity;
import me.quavitor.act.www.home.AppListActvity;
import me.quavitor.act.www.mine.FeedBackActivity;

/** The recommended apps, feedback and the update check from the old settings list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAppsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only rows laid out within the 8000 px height can be matched. With no match it fails and
     * lists every text seen.
     */
    private static View row(ListView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + TestSupport.texts(list));
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so successive calls see
     * successive starts, and null when nothing was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void feedbackIsSentAndANewerVersionIsOffered() {
        TestSupport.loginAs(1);
        OneListActivity.toOneListActivity(caller(), 8);
        OneListActivity settings = (OneListActivity) TestSupport.startNext();

        row(settings.listView, "留言反馈").performClick();                 // the row is its setting_layout
        Activity feedback = TestSupport.startNext();
        assertEquals(FeedBackActivity.class, feedback.getClass());
        TextView send = (TextView) feedback.findViewById(R.id.tvRight);
        assertEquals("提交", send.getText().toString());
        send.performClick();                                                // nothing written
        // The blank entry is refused at once, because the toast is checked with no wait.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望能加上夜间模式");
        ((EditText) feedback.findViewById(R.id.et_contact_info)).setText("qq 12345");
        send.performClick();
        // The screen finishes only after the send completes, so the thank-you toast is read after
        // the wait.
        TestSupport.waitFor(feedback::isFinishing);
        assertEquals("感谢你的反馈", ShadowToast.getTextOfLatestToast());

        // The server must report a newer version before the row is tapped, or no dialog with tvOK
        // would appear. The title then shows 1.2.0.
        TestSupport.server().setLatestVersion(3, "修复了一些问题");
        row(settings.listView, "版本检测").performClick();                 // the row is its setting_layout
        // Waits until the latest dialog is one holding tvOK, not merely any dialog.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvOK) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本1.2.0", ((TextView) update.findViewById(R.id.tvTitle)).getText().toString());
        update.findViewById(R.id.tvOK).performClick();                     // starts downloading the new version
        assertEquals("开始下载: 优美时光1.2.0版本下载", ShadowToast.getTextOfLatestToast());
        // The tap that starts the download also closes the dialog.
        assertTrue(!update.isShowing());
    }

    @Test
    public void theRecommendedAppsOpen() {
        Activity from = caller();
        from.startActivity(new Intent(from, AppListActvity.class));         // as the old Mine page opens it
        AppListActvity apps = (AppListActvity) TestSupport.startNext();
        // The first call lays the list out and confirms the row exists, so the text check on the
        // next line sees every row.
        row(apps.listView, "喵你");
        assertTrue(TestSupport.texts(apps.listView).contains("追呗"));
        // Each item click passes the matching row with its position as the id. The first app sends
        // a url extra, and the second sends data naming a package.
        apps.listView.performItemClick(row(apps.listView, "喵你"), 0, 0);
        assertEquals("http://fir.im/miaoni", next().getStringExtra("url"));
        apps.listView.performItemClick(row(apps.listView, "追呗"), 1, 1);
        assertTrue(next().getData().toString().contains("com.izhuibei.android"));
    }
}
