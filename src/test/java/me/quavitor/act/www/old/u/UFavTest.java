/*
 * Puts a favourite for user 1 on the server, then opens the favourites list and switches its
 * drop-down to 电台, where the same article must no longer be shown.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.article.FavListActivity;

/** My favourites, listed by category. */
@RunWith(RobolectricTestRunner.class)
public class UFavTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void theFavouritesAreListedByCategory() {
        UMineTest.oldLogin(1);
        // The favourite is made through the server before the screen opens, so the screen's first
        // load already has it.
        assertTrue(TestSupport.post(1, "old/updateFav", "uid=1&aid=1&favState=0").contains("收藏成功"));
        FavListActivity favs = TestSupport.start(FavListActivity.class, null);
        ListView list = favs.findViewById(R.id.listView);
        TestSupport.waitFor(() -> UCategoryTest.rows(list).contains("老街的黄昏"));
        // the drop-down's 电台: no radio among the favourites
        ListView select = favs.findViewById(R.id.select_listView);
        // No view is passed; position 1 alone picks the drop-down's second entry.
        select.performItemClick(null, 1, 1);
        TestSupport.settle(1000);
        assertFalse(UCategoryTest.rows(list).toString(), UCategoryTest.rows(list).contains("老街的黄昏"));
    }
}
