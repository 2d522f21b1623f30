/*
 * Robolectric tests of profile editing on ModifyUserInfoActivity, signed in through Ask.login.
 * rename taps the name row, opens the ModifyNameActivity that tap started via openNext, types the
 * name and presses the menu OK item. The gender dialog, the avatar picker's result and the
 * birthday dialog are driven directly. Where it applies, each change is checked on the edit
 * screen, on the Mine tab of a live Home, and in the server's getUserInfo answer.
 */
package me.quavitor.act.www.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.ui.ModifyNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.fragment.MineFragment;
import me.quavitor.act.www.ui.user.ModifyUserInfoActivity;

/** Edit profile (name through ModifyNameActivity, avatar through PhotoHelper and the upload), seen on the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Base64 of the PNG that is written to the cache directory and handed back as the picked
     * avatar file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent)).setup();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T openNext(Class<T> type) {
        // Asserts that the next started activity has the expected class, then builds it from that
        // same intent so its extras reach it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private static MineFragment mineTab(HomePageActivity home) {
        // The tab is looked up among Home's own fragments; if none is found, the AssertionError
        // fails the test with a clear message.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    private void rename(ModifyUserInfoActivity a, String name) {
        a.findViewById(R.id.llUserName).performClick();
        ModifyNameActivity edit = openNext(ModifyNameActivity.class);
        ((EditText) edit.findViewById(R.id.etName)).setText(name);
        // menu_ok submits the name; the edit screen is expected to show it without any further
        // step.
        shadowOf(edit).clickMenuItem(R.id.menu_ok);
    }

    @Test
    public void nameAndAvatarAreStoredAndShownOnTheMineTab() throws Exception {
        Ask.login("test");
        final HomePageActivity home = open(HomePageActivity.class, null);
        // Home is opened first, and the test waits until a non-empty qiniuToken preference is
        // stored, which the avatar step later relies on.
        TestSupport.waitFor(() -> !"".equals(SPUtil.get(home, "qiniuToken", "")));
        final ModifyUserInfoActivity a = open(ModifyUserInfoActivity.class, null);

        rename(a, "晚风");
        // The edit screen shows the new name at once, while the Mine tab of the separate Home
        // updates later, hence the wait below.
        assertEquals("晚风", ((TextView) a.findViewById(R.id.tvUserName)).getText().toString());
        final TextView mineName = (TextView) mineTab(home).getView().findViewById(R.id.tvUserName);
        TestSupport.waitFor(() -> "晚风".equals(mineName.getText().toString()));
        assertTrue(Ask.post("getUserInfo", "userid=1", 1).contains("\"晚风\""));

        a.findViewById(R.id.llGender).performClick();
        RecyclerView genders = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The dialog's list is measured and laid out at 1080 by 1000 so that its first child, 男,
        // exists to be clicked.
        genders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        genders.layout(0, 0, 1080, 1000);
        genders.getChildAt(0).performClick();           // 男
        assertEquals("男", ((TextView) a.findViewById(R.id.tvSex)).getText().toString());
        // The server keeps 男 as the string "1" in userGender.
        TestSupport.waitFor(() -> Ask.post("getUserInfo", "userid=1", 1).contains("\"userGender\":\"1\""));

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.getDecoder().decode(PNG));
        }
        final String oldHead = UserInfoDataManager.getUserInfo().userHead;
        shadowOf(Looper.getMainLooper()).idle();        // the frame after the last tap, which opens ButterKnife's click guard again
        a.findViewById(R.id.llAvatar).performClick();
        // The avatar tap starts an activity for a result; the test answers it with RESULT_OK and a
        // path extra pointing at the PNG.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        // On timeout, the failure message carries the last toast, the stored userHead and the
        // qiniuToken, showing which step of the upload stopped.
        try {
            // After upload, the stored head is a key that begins with avatar/.
            TestSupport.waitFor(() -> UserInfoDataManager.getUserInfo().userHead.startsWith("avatar/"));
        } catch (AssertionError e) {
            throw new AssertionError(ShadowToast.getTextOfLatestToast() + " / " + UserInfoDataManager.getUserInfo().userHead + " / " + SPUtil.get(a, "qiniuToken", ""));
        }
        final String head = UserInfoDataManager.getUserInfo().userHead;
        // The new key must differ from the old head and then appear in the server's user record.
        assertTrue(!head.equals(oldHead));
        TestSupport.waitFor(() -> Ask.post("getUserInfo", "userid=1", 1).contains(head));
    }

    @Test
    public void aNameAnotherUserHasShowsTheServersMessage() {
        Ask.login("test");
        ModifyUserInfoActivity a = open(ModifyUserInfoActivity.class, null);
        rename(a, "南山南");
        // The server refuses 南山南 with 该昵称已被使用, and uid 1 keeps 林间小路.
        TestSupport.waitFor(() -> "该昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Ask.post("getUserInfo", "userid=1", 1).contains("\"林间小路\""));
    }

    @Test
    public void noSignatureOrBirthdayIsMadeUpWhenAnotherFieldIsSaved() {
        UserInfo me = Ask.login("test");
        // Clearing signature and birthday locally sets up the case where saving another field must
        // not send filled-in values for them.
        me.userSign = "";
        me.birthday = "";
        UserInfoDataManager.saveUserInfo(me);
        ModifyUserInfoActivity a = open(ModifyUserInfoActivity.class, null);
        a.findViewById(R.id.llDescpt).performClick();
        ModifyNameActivity sign = openNext(ModifyNameActivity.class);
        // The signature editor opens with an empty field, and nothing is typed in it.
        assertEquals("", ((EditText) sign.findViewById(R.id.etName)).getText().toString());
        // Idles the main looper between taps, as before the avatar tap in the test above.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.llBirthday).performClick();     // the date dialog, left without a date
        shadowOf(Looper.getMainLooper()).idle();
        rename(a, "晚风");
        TestSupport.waitFor(() -> Ask.post("getUserInfo", "userid=1", 1).contains("\"晚风\""));
        // Once the name is saved, the checked birthday string must not appear in the server's user
        // record.
        assertFalse(Ask.post("getUserInfo", "userid=1", 1).contains("1990-01-01"));
    }
}
