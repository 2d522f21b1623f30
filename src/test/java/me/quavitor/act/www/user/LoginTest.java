/*
 * Robolectric tests of sign-in, the third-party login buttons, logout from Settings and account
 * binding, each starting from the state TestSupport.reset sets up. Screens are opened through
 * open, which records their controllers so tearDown can pause, stop and destroy them afterwards.
 * login fills the two fields and taps the login button. row forces a layout on a RecyclerView so
 * that a row's view exists before it is tapped. Outcomes are read from the stored UserInfo, the
 * latest toast and whether a screen is finishing, with waitFor polling for answers that arrive
 * later.
 */
package me.quavitor.act.www.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.login.AccountBindActivity;
import me.quavitor.act.www.login.LoginActivity;
import me.quavitor.act.www.model.WxInfo;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.user.SettingActivity;

/** Login, the third-party buttons, logout from Settings (Home starts over once), account binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Controllers of every activity opened through open, in order; tearDown walks this list, so an
     * activity built any other way, such as the first Home in the logout test, must be destroyed
     * by hand.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before every test, so no test depends on what an earlier one stored or changed on
        // the server.
        TestSupport.reset();
    }

    /** Destroys the screens a test opened, so they leave the EventBus before the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type) {
        // setup drives the activity through create, start and resume, so its views exist before
        // the test touches them.
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        opened.add(c);
        return c.get();
    }

    private LoginActivity login(String account, String pwd) {
        LoginActivity a = open(LoginActivity.class);
        ((EditText) a.findViewById(R.id.et_mPhone)).setText(account);
        ((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
        // The click starts the login; tests that expect a server answer wait for it instead of
        // asserting right away.
        a.findViewById(R.id.tv_login).performClick();
        return a;
    }

    @Test
    public void loginStoresTheServersUserAndReturns() {
        final LoginActivity a = login("test", "123456");
        // Success shows as the activity finishing; uid 1 is what the server returns for the seed
        // account test.
        TestSupport.waitFor(() -> a.isFinishing());
        UserInfo u = UserInfoDataManager.getUserInfo();
        assertEquals(1, u.uid);
        assertNotNull(u.token);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        final LoginActivity a = login("test", "654321");
        // A wrong password keeps the screen open and leaves the stored uid at 0.
        TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(0, UserInfoDataManager.getUserInfo().uid);
    }

    @Test
    public void anEmptyAccountIsRefused() {
        login("", "123456");
        // No wait is used here, so the empty-account check must show its toast during the click
        // itself.
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theThirdPartyButtonsEndAsTheCodeHandlesACancel() {
        // These two packages are registered as installed with the shadow package manager; the
        // WeChat button's package is not, so its tap is expected to answer with the not-installed
        // toast.
        for (String pkg : new String[]{"com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        LoginActivity a = open(LoginActivity.class);
        a.findViewById(R.id.tvQQ).performClick();
        // settle lets each button's callbacks run; every button must end in its cancel or error
        // toast, and the screen never finishes.
        TestSupport.settle(200);
        assertEquals(a.getString(R.string.qq_toast_auth_canceled), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tvWeibo).performClick();
        TestSupport.settle(200);
        assertEquals(a.getString(R.string.weibo_toast_auth_canceled), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tvWeixin).performClick();
        TestSupport.settle(200);
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tvFlyme).performClick();
        TestSupport.settle(200);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("OAuthError: "));
        assertFalse(a.isFinishing());
    }

    @Test
    public void logoutFromSettingsClearsTheUser() {
        // Home is built outside open because the test destroys it itself further down.
        TestSupport.loginAs(1);
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        SettingActivity s = open(SettingActivity.class);
        // Measures and lays out the settings list before tvLoginOut is looked up and tapped.
        row(s, 0);
        s.findViewById(R.id.tvLoginOut).performClick();
        // The logout confirmation is the latest dialog; tapping its positive button runs the
        // logout.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        d.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.settle(200);
        assertEquals(0, UserInfoDataManager.getUserInfo().uid);
        assertTrue(s.isFinishing());

        // Home started over and the old one ended: the next logout starts Home once
        assertTrue(home.get().isFinishing());
        home.pause().stop().destroy();
        // Rebuilds the Home intent that the logout started and records it in opened; homesStarted
        // drains the started-activity queue, so the count below only sees starts made after this
        // point.
        opened.add(Robolectric.buildActivity(HomePageActivity.class, homesStarted().get(0)).setup());
        TestSupport.loginAs(1);
        EventBus.getDefault().post(new BaseEvent.LoginOutEvent());
        // A second LoginOutEvent, with only the rebuilt Home alive, must start exactly one more
        // Home.
        assertEquals(1, homesStarted().size());
    }

    private static List<Intent> homesStarted() {
        List<Intent> homes = new ArrayList<>();
        // Each getNextStartedActivity call removes the intent it returns, so this loop empties the
        // queue; intents without a component are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(HomePageActivity.class.getName())) {
                homes.add(i);
            }
        }
        return homes;
    }

    /**
     * A RecyclerView creates row views only after measure and layout, so the list is first given a
     * fixed 1080 by 1920 size; a position outside that area has no view holder and would throw
     * here.
     */
    private static View row(Activity a, int position) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void accountBindBindsAndUnbindsAsTheServerAnswers() {
        // Giving the account a userId next to uid 1 means the row at position 2 is not its only
        // binding, so it can be unbound later.
        UserInfo me = TestSupport.loginAs(1);
        me.userId = "test";
        UserInfoDataManager.saveUserInfo(me);
        final AccountBindActivity a = open(AccountBindActivity.class);
        row(a, 2).performClick();                       // 微信账号: the WeChat entry answers through WxInfoEvent
        WxInfo wx = new WxInfo();
        wx.unionid = "wx-union-1";
        wx.openid = "wx-open-1";
        // Posting WxInfoEvent completes the bind that the tap on row 2 started; its unionid
        // becomes the stored unionId.
        EventBus.getDefault().post(new Event.WxInfoEvent(wx));
        TestSupport.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wx-union-1", UserInfoDataManager.getUserInfo().unionId);
        // row lays the list out again, so the refreshed label is read: 解绑 once bound, 绑定 once
        // unbound.
        assertTrue(TestSupport.texts(row(a, 2)).contains("解绑"));
        row(a, 2).performClick();
        TestSupport.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // After unbinding, the stored unionId is the empty string, not null.
        assertEquals("", UserInfoDataManager.getUserInfo().unionId);
        assertTrue(TestSupport.texts(row(a, 2)).contains("绑定"));
    }

    @Test
    public void theOnlyBoundAccountIsNotUnbound() {
        UserInfo me = TestSupport.loginAs(1);
        me.unionId = "wx-union-1";                      // signed up with WeChat, no account name
        UserInfoDataManager.saveUserInfo(me);
        AccountBindActivity a = open(AccountBindActivity.class);
        // With unionId the only binding and no userId, the tap is refused with a toast; the toast
        // is checked without waiting.
        row(a, 2).performClick();
        assertEquals("绑定多个账号后才能解绑其中一个。", ShadowToast.getTextOfLatestToast());
        assertEquals("wx-union-1", UserInfoDataManager.getUserInfo().unionId);
    }
}
