/*
 * Opens the home screen's 微语 tab as user 1 and waits for its two WeiyuListFragment pages
 * (recommended and feed) and its one ChannelFragment page (groups). Rows are read by rendering
 * every adapter position to its texts, so rows off screen count too. The tests check content and
 * order, refresh and paging after ten new posts, commenting through the row's dialog, and that
 * likes are handled one at a time. They also check the feed's login prompt for a logged-out user.
 */
package me.quavitor.act.www.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.login.LoginActivity;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.fragment.ChannelFragment;
import me.quavitor.act.www.ui.fragment.WeiyuListFragment;

/**
 * The 微语 tab of the home screen: its groups, recommended and feed pages, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiyuTabTest {

    private HomePageActivity home;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loginAs(1);
    }

    private <T extends Fragment> List<T> pages(Class<T> type) {
        // Only fragments that have a view are counted, so pages not yet created are skipped.
        List<T> found = new ArrayList<>();
        for (Fragment f : TestSupport.fragments(home)) {
            if (type.isInstance(f) && f.getView() != null) {
                found.add(type.cast(f));
            }
        }
        return found;
    }

    /** Every row of the list rendered through its delegate, as texts. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Footer views are left out of the count; for example, an adapter count of 13 with one
        // footer gives 12 rows.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(TestSupport.texts(list.getAdapter().getView(i, null, list)).toString());
        }
        return rows;
    }

    private HomePageActivity openTab() {
        home = TestSupport.start(HomePageActivity.class, null);
        home.findViewById(R.id.llWeiyu).performClick();
        // The tab is ready when both list pages and the groups page have views.
        TestSupport.waitFor(() -> pages(WeiyuListFragment.class).size() == 2 && pages(ChannelFragment.class).size() == 1);
        return home;
    }

    private ListView list(int page) {
        // Page 0 is the recommended list and page 1 is the feed.
        return pages(WeiyuListFragment.class).get(page).getView().findViewById(R.id.listView);
    }

    @Test
    public void theTabShowsGroupsRecommendedPostsOfEveryKindAndTheFeed() {
        openTab();
        final RecyclerView groups = pages(ChannelFragment.class).get(0).getView().findViewById(R.id.recyclerview);
        final ListView recommended = list(0);
        final ListView feed = list(1);
        // Counts must exceed one, because the adapter's count includes footer views that rows()
        // leaves out.
        TestSupport.waitFor(() -> groups.getChildCount() > 0 && recommended.getAdapter().getCount() > 1
                && feed.getAdapter().getCount() > 1);
        assertTrue(TestSupport.texts(groups).toString(), TestSupport.texts(groups).containsAll(
                Arrays.asList("每日一句", "读书笔记", "音乐心情")));
        List<String> rows = rows(recommended);
        // The server seeds 12 recommended posts.
        assertEquals(12, rows.size());
        // newest first: video, pictures, music, text, ..., article, book, music, pictures, text
        assertTrue(rows.get(0), rows.get(0).contains("【晚安电台】第12期：写给夜里还没睡的你。"));
        assertTrue(rows.get(1), rows.get(1).contains("山里的雾一直散不开，我们就在雾里走了很久。, 旅行见闻"));
        assertTrue(rows.get(2), rows.get(2).contains("远方来信, 演唱者:白鹭, 专辑:远方"));
        assertTrue(rows.get(3), rows.get(3).contains("每日一句, 53阅读, 1评论, 2赞"));
        assertTrue(rows.get(7), rows.get(7).contains("老街的黄昏, 陈素"));
        assertTrue(rows.get(8), rows.get(8).contains("边城, 作者:沈从文, 出版时间:1934"));
        // the feed: uid 1's own posts and those of the users uid 1 follows
        List<String> followed = rows(feed);
        // The feed holds 9 posts, and none comes from the user who wrote 南山南.
        assertEquals(9, followed.size());
        assertFalse(followed.toString().contains("南山南"));
    }

    @Test
    public void pullingRefreshesAndScrollingToTheEndLoadsTheNextPage() {
        openTab();
        final ListView recommended = list(0);
        TestSupport.waitFor(() -> recommended.getAdapter().getCount() > 1);
        for (int i = 1; i <= 10; i++) {
            // Ten new posts are sent to the server, each answered with code 200.
            assertTrue(StandInCalls.post(3, 1, "第" + i + "条").contains("\"code\":200"));
        }
        // onRefresh is called directly, as a pull on the list would trigger it.
        pages(WeiyuListFragment.class).get(0).onRefresh();
        // 13 is the 12 seeded rows plus a footer, so the wait ends once the refresh has replaced
        // the list.
        TestSupport.waitFor(() -> recommended.getCount() != 13);
        List<String> rows = rows(recommended);
        // 12 seeded posts plus 10 new ones make 22, and the first page holds 20 of them.
        assertEquals(20, rows.size());
        // Newest first: the last post sent, 第10条, is at the top.
        assertTrue(rows.get(0), rows.get(0).contains("第10条"));
        recommended.setSelection(19);
        TestSupport.settle(100);
        // Jumping to the last row and scrolling a screen further reaches the list's end and starts
        // the next page.
        recommended.scrollListBy(recommended.getHeight());
        // 23 is all 22 posts plus the footer.
        TestSupport.waitFor(() -> recommended.getCount() == 23);
        assertTrue(rows(recommended).get(21).contains("今天的风很温柔"));
    }

    @Test
    public void theCommentButtonOfARowCommentsThroughItsDialog() {
        openTab();
        final ListView recommended = list(0);
        TestSupport.waitFor(() -> recommended.getCount() > 1 && recommended.getChildCount() > 0);
        recommended.getChildAt(0).findViewById(R.id.btnFeedComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etContent)).setText("晚安");
        dialog.findViewById(R.id.tvSend).performClick();
        // Row 0 is the post with id 12, whose comment count becomes 1 after the send.
        TestSupport.waitFor(() -> rows(recommended).get(0).contains("1评论"));
        assertTrue(StandInCalls.call(1, "getWyCommentList", "id", "12").contains("晚安"));
    }

    @Test
    public void aLikeOnAnotherRowWaitsForTheFirstLikesAnswer() {
        openTab();
        final ListView recommended = list(0);
        TestSupport.waitFor(() -> recommended.getCount() > 1);
        // Rows 3 and 11 are captured before any tap so they can be compared afterwards.
        String first = rows(recommended).get(3);
        String other = rows(recommended).get(11);
        recommended.getAdapter().getView(3, null, recommended).findViewById(R.id.btnFeedLike).performClick();
        // The second like is tapped before the first one has been answered.
        recommended.getAdapter().getView(11, null, recommended).findViewById(R.id.btnFeedLike).performClick();
        TestSupport.waitFor(() -> !rows(recommended).get(3).equals(first));
        // Even after the first answer and a further 300 ms, row 11 is unchanged, so the tap made
        // while the first like was pending had no effect.
        TestSupport.settle(300);
        assertEquals(other, rows(recommended).get(11));
    }

    @Test
    public void theFeedAsksALoggedOutUserToLogIn() {
        // A second reset undoes setUp's login, so the tab opens logged out.
        TestSupport.reset();
        openTab();
        View empty = pages(WeiyuListFragment.class).get(1).getView().findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("[登录后查看]", TestSupport.texts(empty).toString());
        empty.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // logged in there, the feed shows its posts
        LoginActivity login = TestSupport.start(LoginActivity.class, next);
        ((EditText) login.findViewById(R.id.et_mPhone)).setText("test");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        // The login uses the phone field test and its password; the feed page is then queried
        // again through list(1).
        login.findViewById(R.id.tv_login).performClick();
        TestSupport.waitFor(() -> list(1).getCount() > 1);
        // Once logged in, the empty view hides and the swipe-refresh list shows.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, pages(WeiyuListFragment.class).get(1).getView().findViewById(R.id.swipeRefreshLayout).getVisibility());
    }
}
