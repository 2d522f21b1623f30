/*
 * Tests of BaseListPresenter's paging against the server through a Screen that records which
 * callback it got last. loadData takes a page number and a key: page 1 is saved under that key as
 * JSON along with a load time, an empty later page ends in loadNoMore, and an empty first page in
 * showNoData. The user must be logged in before a presenter loads, because the lists are for the
 * logged-in user.
 */
package me.quavitor.act.www.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import PrideVel.PrefsUtil;
import UmModel.FriendBean;
import UmPresenter.BaseListPresenter;
import me.quavitor.act.www.IView.IBaseListView;
import me.quavitor.act.www.TestSupport;

/**
 * The old generations' list presenter (UmPresenter.BaseListPresenter), against the stand-in
 * server: the pages of a list, the first page kept for the next start, the empty answers.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPresenterTest {

    /** What the presenter hands to its screen. */
    static class Screen implements IBaseListView<FriendBean> {
        /**
         * The last list given to showData; it stays null until data arrives.
         */
        List<FriendBean> shown;
        /**
         * The name of the last state callback; it starts empty so a waitFor only passes after a
         * callback arrives.
         */
        String state = "";

        @Override public void showData(List<FriendBean> t) { shown = t; state = "data"; }
        @Override public void showNoServer() { state = "noServer"; }
        @Override public void showNoNet() { state = "noNet"; }
        @Override public void showNoData() { state = "noData"; }
        /**
         * Callbacks that do not change what is shown leave state as it was.
         */
        @Override public void initView() { }
        @Override public void loadNoMore() { state = "noMore"; }
        @Override public void loadError() { state = "error"; }
        @Override public void loadFinish() { }
        @Override public void loadStart() { }
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loginAs(1);
    }

    @Test
    public void pagesAreReadAndTheFirstIsKeptAnEmptyListEndsOrIsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // users 3 and 4 follow user 1 (the server's seed)
        Screen screen = new Screen();
        BaseListPresenter presenter = new BaseListPresenter(context, screen,
                new TypeToken<List<FriendBean>>() { }.getType(), "getMyFans", null);
        presenter.loadData(1, "getMyFans1");
        TestSupport.waitFor(() -> "data".equals(screen.state));
        // Two followers: users 3 and 4.
        assertEquals(2, screen.shown.size());
        // The first page is saved under the key as the same JSON that Gson makes of the list
        // shown, and its load time under "LOAD_TIME" plus the key.
        assertEquals(new Gson().toJson(screen.shown), PrefsUtil.getString("getMyFans1", context));
        assertTrue(PrefsUtil.getLong("LOAD_TIME" + "getMyFans1", context) > 0);

        presenter.loadData(2, "getMyFans1");
        // Page 2 of the same list is empty and ends in noMore, not noData.
        TestSupport.waitFor(() -> "noMore".equals(screen.state));

        // the official account follows nobody: an empty first page
        TestSupport.loginAs(2);
        Screen empty = new Screen();
        new BaseListPresenter(context, empty, new TypeToken<List<FriendBean>>() { }.getType(), "getMyFollow", null)
                .loadData(1, "getMyFollow2");
        // An empty first page gives noData, unlike the empty second page above.
        TestSupport.waitFor(() -> "noData".equals(empty.state));
    }
}
