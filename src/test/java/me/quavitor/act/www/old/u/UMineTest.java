package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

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

/** Job 4: the old 我的 screen, logged out and logged in, and the profile it opens. */
@RunWith(RobolectricTestRunner.class)
public class UMineTest {

    private static final int[] ENTRIES = {R.id.ll_userInfo, R.id.tv_myfav, R.id.tv_mynote, R.id.tv_myweiyu, R.id.tv_msg};

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The old screens' login: the current user with its token, and the old preferences. */
    static void oldLogin(int uid, String name) {
        TestSupport.loginAs(uid);
        Context c = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putBoolean("loginState", true, c);
        SharedPreferencesUtil.putInt("uid", uid, c);
        SharedPreferencesUtil.putString("userName", name, c);
        // the upload token that Home keeps fresh
        String answer = TestSupport.post(0, "getQnToken", "");
        com.solradex.common.tools.SPUtil.put(c, "qiniuToken",
                new com.google.gson.JsonParser().parse(answer).getAsJsonObject().get("data").getAsString());
    }

    private static String opened(Activity from, int entry) {
        from.findViewById(entry).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutEachEntryAsksToLogInAndLoggedInTheProfileIsKeptOnTheServer() throws Exception {
        MineActivity out = TestSupport.start(MineActivity.class, null);
        for (int entry : ENTRIES) {
            assertEquals(LoginActivity.class.getName(), opened(out, entry));
        }

        oldLogin(1, "test");
        MineActivity mine = TestSupport.start(MineActivity.class, null);
        Class<?>[] screens = {MineInfoActivity.class, FavListActivity.class, MyNoteListActivity.class,
                MyWeiYuActivity.class, CMListActivity.class};
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(screens[i].getName(), opened(mine, ENTRIES[i]));
        }
        assertEquals(MyPhotoActivity.class.getName(), opened(mine, R.id.tv_myphoto));

        mine.findViewById(R.id.ll_userInfo).performClick();
        MineInfoActivity info = (MineInfoActivity) TestSupport.startNext();
        // a head picked, cropped and uploaded
        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xff3dc1d3);
        try (FileOutputStream file = new FileOutputStream(new File(sd, "u_head.jpg"))) {
            picked.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        info.findViewById(R.id.ll_head).performClick();
        ShadowActivity shadow = shadowOf(info);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/u_head.jpg")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data",
                Bitmap.createScaledBitmap(picked, 200, 200, true)));
        TestSupport.waitFor(() -> !SharedPreferencesUtil.getString("userHead", info).isEmpty());
        String head = SharedPreferencesUtil.getString("userHead", info);
        assertTrue(TestSupport.post(1, "user/getUserInfo", "uid=1"), TestSupport.post(1, "user/getUserInfo", "uid=1").contains(head));

        // the name and sign saved
        ((EditText) info.findViewById(R.id.et_userName)).setText("旧版的名字");
        ((EditText) info.findViewById(R.id.et_userSign)).setText("旧版的签名");
        shadowOf(info).clickMenuItem(R.id.menu_save);
        TestSupport.waitFor(info::isFinishing);
        String kept = TestSupport.post(1, "user/getUserInfo", "uid=1");
        assertTrue(kept, kept.contains("旧版的名字") && kept.contains("旧版的签名"));
        TestSupport.settle(200);
        assertTrue(TestSupport.texts(mine.findViewById(R.id.ll_userInfo)).contains("旧版的名字"));
    }
}
