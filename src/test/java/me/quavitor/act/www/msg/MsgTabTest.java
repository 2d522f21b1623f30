/*
 * Tests of the 消息 tab's recent chat list, which is read from the local store for the logged-in
 * user, with a header row at child and adapter position 0. contact seeds entries, SPUtil seeds
 * unread counts, and findSwipeMenu finds the swipe menu whose first button deletes a chat from
 * both the store and the list. The header's notice, comment and like entries each start a screen;
 * logged out, the list holds only the header and comments ask for login instead.
 */
package me.quavitor.act.www.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.solradex.common.tools.SPUtil;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.model.RecentContactInfo;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.fragment.MsgFragment;
import me.quavitor.act.www.ui.user.MsgCommentActivity;
import me.quavitor.act.www.ui.user.MsgFavActivity;
import me.quavitor.act.www.ui.user.UserPageActivity;

/**
 * The 消息 tab: recent chats from the local store, unread badges, swipe-delete, the header entries.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgTabTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loginAs(1);
    }

    /**
     * Both seeded contacts share one createtime, so the newest-first order checked below does not
     * come from this field; the method returns whatever addRecentContact returns.
     */
    private static RecentContactInfo contact(int uid, String name, String msg) {
        RecentContactInfo c = new RecentContactInfo();
        c.uid = uid;
        c.name = name;
        c.msg = msg;
        c.createtime = "2026-01-02 10:00:00";
        return DaoManager.getInstance().addRecentContact(c, 1);
    }

    /**
     * Depth-first search for the first SwipeMenuView that has children, so a menu with no buttons
     * is skipped; it returns null if there is none.
     */
    private static View findSwipeMenu(View v) {
        if (v instanceof SwipeMenuView && ((SwipeMenuView) v).getChildCount() > 0) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findSwipeMenu(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void recentChatsNewestFirstWithUnreadAndSwipeDeleteAndHeaderEntries() {
        contact(3, "user3", "older");
        contact(4, "user4", "newer");
        // The unread count is stored per user id, so 2 for user 4 shows as a leading "2" in that
        // row only.
        SPUtil.put(RuntimeEnvironment.getApplication(), "unreadNum_4", 2);
        HomePageActivity home = TestSupport.start(HomePageActivity.class, null);
        home.findViewById(R.id.llMsg).performClick();
        MsgFragment msg = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                msg = (MsgFragment) f;
            }
        }
        final SwipeMenuRecyclerView list = msg.getView().findViewById(R.id.recyclerview);
        // 3 children means the header plus both contacts, so the loop starts at 1 to skip the
        // header.
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(TestSupport.texts(list.getChildAt(i)).toString());
        }
        assertTrue(rows.get(0), rows.get(0).startsWith("[2, user4, newer"));
        // User 3 has no unread count, so its row starts with the name and has no badge text.
        assertTrue(rows.get(1), rows.get(1).startsWith("[user3, older"));

        // Swipe the first chat (user4) open and tap 删除.
        list.smoothOpenRightMenu(1);
        TestSupport.settle(500);
        SwipeMenuLayout row = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(1).itemView;
        row.computeScroll(); // no drawing here: the finished scroll is applied by hand
        assertTrue(row.isRightMenuOpen());
        View menu = findSwipeMenu(row);
        ((ViewGroup) menu).getChildAt(0).performClick();
        TestSupport.settle(300);
        assertEquals(1, DaoManager.getInstance().getRecentContactList(1, 1).size());
        assertEquals("user3", DaoManager.getInstance().getRecentContactList(1, 1).get(0).name);
        // Two children means the header plus user 3.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertTrue(TestSupport.texts(list.getChildAt(1)).contains("user3"));

        // The header: notices (the official user's page), comments, likes.
        msg.getView().findViewById(R.id.llNotice).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserPageActivity.class.getName(), next.getComponent().getClassName());
        // It opens with the user it is given (no gender) and shows the server's.
        View page = Robolectric.buildActivity(UserPageActivity.class, next).setup().get().getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.texts(page).contains("官方"));
        msg.getView().findViewById(R.id.llComment).performClick();
        assertEquals(MsgCommentActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        msg.getView().findViewById(R.id.llLike).performClick();
        assertEquals(MsgFavActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutTheTabLoadsNoChatsAndCommentsAskForLogin() {
        contact(3, "user3", "older");
        // reset after seeding logs the user out, while the contact saved for user 1 still exists.
        TestSupport.reset();
        HomePageActivity home = TestSupport.start(HomePageActivity.class, null);
        home.findViewById(R.id.llMsg).performClick();
        MsgFragment msg = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                msg = (MsgFragment) f;
            }
        }
        TestSupport.settle(200);
        SwipeMenuRecyclerView list = msg.getView().findViewById(R.id.recyclerview);
        // The saved contact is not loaded when logged out.
        assertEquals(1, list.getChildCount()); // the header alone
        // Clearing first means that a null result below shows the comment click started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        msg.getView().findViewById(R.id.llComment).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Instead of opening comments, the click shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
