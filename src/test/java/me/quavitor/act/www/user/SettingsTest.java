/*
 * Drives the settings screen, the feedback entry of the Mine tab and the sponsor screen under
 * Robolectric, and each test starts from TestSupport.reset(). Screens are opened through open(),
 * which keeps every ActivityController in opened so tearDown can pause, stop and destroy them
 * afterwards. Robolectric only records activity and service starts and does not carry them out, so
 * they are read back with next() or getNextStartedService() and opened by hand. Dialogs are
 * reached as the latest one ShadowDialog saw, so each dialog read must follow the click that shows
 * that dialog.
 */
package me.quavitor.act.www.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.common.tools.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.dialog.UpdateDialog;
import me.quavitor.act.www.service.NotifyClickService;
import me.quavitor.act.www.ui.AboutUsActivity;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.SponsorActivity;
import me.quavitor.act.www.ui.fragment.MineFragment;
import me.quavitor.act.www.ui.user.AppListActivity;
import me.quavitor.act.www.ui.user.NoticeSettingActivity;
import me.quavitor.act.www.ui.user.SettingActivity;

/** Settings (cache, quick publish, notice switches, app list, about, update check), feedback, sponsor. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Controllers of every activity opened through open(), in opening order. tearDown walks them
     * to take each one through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before each test so that state from an earlier test does not carry over. What it
        // clears is held in TestSupport.
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Builds with the intent when one is given and with the default intent otherwise. setup()
        // takes the activity through create, start and resume before it is returned, so its views
        // exist for findViewById.
        ActivityController<T> c = (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent)).setup();
        opened.add(c);
        return c.get();
    }

    private static Intent next() {
        // Removes and returns the next activity start the application recorded, or null when none
        // is queued. Each call uses up one entry, so starts must be read in the order they
        // happened.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns the first laid-out child of the RecyclerView whose texts contain text, or the first
     * child of all when text is null. The measure and layout at 1080 by 4000 pixels are needed
     * because the RecyclerView binds only the rows that fit. A row below 4000 pixels is therefore
     * not found and ends in the AssertionError.
     */
    private static View row(Activity a, int id, String text) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text == null || TestSupport.texts(rv.getChildAt(i)).contains(text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static MaterialDialog dialog() {
        // The cast throws ClassCastException if the last dialog shown is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSettingsRowsDoWhatTheySay() {
        TestSupport.loginAs(1);
        Context app = RuntimeEnvironment.getApplication();
        final HomePageActivity home = open(HomePageActivity.class, null);
        // Waits until the home screen has stored its update time. The later "版本检测" step then
        // starts from a known stored value.
        TestSupport.waitFor(() -> (long) SPUtil.get(home, "updateAppTime", 0L) > 0);   // Home's own update check
        SettingActivity s = open(SettingActivity.class, null);

        row(s, R.id.recyclerview, "清理缓存").performClick();
        TestSupport.waitFor(() -> "清理完成！".equals(ShadowToast.getTextOfLatestToast()));

        // Drains the service starts queued by the home screen, so the next getNextStartedService
        // returns the start caused by the "快捷发布" dialog.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // Home's own services
        }
        row(s, R.id.recyclerview, "快捷发布").performClick();
        // The positive button must start NotifyClickService. That service is then built and given
        // a start command by hand, because Robolectric only records the start.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotifyClickService.class.getName(), started.getComponent().getClassName());
        ServiceController<NotifyClickService> service = Robolectric.buildService(NotifyClickService.class, started).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification that the service posted under this id.
        Notification n = shadowOf(nm).getNotification(123321457);
        assertNotNull(n);
        assertEquals("快捷发布", shadowOf(n).getContentTitle().toString());
        row(s, R.id.recyclerview, "快捷发布").performClick();
        // The negative button must make the running service stop itself. This is checked after
        // settle has given queued work 100 ms to run.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        TestSupport.settle(100);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        row(s, R.id.recyclerview, "消息设置").performClick();
        // Opens the notice screen from the intent that the "消息设置" row started. Unchecking "评论通知"
        // must be stored, because a second, freshly built NoticeSettingActivity reads it back
        // unchecked while "点赞通知" stays checked.
        NoticeSettingActivity notice = open(NoticeSettingActivity.class, next());
        ((Switch) row(notice, R.id.recyclerview, "评论通知").findViewById(R.id.aSwitch)).setChecked(false);
        NoticeSettingActivity again = open(NoticeSettingActivity.class, null);
        assertFalse(((Switch) row(again, R.id.recyclerview, "评论通知").findViewById(R.id.aSwitch)).isChecked());
        assertTrue(((Switch) row(again, R.id.recyclerview, "点赞通知").findViewById(R.id.aSwitch)).isChecked());

        row(s, R.id.recyclerview, "应用推荐").performClick();
        AppListActivity apps = open(AppListActivity.class, next());
        assertTrue(TestSupport.texts(row(apps, R.id.recyclerview, "追呗")).contains("追呗"));
        row(s, R.id.recyclerview, "关于优美").performClick();
        assertFalse(open(AboutUsActivity.class, next()).isFinishing());

        TestSupport.server().setLatestVersion(9999, "新版本");
        // Sets the last check 7 hours back: 7 × 3600 × 1000 = 25,200,000 ms. This keeps the manual
        // check from being treated as recent, and with the server's latest version at 9999 an
        // UpdateDialog must appear.
        SPUtil.put(home, "updateAppTime", System.currentTimeMillis() - 7 * 3600 * 1000L);   // Home last checked 7 h ago
        row(s, R.id.recyclerview, "版本检测").performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void theFeedbackDialogOffersQQAndEmail() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // MineTest.mineTab hosts the Mine tab inside a bare FragmentActivity.
        MineFragment mine = MineTest.mineTab(open(FragmentActivity.class, null));
        mine.getView().findViewById(R.id.layout_feedback).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent chat = next();
        assertNotNull("the QQ chat was not opened", chat);
        assertTrue(chat.getDataString().startsWith("mqqwpa://im/chat"));
        mine.getView().findViewById(R.id.layout_feedback).performClick();
        // The negative button of the same dialog must start an ACTION_SENDTO intent.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        Intent mail = next();
        assertNotNull("no mail was started", mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    }

    @Test
    public void theSponsorScreenOffersSendingTheCodeToTheComputer() {
        // Taps the payment image on the sponsor screen. The first item of the MaterialDialog that
        // appears must read "发送到电脑", and tapping it must leave the screen open. The dialog's list
        // is measured and laid out by hand so that its first child exists.
        SponsorActivity a = open(SponsorActivity.class, new Intent(RuntimeEnvironment.getApplication(), SponsorActivity.class));
        a.findViewById(R.id.ivAliPay).performClick();
        assertTrue(dialog().isShowing());
        RecyclerView items = dialog().getRecyclerView();
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 1000);
        assertTrue(TestSupport.texts(items.getChildAt(0)).contains("发送到电脑"));
        items.getChildAt(0).performClick();
        TestSupport.settle(100);
        assertFalse(a.isFinishing());
    }
}
