/*
 * Drives the old catalog screens from end to end against the server that TestSupport resets before
 * each test. The catalog grid opens a catalog's article list, and that list's first page, the next
 * page after a scroll to the end and a pulled-down refresh are each checked on screen and in
 * ArticleManager's cache for "sanwen". rows() is also the helper the other tests in this package
 * use to read every row of a list or grid as text.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import UmSqlite.ArticleManager;
import me.quavitor.act.www.ArticleListActivity;
import me.quavitor.act.www.CategoryActivity;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.article.ArticleActivity;

/** The old catalog grid, a catalog's article list (first page, next page, refresh, cache) and a row. */
@RunWith(RobolectricTestRunner.class)
public class UCategoryTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The texts of the list's rows, laid out tall enough that every row is there. */
    static List<String> rows(AbsListView list) {
        // An exact measure of 1080 wide and 40000 tall, followed by a layout at that size, makes
        // the adapter view create a child for every row, not only the rows that fit one screen.
        // getChildCount then covers the whole list, and each child's texts are added in row order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.addAll(TestSupport.texts(list.getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void aCatalogListsItsArticlesPageByPageAndARowOpensTheArticle() throws Exception {
        TestSupport.server().setArticleCount(1, 24);     // 散文 gets 18 more: 20, a page is 15
        CategoryActivity category = TestSupport.start(CategoryActivity.class, null);
        GridView grid = category.findViewById(R.id.gridview);
        TestSupport.waitFor(() -> rows(grid).contains("散文") && rows(grid).contains("插画"));

        // Position 0 of the grid is the catalog whose list, and whose cache key "sanwen", are
        // checked below.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity next = TestSupport.startNext();
        assertTrue(next instanceof ArticleListActivity);
        ListView list = next.findViewById(R.id.listView);
        // More than 15 adapter items means the first page plus the load-more footer; the cache
        // holds only the 15 articles.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 15);
        assertEquals(15, ArticleManager.getInstance(next).getArticleList("sanwen").size());
        // the load-more footer is no row to open
        assertFalse(list.getAdapter().isEnabled(list.getAdapter().getCount() - 1));

        // scrolled to the end: the next page, kept too
        rows(list);
        // The layout above puts the last row and the footer on screen. AbsListView's private
        // mOnScrollListener is then read by reflection and told that scrolling went idle, as a
        // finished scroll would tell it, and the cache grows from 15 to 20.
        java.lang.reflect.Field scroll = AbsListView.class.getDeclaredField("mOnScrollListener");
        scroll.setAccessible(true);
        ((AbsListView.OnScrollListener) scroll.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> ArticleManager.getInstance(next).getArticleList("sanwen").size() == 20);
        // The row list is the assertion message, so a failure shows what was on screen.
        assertTrue(rows(list).toString(), rows(list).contains("故乡的河"));

        // a new article on the server: pulled down, it comes on top
        TestSupport.server().setArticleCount(1, 25);
        ((android.support.v4.widget.SwipeRefreshLayout) next.findViewById(R.id.swipyRefreshLayout)).setRefreshing(false);
        // The refresh listener is likewise read from SwipeRefreshLayout's private mListener and
        // called directly, as a pull-down would call it. With 25 articles on the server, the cache
        // grows by one, from 20 to 21.
        java.lang.reflect.Field pull = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(next.findViewById(R.id.swipyRefreshLayout))).onRefresh();
        TestSupport.waitFor(() -> ArticleManager.getInstance(next).getArticleList("sanwen").size() == 21);
        String top = rows(list).get(0);
        assertTrue(top, top.startsWith("老街的黄昏 25"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // peekNextStartedActivity reads the intent without taking it off Robolectric's queue, so
        // it is still there for startNext.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
        ArticleActivity article = (ArticleActivity) TestSupport.startNext();
        TestSupport.waitFor(() -> TestSupport.texts(article.getWindow().getDecorView()).toString().contains("老街的黄昏"));
    }
}
