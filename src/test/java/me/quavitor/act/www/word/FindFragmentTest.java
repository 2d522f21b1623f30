/*
 * Hosts FindFragment in a bare FragmentActivity, waits for the server's content to show up as
 * text, and then checks the banner and each shortcut. Each click is checked through the next
 * intent the application shadow recorded, and next fails if no screen was started. findPager walks
 * the banner's view tree to reach the ViewPager inside it, so the visible page can be found and
 * clicked.
 */
package me.quavitor.act.www.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solradex.postcard.ui.PostCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.ui.fragment.FindFragment;
import me.quavitor.act.www.ui.user.UserTagActivity;
import me.quavitor.act.www.ui.word.HotWordAlbumActivity;
import me.quavitor.act.www.ui.word.TagsActivity;
import me.quavitor.act.www.ui.word.WeekHotWordActivity;

/** The discover tab (FindFragment) in Robolectric's fragment host. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loginAs(1);
    }

    @Test
    public void discoverShowsBannerShortcutsAndChannelsFromTheServer() {
        // commitNow attaches the fragment synchronously, so getView on the next line already
        // returns its root.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment fragment = new FindFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View root = fragment.getView();
        // The wait keys on one server-provided text, 每日一句; the assertion message dumps all texts
        // found if 读书笔记 is missing.
        TestSupport.waitFor(() -> TestSupport.texts(root).contains("每日一句"));
        assertTrue(TestSupport.texts(root).toString(), TestSupport.texts(root).contains("读书笔记"));
        // The header and the server's six channels.
        assertEquals(7, ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // The banner holds the server's three banners; the shown one opens its tag.
        final ViewPager pager = findPager(root.findViewById(R.id.banner));
        // Pages exist only once the adapter is set and children have been added, so both
        // conditions are needed before reading the pager.
        TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // A current item divisible by 3 means the banner starts on the first of its three banners,
        // whatever index it starts from.
        assertEquals(0, pager.getCurrentItem() % 3);
        // ViewPager keeps neighbouring pages as children too; the shown one is the child whose
        // left edge equals the pager's scrollX, and only that one is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent tag = next();
        assertEquals(TagsActivity.class.getName(), tag.getComponent().getClassName());
        // The banner opens its tag with tagType 1 and a WordBean whose tagName is 人生.
        assertEquals(1, tag.getIntExtra("tagType", 0));
        assertEquals("人生", ((WordBean) tag.getSerializableExtra("word")).tagName);
        // No screen of the tree lists one tag's words: the group page it names has no group, and closes.
        assertTrue(Robolectric.buildActivity(TagsActivity.class, tag).setup().get().isFinishing());

        // Each shortcut is checked by the class name of the screen it starts; the author shortcut
        // must also pass type 2.
        root.findViewById(R.id.tvWeekHot).performClick();
        assertEquals(WeekHotWordActivity.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.tvHotWordAlbum).performClick();
        assertEquals(HotWordAlbumActivity.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.tvHotAuthor).performClick();
        Intent authors = next();
        assertEquals(UserTagActivity.class.getName(), authors.getComponent().getClassName());
        assertEquals(2, authors.getIntExtra("type", 0));
        root.findViewById(R.id.tvPostCard).performClick();
        assertEquals(PostCardActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * getNextStartedActivity takes the recorded intent off the queue, so each call sees the
     * following start, and a null is turned into an assertion failure.
     */
    private static Intent next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was started", next != null);
        return next;
    }

    /**
     * Depth-first search that returns the first ViewPager found, or null if the tree holds none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) view).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
