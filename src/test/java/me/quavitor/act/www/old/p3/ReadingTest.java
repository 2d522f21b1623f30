/*
 * Tests the search, channel, group, catalog and favourite screens by reading the texts of the
 * first visible list on each one. rows lays that list out tall and collects its texts with
 * TestSupport.texts. rowWith returns the row holding a given text so it can be clicked. Screens
 * are opened through their static starters and built by TestSupport.startNext. waitFor polls until
 * the asynchronously loaded titles appear.
 */
package me.quavitor.act.www.old.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import UmModel.Catalog;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.home.SearchArticleActivity;
import me.quavitor.act.www.home.WeiyuGroupActivity;
import me.quavitor.act.www.mine.BaseFragmentActivity;
import me.quavitor.act.www.mine.CatalogListActivity;

/** Searching articles and pictures, the channels and one group's posts, catalogs and favourites. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The texts of the first list (ListView or RecyclerView) under the screen, laid out tall. */
    private static List<String> rows(Activity a) {
        ViewGroup list = list(a.getWindow().getDecorView());
        // A screen without a visible list yet gives an empty result instead of an error, so a
        // waitFor on a loading screen just keeps polling.
        if (list == null) {
            return new ArrayList<>();
        }
        // The exact 8000 px height lets the list create a row for every result the tests expect.
        // Anything below it would be missing from the texts.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return TestSupport.texts(list);
    }

    private static ViewGroup list(View root) {
        // Only shown lists count, so a hidden list elsewhere on the screen cannot be picked up
        // first.
        if ((root instanceof ListView || root instanceof android.support.v7.widget.RecyclerView) && root.isShown()) {
            return (ViewGroup) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ViewGroup l = list(((ViewGroup) root).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static View rowWith(Activity a, String text) {
        ViewGroup list = list(a.getWindow().getDecorView());
        // The texts are discarded here; the call is made only so the list is laid out and has
        // children before they are scanned.
        rows(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lays the list out again and lists every row text it finds, which
        // shows what was on screen instead.
        throw new AssertionError("no row " + text + " in " + rows(a));
    }

    @Test
    public void searchingArticlesAndPictures() {
        // The second argument chooses what is searched. It is 1 here for articles and 3 below for
        // pictures, as the asserted results show.
        SearchArticleActivity.toSearchArticleActivity(caller(), 1);
        Activity search = TestSupport.startNext();
        EditText key = (EditText) search.findViewById(R.id.et_keyword);
        assertEquals("搜索感兴趣的文章", key.getHint().toString());
        key.setText("陈素");
        // Two articles by the searched author must appear, and one that does not match must not.
        TestSupport.waitFor(() -> rows(search).containsAll(Arrays.asList("老街的黄昏", "故乡的河")));
        assertTrue(!rows(search).contains("雨夜书店"));
        key.setText("");                                                    // an empty key asks nothing
        // After 1500 ms the earlier results are still listed, so an empty key leaves the list
        // unchanged.
        TestSupport.settle(1500);
        assertTrue(rows(search).contains("老街的黄昏"));

        SearchArticleActivity.toSearchArticleActivity(caller(), 3);
        Activity pictures = TestSupport.startNext();
        ((EditText) pictures.findViewById(R.id.et_keyword)).setText("小满");
        TestSupport.waitFor(() -> rows(pictures).containsAll(Arrays.asList("猫与少女", "夏日海边")));
    }

    @Test
    public void theChannelsOpenOneGroupsPosts() {
        TestSupport.loginAs(1);
        BaseFragmentActivity.toCatalogActivity(caller(), "channel");
        Activity channels = TestSupport.startNext();
        TestSupport.waitFor(() -> rows(channels).contains("随手拍"));
        rowWith(channels, "随手拍").performClick();                           // the row is its llMain
        // peek leaves the intent queued, so startNext can still build the group screen from it.
        assertEquals(WeiyuGroupActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        Activity group = TestSupport.startNext();
        TestSupport.waitFor(() -> rows(group).toString().contains("下班路上的晚霞"));
        assertTrue(!rows(group).toString().contains("今天的风很温柔"));        // a post of another group
    }

    @Test
    public void catalogsTheirArticlesAndFavourites() {
        TestSupport.loginAs(1);
        BaseFragmentActivity.toCatalogActivity(caller(), "catalog");
        Activity catalogs = TestSupport.startNext();
        TestSupport.waitFor(() -> rows(catalogs).containsAll(Arrays.asList("散文", "小说", "诗歌")));

        Catalog sanwen = new Catalog();                                     // as an article's header opens its catalog
        sanwen.id = 1;
        sanwen.which = 1;
        sanwen.title = "散文";
        sanwen.type = "sanwen";
        // Opens the list with the catalog built above, and the list must show exactly the 散文
        // articles expected, not 雨夜书店.
        CatalogListActivity.toCatalogListActivity(caller(), sanwen, 1);
        Activity list = TestSupport.startNext();
        TestSupport.waitFor(() -> rows(list).containsAll(Arrays.asList("老街的黄昏", "故乡的河")));
        assertTrue(!rows(list).contains("雨夜书店"));

        // The "fav" mode shows user 1's favourite articles, which must include 老街的黄昏.
        BaseFragmentActivity.toCatalogActivity(caller(), "fav");
        Activity favs = TestSupport.startNext();
        TestSupport.waitFor(() -> rows(favs).contains("老街的黄昏"));
    }
}
