/*
 * Opens the llWeiyu tab of the home screen, waits for the ChannelFragment's RecyclerView and
 * follows its second child into TagsActivity. It then checks the group header and the group's two
 * posts in the ListView. Finally it checks that the menu's add item starts PubWeiyuActivity with
 * the group's CID and name.
 */
package me.quavitor.act.www.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.fragment.ChannelFragment;
import me.quavitor.act.www.ui.weiyu.PubWeiyuActivity;
import me.quavitor.act.www.ui.word.TagsActivity;

/**
 * A group of the 小组 page opens its page: the group's header, its posts, and "+" for the composer.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loginAs(1);
    }

    @Test
    public void aGroupOpensItsPageWithItsPostsAndPlusOpensTheComposerForIt() {
        final HomePageActivity home = TestSupport.start(HomePageActivity.class, null);
        home.findViewById(R.id.llWeiyu).performClick();
        final List<RecyclerView> groups = new ArrayList<>();
        // groups is not cleared between polls, so it may hold the same view more than once; only
        // groups.get(0) is read.
        TestSupport.waitFor(() -> {
            for (Fragment f : TestSupport.fragments(home)) {
                if (f instanceof ChannelFragment && f.getView() != null) {
                    groups.add((RecyclerView) f.getView().findViewById(R.id.recyclerview));
                }
            }
            return !groups.isEmpty() && groups.get(0).getChildCount() > 1;
        });
        // Child 1 is the row that must show "读书笔记" with a count of 2.
        View row = groups.get(0).getChildAt(1);
        assertEquals("[读书笔记, 共2条记录]", TestSupport.texts(row).toString());
        row.findViewById(R.id.llMain).performClick();
        final Activity tags = TestSupport.startNext();
        assertTrue(tags instanceof TagsActivity);
        final ListView list = tags.findViewById(R.id.listView);
        // Waits until the list holds exactly its headers, two posts and its footers, which matches
        // the count of 2 on the group row.
        TestSupport.waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 2 + list.getFooterViewsCount());
        List<String> texts = TestSupport.texts(list);
        assertTrue(texts.toString(), texts.contains("2个发布"));
        assertTrue(texts.toString(), texts.contains("读过的书，划过的线，都记在这里。"));
        List<String> rows = new ArrayList<>();
        // Renders each post between the headers and footers from the adapter, so posts that are
        // off screen are read too. The first must be the "官方推荐" post and the second the "重读《边城》"
        // post.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(TestSupport.texts(list.getAdapter().getView(i, null, list)).toString());
        }
        assertTrue(rows.get(0), rows.get(0).contains("【官方推荐】本周好文"));
        assertTrue(rows.get(1), rows.get(1).contains("重读《边城》"));

        // The composer must receive CID 2 as an extra and show the group name.
        shadowOf(tags).clickMenuItem(R.id.menu_add);
        Activity composer = TestSupport.startNext();
        assertTrue(composer instanceof PubWeiyuActivity);
        assertEquals(2, composer.getIntent().getIntExtra("CID", 0));
        assertTrue(TestSupport.texts(composer.getWindow().getDecorView()).contains("读书笔记"));
    }
}
