/*
 * Tests of OneListActivity's lists, chosen by TYPE and opened as toOneListActivity opens them.
 * Each list is measured and laid out by hand so its ListView makes child rows whose texts can be
 * read, and counts leave out the load-more footer. The first page is cached so reopening shows it
 * without a request; paging, per-category push settings and the unread entries of type 11 are
 * covered too.
 */
package me.quavitor.act.www.old.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solradex.common.tools.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import PrideVel.PrefsUtil;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.base.OneListActivity;
import me.quavitor.act.www.fragment.OneListFragment;

/** The old message and settings lists, by TYPE, opened as OneListActivity.toOneListActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class OneListTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static OneListActivity open(int type, int wid) {
        // A plain activity only launches the screen; the intent it starts is taken and used to
        // build the real screen.
        OneListActivity.toOneListActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get(), type, wid);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent != null);
        return Robolectric.buildActivity(OneListActivity.class, intent).setup().get();
    }

    private static List<String> rows(OneListActivity a) {
        ListView list = a.listView;
        // With no drawing pass, the ListView makes its child rows only when measured and laid out;
        // 8000 pixels leaves room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.addAll(TestSupport.texts(list.getChildAt(i)));
        }
        return texts;
    }

    private static int count(OneListActivity a) {
        // The load-more footer counts as an item, so it is subtracted.
        return a.listView.getCount() - a.listView.getFooterViewsCount();
    }

    private static OneListActivity shows(int type, int wid, String title, String... texts) {
        OneListActivity a = open(type, wid);
        // The title is checked only after the rows are there, once the load has finished.
        TestSupport.waitFor(() -> rows(a).containsAll(Arrays.asList(texts)));
        assertEquals(title, a.getSupportActionBar().getTitle().toString());
        return a;
    }

    @Test
    public void eachTypeShowsItsListPagedAndCached() {
        TestSupport.loginAs(1);
        for (int i = 1; i <= 15; i++) {         // user 3 answers user 1's sunset post (id 2) 15 times
            TestSupport.post(3, "old/p/addWyComment", TestSupport.form(3, "dataId", "2", "toId", "1", "toName", "user1", "content", "第" + i + "条"));
        }
        // The first page holds 15 rows, all of them the new replies, newest first.
        OneListActivity comments = shows(1, 0, "评论消息", "回复了你：第15条");
        assertEquals(15, count(comments));
        comments.listView.findViewById(R.id.llFooter).performClick();          // the footer loads page 2
        // Page 2 adds 3 older entries, among them the seeded "好美的晚霞！" reply, for 18 in all.
        TestSupport.waitFor(() -> count(comments) == 18);
        assertTrue(rows(comments).contains("回复了你：好美的晚霞！"));

        OneListActivity again = open(1, 0);                                      // the cached first page, no request
        assertEquals(15, count(again));
        assertTrue(rows(again).contains("回复了你：第15条"));

        shows(2, 0, "点赞消息", "官方", "赞了你的动态");
        // Type 5 with wid 2 lists the users who liked post 2: three of them.
        OneListActivity post = shows(5, 2, "赞过我的", "官方", "南山南", "追风的少年");
        assertEquals(3, count(post));
        shows(3, 0, "新的好友", "南山南", "追风的少年");
        shows(6, 0, "我的关注", "追风的少年", "官方");
        OneListActivity friends = shows(7, 0, "我的好友", "追风的少年");
        assertEquals(1, count(friends));
        shows(8, 0, "设置", "账号绑定", "清理缓存", "同步壁纸", "退出优美");
        shows(9, 0, "通知设置", "官方动态通知", "好友动态通知");
    }

    @Test
    public void aPushSettingsRowShownAgainForAnotherCategoryKeepsBothSettings() {
        TestSupport.loginAs(1);
        // Category 0 is on and category 1 is unset, so the check below shows whether reusing one
        // row view changed either setting.
        PrefsUtil.putBoolean("ISPUSHOPEN0", true, RuntimeEnvironment.getApplication());
        OneListActivity a = shows(9, 0, "通知设置", "官方动态通知", "好友动态通知");
        ListAdapter adapter = a.listView.getAdapter();
        View row = adapter.getView(0, null, a.listView);      // category 0, on
        adapter.getView(1, row, a.listView);                   // the list hands that row to category 1, off
        assertTrue(PrefsUtil.getBoolean("ISPUSHOPEN0", RuntimeEnvironment.getApplication()));
        assertFalse(PrefsUtil.getBoolean("ISPUSHOPEN1", RuntimeEnvironment.getApplication()));
    }

    /** Type 11, the message entries (its old host is out of the build, so a plain screen holds it). */
    @Test
    public void theMessageEntriesShowTheUnreadCountsAndOpeningOneClearsIt() {
        TestSupport.loginAs(1);
        // The counts shown on tvNum1 and tvNum3 are read from these keys; with no count for tvNum,
        // that one is hidden.
        SPUtil.put(RuntimeEnvironment.getApplication(), "Push11", 3);      // as the push receiver counts
        SPUtil.put(RuntimeEnvironment.getApplication(), "Push13", 12);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        box.setId(R.id.container);
        host.setContentView(box);
        // commitNow creates the fragment's views before findViewById is called.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container, OneListFragment.newInstance(11)).commitNow();
        ListView list = host.findViewById(R.id.listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView comments = list.findViewById(R.id.tvNum1);
        assertEquals("3", comments.getText().toString());
        assertEquals("12", ((TextView) list.findViewById(R.id.tvNum3)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.tvNum).getVisibility());

        host.findViewById(R.id.ivRight).performClick();                    // contacts: the friends list
        // The contacts button opens type 7, the friends list.
        assertEquals(7, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("TYPE", 0));
        list.findViewById(R.id.llComment).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("TYPE", 0));
        // Building the comments screen clears the comment count; the list is then laid out again
        // so the rows are bound anew and tvNum1 is hidden.
        Robolectric.buildActivity(OneListActivity.class, opened).setup();
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, list.findViewById(R.id.tvNum1).getVisibility());
    }
}
