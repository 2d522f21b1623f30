/*
 * Robolectric tests of the Mine tab, another user's page with follow and unfollow, and the follow
 * and fans lists. Screens are opened through open, which records controllers for tearDown, and the
 * Mine tab is hosted by adding a MineFragment to a bare FragmentActivity. When a tap should start
 * a screen, next reads the class name of the next started intent. Effects on the server are
 * checked by calling it directly with Ask.post. listed counts the rows in a page's list fragments.
 */
package me.quavitor.act.www.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.ui.fragment.FriendFragment;
import me.quavitor.act.www.ui.fragment.MineFragment;
import me.quavitor.act.www.ui.user.UserFriendActivity;
import me.quavitor.act.www.ui.user.UserPageActivity;

/** The 我的 tab, a user's page with follow, the follow and fans lists. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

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
        // A null intent uses Robolectric's default intent for the class; otherwise the given
        // extras reach the activity.
        ActivityController<T> c = (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent)).setup();
        opened.add(c);
        return c.get();
    }

    static MineFragment mineTab(FragmentActivity host) {
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment and creates its view synchronously, so getView is usable
        // as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine;
    }

    private static String next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Takes and removes the next started intent; null means nothing was started since the
        // queue was last read.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theMineTabShowsTheUserAndOpensItsEntries() {
        TestSupport.loginAs(1);
        MineFragment mine = mineTab(open(FragmentActivity.class, null));
        // user1 is the name shown for uid 1 after loginAs.
        assertTrue(TestSupport.texts(mine.getView()).contains("user1"));
        int[] entries = {R.id.layout_postcard, R.id.layout_pic, R.id.layout_splash, R.id.layout_zan,
                R.id.layout_fav, R.id.layout_user_info, R.id.layout_setting};
        String[] screens = {"PostCardActivity", "MineFavPicActivity", "MineSplashActivity", "BaseFragmentActivity",
                "BaseFragmentActivity", "UserPageActivity", "SettingActivity"};
        // entries and screens are parallel arrays, and each tap must start the screen at the same
        // index; both zan and fav open BaseFragmentActivity. Because next consumes each intent,
        // every pass checks only the start caused by its own tap.
        for (int i = 0; i < entries.length; i++) {
            mine.getView().findViewById(entries[i]).performClick();
            assertTrue(screens[i], next().endsWith("." + screens[i]));
        }
        mine.getView().findViewById(R.id.layout_feedback).performClick();
        // Feedback opens a MaterialDialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void signedOutTheMineTabAsksForALogin() {
        MineFragment mine = mineTab(open(FragmentActivity.class, null));
        mine.getView().findViewById(R.id.layout_pic).performClick();
        // Signed out, the tap starts nothing, so next returns null, and a dialog is showing
        // instead.
        assertNull(next());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theUserPageShowsPostsAndGroupsAndFollows() {
        TestSupport.loginAs(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("userid", 4);
        final UserPageActivity page = open(UserPageActivity.class, intent);
        final TextView tvFollow = (TextView) page.findViewById(R.id.tvFollow);
        // Waits until the server's answer has filled the page, which shows when 南山南 appears,
        // before reading the tab titles.
        TestSupport.waitFor(() -> TestSupport.texts(page.getWindow().getDecorView()).contains("南山南"));
        List<String> texts = TestSupport.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("微语") && texts.contains("小组"));
        assertEquals("关注", tvFollow.getText().toString());
        TestSupport.waitFor(() -> listed(page, 0) == 3 && listed(page, 1) == 3);   // user 4's posts and groups

        // Following as uid 1 flips the label to 已关注 and the fans count to 1; user 4's list with
        // type=1 on the server then holds 林间小路, the name uid 1 has.
        page.findViewById(R.id.llFollow).performClick();
        TestSupport.waitFor(() -> "已关注".equals(tvFollow.getText().toString()));
        assertTrue(TestSupport.texts(page.getWindow().getDecorView()).contains("粉丝  1"));
        assertTrue(Ask.post("getUserFriendList", "userid=4&type=1&page=1", 1).contains("林间小路"));
        // A second tap unfollows, and both the count and the server list return to their earlier
        // state.
        page.findViewById(R.id.llFollow).performClick();
        TestSupport.waitFor(() -> "关注".equals(tvFollow.getText().toString()));
        assertTrue(TestSupport.texts(page.getWindow().getDecorView()).contains("粉丝  0"));
        assertTrue(!Ask.post("getUserFriendList", "userid=4&type=1&page=1", 1).contains("林间小路"));
    }

    @Test
    public void theAvatarOfAPageWhoseUserTheServerDoesNotKnowCanBeTapped() {
        TestSupport.loginAs(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("userid", 99);
        UserPageActivity page = open(UserPageActivity.class, intent);
        // No answer is awaited for an unknown user, so a fixed settle is used; tapping the avatar
        // must not close the page.
        TestSupport.settle(500);
        page.findViewById(R.id.ivAvatar).performClick();
        assertFalse(page.isFinishing());
    }

    /** Rows shown by the page's fragment at the given position (posts 0, groups 1). */
    private static int listed(FragmentActivity a, int index) {
        // The page's list fragments are picked out by having R.id.listView in their view, kept in
        // the FragmentManager's order.
        List<Fragment> fragments = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.listView) != null) {
                fragments.add(f);
            }
        }
        // Before the fragments exist the count is 0, so waitFor keeps polling instead of failing.
        if (fragments.size() <= index) {
            return 0;
        }
        ListView list = (ListView) fragments.get(index).getView().findViewById(R.id.listView);
        // Once footers are added, ListView wraps the adapter and its count includes them, so
        // footers are subtracted: for example 3 posts plus one load-more footer give 4 − 1 = 3.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void userFriendListsFollowsAndFans() {
        TestSupport.loginAs(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFriendActivity.class)
                .putExtra("userid", 1).putExtra("type", 0);
        final UserFriendActivity a = open(UserFriendActivity.class, intent);
        final List<FriendFragment> lists = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendFragment) {
                lists.add((FriendFragment) f);
            }
        }
        assertEquals(2, lists.size());
        // Both lists load separately, so the wait covers 官方 in the follow list and 南山南 in the fans
        // list.
        TestSupport.waitFor(() -> TestSupport.texts(lists.get(0).getView()).contains("官方")
                && TestSupport.texts(lists.get(1).getView()).contains("南山南"));
        List<String> follows = TestSupport.texts(lists.get(0).getView());
        // uid 1 follows 追风的少年 but not 南山南, and 追风的少年 is also among its fans.
        assertTrue(follows.toString(), follows.contains("追风的少年") && !follows.contains("南山南"));
        assertTrue(TestSupport.texts(lists.get(1).getView()).contains("追风的少年"));
    }
}
