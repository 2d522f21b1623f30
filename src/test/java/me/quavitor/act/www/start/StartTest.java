/*
 * Tests the app's start and its entry intents under Robolectric. home() resolves the launch
 * intent, checks that it names SplashActivity, starts it, takes the next started activity as home
 * and settles so the tabs are filled. Login state and server data are set before home() because
 * Home reads them as it starts, and nextStarted() skips started intents that have no component.
 */
package me.quavitor.act.www.start;

import static me.quavitor.act.www.TestSupport.loginAs;
import static me.quavitor.act.www.TestSupport.reset;
import static me.quavitor.act.www.TestSupport.server;
import static me.quavitor.act.www.TestSupport.settle;
import static me.quavitor.act.www.TestSupport.start;
import static me.quavitor.act.www.TestSupport.startNext;
import static me.quavitor.act.www.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import me.quavitor.act.www.AppApplication;
import me.quavitor.act.www.R;
import me.quavitor.act.www.dialog.UpdateDialog;
import me.quavitor.act.www.login.LoginActivity;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.SplashActivity;
import me.quavitor.act.www.ui.weiyu.PubWeiyuActivity;
import com.solradex.postcard.ui.PostCardActivity;

/**
 * The program's start: the launcher shows Splash, then Home with its four tabs filled from the
 * server; the links and shares that open the composer; Home's timed checks.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        reset();
        // Grant what Home asks for, as a user who said yes before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
    }

    private Activity home() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package's launch intent must name SplashActivity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        start(SplashActivity.class, launcher);
        // Lets Splash run until it starts the next activity, which startNext then takes.
        settle(2500);
        Activity home = startNext();
        assertTrue(home instanceof HomePageActivity);
        settle(1500);
        return home;
    }

    @Test
    public void splashOpensHomeWithItsFourTabsFilled() {
        loginAs(1);
        List<String> shown = texts(home().getWindow().getDecorView());
        assertTrue(shown.containsAll(java.util.Arrays.asList("阅读", "微语", "消息", "我的")));
        assertTrue(shown.toString(), shown.contains("灯火"));          // an article of 文章
        assertTrue(shown.toString(), shown.contains("每日一句"));      // a group of 小组
        assertTrue(shown.toString(), shown.contains("评论"));          // the 消息 header
        assertTrue(shown.toString(), shown.contains("user1"));         // the 我的 header of the user
    }

    @Test
    public void withNobodyLoggedInTheMineTabAsksToLogIn() {
        List<String> shown = texts(home().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("登录后查看"));
    }

    @Test
    public void theShortcutLinksOpenTheComposerAndThePostcardMaker() {
        AppApplication.appContext.setVisible(true);
        // A view intent with the pubweiyu path must open the composer, and the postcard path the
        // postcard maker.
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("flyme_3dtouch:///pubweiyu")));
        assertEquals(PubWeiyuActivity.class.getName(), nextStarted().getComponent().getClassName());
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("flyme_3dtouch:///postcard")));
        assertEquals(PostCardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aSharedTextOpensTheComposerWithIt() {
        loginAs(1);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "分享来的一句话")
                .setClass(RuntimeEnvironment.getApplication(), HomePageActivity.class);
        start(HomePageActivity.class, share);
        Intent composer = nextStarted();
        assertEquals(PubWeiyuActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals("分享来的一句话", composer.getStringExtra("content"));
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogAndTheSameOneNothing() {
        home();
        settle(1500);
        // The first start shows no dialog, because the server's version is not newer.
        assertNull(ShadowDialog.getLatestDialog());
        // Raises the server's latest version and sets the text the update dialog must show.
        server().setLatestVersion(2, "修复了一些问题");
        // Clears the "solradex_data" preferences so the second start begins without what the first
        // left there.
        RuntimeEnvironment.getApplication().getSharedPreferences("solradex_data", 0).edit().clear().commit();
        home();
        settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertTrue(texts(dialog.getWindow().getDecorView()).toString().contains("修复了一些问题"));
    }

    @Test
    public void anExpiredLoginOpensTheLoginScreen() {
        // Changes the token on the UserInfo that loginAs returned; the server must then reject it
        // and Home must open LoginActivity.
        loginAs(1).token = "expired";
        home();
        settle(1500);
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Intent nextStarted() {
        Intent next;
        // Drains started intents that have no component and returns the first with one, or null
        // once none are left.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }
}
