/*
 * Tests the search screen reached from home's search icon and the search within one user's posts
 * or liked posts, against the server's seed posts, articles and users. search() fills the box and
 * fires the keyboard's search action; pages() collects the fragments of one type that have views;
 * rows() and shown() flatten a fragment's views to text for the asserts. Replies arrive
 * asynchronously, so results are awaited with waitFor rather than read right after the key is
 * sent.
 */
package me.quavitor.act.www.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.base.BaseFragmentActivity;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.SearchActivity;
import me.quavitor.act.www.ui.fragment.ArticleListFragment;
import me.quavitor.act.www.ui.fragment.SearchUserFragment;
import me.quavitor.act.www.ui.fragment.WeiyuListFragment;
import me.quavitor.act.www.ui.search.SearchUserWeiyuActivity;
import me.quavitor.act.www.ui.user.UserPageActivity;

/**
 * Search (from the 阅读 tab's search icon) and the search in one user's posts or liked posts,
 * against the stand-in server's seed posts, articles and users.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** Types the key and presses the keyboard's search key. */
    private static void search(Activity a, String key) {
        TextView box = a.findViewById(R.id.etSearch);
        box.setText(key);
        // Fires IME_ACTION_SEARCH on the box, the same path the keyboard's search key takes, so
        // the activity's editor-action handling runs.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static <T extends Fragment> List<T> pages(FragmentActivity a, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped; the rest come in fragment-manager order, which
            // the tests take as tab order.
            if (type.isInstance(f) && f.getView() != null) {
                found.add(type.cast(f));
            }
        }
        return found;
    }

    /** Every post row of a fragment's list, as texts. */
    private static String rows(Fragment f) {
        ListView list = f.getView().findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        // Stops before the footer rows and builds each row with getView and a null convertView, so
        // rows outside the screen are read too.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(TestSupport.texts(list.getAdapter().getView(i, null, list)).toString());
        }
        return rows.toString();
    }

    private static String shown(Fragment f) {
        return TestSupport.texts(f.getView()).toString();
    }

    private static SearchActivity openSearch() {
        HomePageActivity home = TestSupport.start(HomePageActivity.class, null);
        home.findViewById(R.id.ivSearch).performClick();
        Activity next = TestSupport.startNext();
        assertTrue(next instanceof SearchActivity);
        return (SearchActivity) next;
    }

    @Test
    public void aKeySearchesTheTabShownAndChangingTabsSearchesItAgain() {
        final SearchActivity s = openSearch();
        TabLayout tabs = s.findViewById(R.id.tabLayout);
        final List<ArticleListFragment> lists = pages(s, ArticleListFragment.class);
        search(s, "雨");
        TestSupport.waitFor(() -> shown(lists.get(0)).contains("雨夜书店"));
        // The same key gives each tab its own results: 雨夜书店 only on the first tab and 江南的雨季 only
        // on the second.
        assertFalse(shown(lists.get(0)).contains("江南的雨季"));
        assertFalse(shown(lists.get(1)).contains("江南的雨季"));   // a page not shown waits for its turn

        // Selecting a tab runs the kept key again on that tab's page.
        tabs.getTabAt(1).select();
        TestSupport.waitFor(() -> shown(lists.get(1)).contains("江南的雨季"));
        assertFalse(shown(lists.get(1)).contains("雨夜书店"));

        tabs.getTabAt(2).select();
        final WeiyuListFragment posts = pages(s, WeiyuListFragment.class).get(0);
        TestSupport.waitFor(() -> rows(posts).contains("耳机里的雨声"));
        assertFalse(rows(posts).contains("晚霞"));

        tabs.getTabAt(3).select();
        final SearchUserFragment users = pages(s, SearchUserFragment.class).get(0);
        // Lets the user tab's own search for 雨 return first, so that late reply cannot overwrite
        // the results for 南山.
        TestSupport.settle(1000);   // the tab's own search for the old key has come back
        search(s, "南山");
        TestSupport.waitFor(() -> shown(users).contains("南山南"));
        assertFalse(shown(users).contains("林间小路"));
    }

    @Test
    public void anEmptyKeySearchesNothing() {
        SearchActivity s = openSearch();
        // A key of blanks counts as empty: no page asks the server, even after switching to the
        // user tab.
        search(s, "  ");
        ((TabLayout) s.findViewById(R.id.tabLayout)).getTabAt(3).select();
        TestSupport.settle(500);
        // no page asked the server: neither rows nor an empty view show
        assertEquals("[]", shown(pages(s, ArticleListFragment.class).get(0)));
        assertEquals("[]", shown(pages(s, SearchUserFragment.class).get(0)));
    }

    @Test
    public void aFailedSearchShowsTheServersMessage() {
        UserInfo stale = TestSupport.loginAs(1);
        // The saved user now carries a token the server rejects, and the server's message reaches
        // the user as a toast.
        stale.token = "no-longer-valid";
        UserInfoDataManager.saveUserInfo(stale);
        SearchActivity s = openSearch();
        search(s, "雨");
        TestSupport.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aUserFoundOpensTheUserPageWhoseSearchKeepsToTheirPosts() {
        SearchActivity s = openSearch();
        ((TabLayout) s.findViewById(R.id.tabLayout)).getTabAt(3).select();
        final SearchUserFragment users = pages(s, SearchUserFragment.class).get(0);
        search(s, "南山");
        TestSupport.waitFor(() -> shown(users).contains("南山南"));
        // rlMain is the first match in the fragment, so the first found user, 南山南, is opened.
        users.getView().findViewById(R.id.rlMain).performClick();
        final Activity page = TestSupport.startNext();
        assertTrue(page instanceof UserPageActivity);
        // 4 is 南山南's user id in the seed data; the user page gets it under "userid".
        assertEquals(4, page.getIntent().getIntExtra("userid", 0));
        TestSupport.waitFor(() -> TestSupport.texts(page.getWindow().getDecorView()).contains("南山南"));

        // clickMenuItem fires the options item directly, opening the search in that user's posts.
        shadowOf(page).clickMenuItem(R.id.menu_search);
        final SearchUserWeiyuActivity mine = (SearchUserWeiyuActivity) TestSupport.startNext();
        search(mine, "下午");
        final WeiyuListFragment list = pages(mine, WeiyuListFragment.class).get(0);
        TestSupport.waitFor(() -> rows(list).contains("循环了一整个下午"));
        // 在西湖边坐了一下午 also contains the key but is left out, because only this user's posts are
        // searched.
        assertFalse(rows(list).contains("在西湖边坐了一下午"));
    }

    @Test
    public void theLikedPostsSearchKeepsToPostsTheUserLiked() {
        TestSupport.loginAs(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class);
        // FROM set to "weiyu_zan" makes BaseFragmentActivity show the liked posts; the hint
        // checked below confirms the search opened in liked-posts mode.
        intent.putExtra("FROM", "weiyu_zan");
        FragmentActivity liked = TestSupport.start(BaseFragmentActivity.class, intent);
        View right = liked.findViewById(R.id.ivRight);
        right.performClick();
        final SearchUserWeiyuActivity s = (SearchUserWeiyuActivity) TestSupport.startNext();
        assertEquals("搜索我赞过的微语", ((TextView) s.findViewById(R.id.etSearch)).getHint().toString());
        search(s, "风");
        final WeiyuListFragment list = pages(s, WeiyuListFragment.class).get(0);
        TestSupport.waitFor(() -> rows(list).contains("连风都会偏爱一点"));
        // 今天的风很温柔 matches the key but was not liked by user 1, so it must not appear.
        assertFalse(rows(list).contains("今天的风很温柔"));
    }
}
