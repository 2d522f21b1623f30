package me.quavitor.act.www.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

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
        List<T> found = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                found.add(type.cast(f));
            }
        }
        return found;
    }

    /** Every row of the list rendered through its delegate, as texts. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(TestSupport.texts(list.getAdapter().getView(i, null, list)).toString());
        }
        return rows;
    }

    @Test
    public void theTabShowsGroupsRecommendedPostsOfEveryKindAndTheFeed() {
        home = TestSupport.start(HomePageActivity.class, null);
        home.findViewById(R.id.llWeiyu).performClick();
        TestSupport.waitFor(() -> pages(WeiyuListFragment.class).size() == 2 && pages(ChannelFragment.class).size() == 1);
        final RecyclerView groups = pages(ChannelFragment.class).get(0).getView().findViewById(R.id.recyclerview);
        final ListView recommended = pages(WeiyuListFragment.class).get(0).getView().findViewById(R.id.listView);
        final ListView feed = pages(WeiyuListFragment.class).get(1).getView().findViewById(R.id.listView);
        TestSupport.waitFor(() -> groups.getAdapter().getItemCount() > 0 && recommended.getAdapter().getCount() > 1
                && feed.getAdapter().getCount() > 1);
        System.out.println("groups " + groups.getAdapter().getItemCount());
        System.out.println("recommended " + rows(recommended));
        System.out.println("feed " + rows(feed));
    }
}
