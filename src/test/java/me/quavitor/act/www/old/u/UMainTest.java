/*
 * Starts the old MainActivity and finds the grid of each pager page through the fragment manager.
 * It then checks each grid's catalog names, that the tab texts switch the pager, and that a
 * catalog cell starts ArticleListActivity with the catalog sent as a JSON string.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import UmModel.Catalog;
import fragment.MainFragment;
import me.quavitor.act.www.ArticleListActivity;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.article.MainActivity;

/** The old main screen, three pages of catalog covers (文章, 电台, 图片) behind three tabs. */
@RunWith(RobolectricTestRunner.class)
public class UMainTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The grids of the pager's pages, in page order. */
    private static List<GridView> grids(MainActivity main) {
        List<GridView> grids = new ArrayList<>();
        // Only MainFragment instances whose view has been created are counted. Pages not yet built
        // are skipped, so the list can hold fewer than 3 grids until the pager has built them all.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment && f.getView() != null) {
                grids.add((GridView) f.getView().findViewById(R.id.gridview));
            }
        }
        return grids;
    }

    @Test
    public void eachPageShowsItsKindsCatalogsAndACatalogOpensItsList() {
        MainActivity main = TestSupport.start(MainActivity.class, null);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The wait ends only when all three pages exist and hold 4, 1 and 2 catalogs. Checking the
        // counts first keeps the name assertions from racing the catalog load.
        TestSupport.waitFor(() -> grids(main).size() == 3 && UCategoryTest.rows(grids(main).get(0)).size() == 4
                && UCategoryTest.rows(grids(main).get(1)).size() == 1 && UCategoryTest.rows(grids(main).get(2)).size() == 2);
        List<GridView> grids = grids(main);
        assertEquals(Arrays.asList("散文", "小说", "诗歌", "随笔"), UCategoryTest.rows(grids.get(0)));
        assertEquals(Arrays.asList("电台"), UCategoryTest.rows(grids.get(1)));
        assertEquals(Arrays.asList("风景", "插画"), UCategoryTest.rows(grids.get(2)));

        // Tabs map to zero-based pager items: the third tab selects item 2, and the second tab
        // selects item 1.
        main.findViewById(R.id.tab_text_3).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.tab_text_2).performClick();
        assertEquals(1, pager.getCurrentItem());

        GridView radio = grids.get(1);
        radio.performItemClick(radio.getChildAt(0), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), open.getComponent().getClassName());
        // The catalog travels as Gson JSON in the "catalog" extra, so it is parsed back with Gson
        // to check its which and its type.
        Catalog catalog = new com.google.gson.Gson().fromJson(open.getStringExtra("catalog"), Catalog.class);
        assertTrue(catalog.getWhich() == 2 && "diantai".equals(catalog.getType()));
    }
}
