/*
 * Walks the old MineActivity through a whole session. While logged out, every entry in ENTRIES
 * leads to LoginActivity. After logging in through that screen, each entry opens its own screen;
 * the profile uploads a picked and cropped head and saves a name and a sign to the server; and the
 * menu logs the app's user out. oldLogin and its upload token are shared with the other tests in
 * this package, which call it before opening screens that need a user.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.solradex.common.data.UserInfoDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import PrideVel.SharedPreferencesUtil;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.article.FavListActivity;
import me.quavitor.act.www.im.CMListActivity;
import me.quavitor.act.www.login.LoginActivity;
import me.quavitor.act.www.mine.MineActivity;
import me.quavitor.act.www.mine.MineInfoActivity;
import me.quavitor.act.www.mine.MyNoteListActivity;
import me.quavitor.act.www.mine.MyPhotoActivity;
import me.quavitor.act.www.weiyu.MyWeiYuActivity;

/** The old 我的 screen, logged out, logged in through the app's login, the profile it opens, and logout. */
@RunWith(RobolectricTestRunner.class)
public class UMineTest {

    /**
     * Order matters here: the logged-in check pairs each entry with the screen at the same index
     * in its screens array.
     */
    private static final int[] ENTRIES = {R.id.ll_userInfo, R.id.tv_myfav, R.id.tv_mynote, R.id.tv_myweiyu, R.id.tv_msg};

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The old screens' login is the app's user: the user with its token, and the upload token. */
    static void oldLogin(int uid) {
        TestSupport.loginAs(uid);
        qiniuToken();
    }

    /** The upload token that Home keeps fresh. */
    private static void qiniuToken() {
        // The answer is JSON whose "data" string is the token, which is stored under "qiniuToken"
        // in SPUtil.
        String answer = TestSupport.post(0, "getQnToken", "");
        com.solradex.common.tools.SPUtil.put(RuntimeEnvironment.getApplication(), "qiniuToken",
                new com.google.gson.JsonParser().parse(answer).getAsJsonObject().get("data").getAsString());
    }

    private static String opened(Activity from, int entry) {
        from.findViewById(entry).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started; null means the click started nothing.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutEachEntryAsksToLogInAndLoggedInTheProfileIsKeptOnTheServer() throws Exception {
        MineActivity mine = TestSupport.start(MineActivity.class, null);
        for (int entry : ENTRIES) {
            assertEquals(LoginActivity.class.getName(), opened(mine, entry));
        }

        // 登录 opens the app's login; logging in there logs this screen in
        mine.findViewById(R.id.tv_login).performClick();
        LoginActivity login = (LoginActivity) TestSupport.startNext();
        ((EditText) login.findViewById(R.id.et_mPhone)).setText("test");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        // The test account is logged in through the real form. Waiting for the login screen to
        // finish lets MineActivity pick up the user, whose name 林间小路 then shows in the user info
        // area.
        login.findViewById(R.id.tv_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertTrue(TestSupport.texts(mine.findViewById(R.id.ll_userInfo)).contains("林间小路"));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_login).getVisibility());
        // This login did not go through oldLogin, so the upload token is set here, before the head
        // upload below.
        qiniuToken();
        Class<?>[] screens = {MineInfoActivity.class, FavListActivity.class, MyNoteListActivity.class,
                MyWeiYuActivity.class, CMListActivity.class};
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(screens[i].getName(), opened(mine, ENTRIES[i]));
        }
        // tv_myphoto is checked apart from ENTRIES because it has no logged-out check above.
        assertEquals(MyPhotoActivity.class.getName(), opened(mine, R.id.tv_myphoto));

        mine.findViewById(R.id.ll_userInfo).performClick();
        MineInfoActivity info = (MineInfoActivity) TestSupport.startNext();
        // a head picked, cropped and uploaded
        File sd = Environment.getExternalStorageDirectory();
        // The picked image must exist on external storage. A 300 by 300 bitmap of one colour is
        // written there as a JPEG at quality 90, and the picker's answer below points at that
        // file.
        sd.mkdirs();
        Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xff3dc1d3);
        try (FileOutputStream file = new FileOutputStream(new File(sd, "u_head.jpg"))) {
            picked.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The head stored before the upload is kept, so the wait below can tell when the stored
        // head has changed.
        String seedHead = SharedPreferencesUtil.getString("userHead", info);
        info.findViewById(R.id.ll_head).performClick();
        ShadowActivity shadow = shadowOf(info);
        // Clicking the head starts a picker for a result. Answering it with the file's URI makes
        // the screen start the crop intent next, and answering the crop with a 200 by 200 bitmap
        // in "data" leads to the upload.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/u_head.jpg")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data",
                Bitmap.createScaledBitmap(picked, 200, 200, true)));
        TestSupport.waitFor(() -> !SharedPreferencesUtil.getString("userHead", info).equals(seedHead));
        String head = SharedPreferencesUtil.getString("userHead", info);
        // User 3 asks the server for user 1's profile, so the new head is checked on the server
        // and not in local preferences.
        String served = TestSupport.post(3, "user/getUserInfo", "uid=3&userId=1");
        assertTrue(served, served.contains(head));

        // a name another user has is refused, and nothing is kept
        ((EditText) info.findViewById(R.id.et_userName)).setText("南山南");
        // 南山南 is a name another user holds, so the save must fail: the screen stays open and the
        // stored name is still 林间小路.
        shadowOf(info).clickMenuItem(R.id.menu_save);
        TestSupport.settle(500);
        assertFalse(info.isFinishing());
        assertEquals("林间小路", SharedPreferencesUtil.getString("userName", info));

        // the name and sign saved
        ((EditText) info.findViewById(R.id.et_userName)).setText("旧版的名字");
        ((EditText) info.findViewById(R.id.et_userSign)).setText("旧版的签名");
        shadowOf(info).clickMenuItem(R.id.menu_save);
        // The server is read only after the screen has finished, and MineActivity is checked a
        // moment later, to see the new name carried back to it.
        TestSupport.waitFor(info::isFinishing);
        String kept = TestSupport.post(3, "user/getUserInfo", "uid=3&userId=1");
        assertTrue(kept, kept.contains("旧版的名字") && kept.contains("旧版的签名"));
        TestSupport.settle(200);
        assertTrue(TestSupport.texts(mine.findViewById(R.id.ll_userInfo)).contains("旧版的名字"));

        // 退出 logs the app's user out
        shadowOf(mine).clickMenuItem(R.id.menu_save);
        // A uid of 0 in UserInfoDataManager after the menu click shows the user is gone, and the
        // login link is visible again.
        assertEquals(0, UserInfoDataManager.getUserInfo().uid);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());
    }
}
