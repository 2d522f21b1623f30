package me.quavitor.act.www.pub;

import static me.quavitor.act.www.TestSupport.loginAs;
import static me.quavitor.act.www.TestSupport.reset;
import static me.quavitor.act.www.TestSupport.settle;
import static me.quavitor.act.www.TestSupport.start;
import static me.quavitor.act.www.TestSupport.startNext;
import static me.quavitor.act.www.TestSupport.texts;
import static me.quavitor.act.www.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.fragment.WeiyuFragment;
import me.quavitor.act.www.ui.fragment.WeiyuListFragment;
import me.quavitor.act.www.ui.weiyu.PubWeiyuActivity;

/**
 * Publishing a post from the 微语 tab's "+": the composer, its pickers, and the post in the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class PubWeiyuTest {

    @Before
    public void setUp() {
        reset();
        loginAs(1);
    }

    private static List<WeiyuListFragment> lists(HomePageActivity home) {
        List<WeiyuListFragment> found = new ArrayList<>();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeiyuListFragment && f.getView() != null) {
                found.add((WeiyuListFragment) f);
            }
        }
        return found;
    }

    /** Home, the 微语 tab, its "+": the composer. */
    private static PubWeiyuActivity composer(HomePageActivity home) {
        home.findViewById(R.id.llWeiyu).performClick();
        waitFor(() -> lists(home).size() == 2);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeiyuFragment) {
                f.getView().findViewById(R.id.ivRight).performClick();
            }
        }
        Activity next = startNext();
        assertTrue(next instanceof PubWeiyuActivity);
        return (PubWeiyuActivity) next;
    }

    private static void write(Activity composer, String text) {
        ((EditText) composer.findViewById(R.id.etContent)).setText(text);
    }

    private static void send(Activity composer) {
        shadowOf(composer).clickMenuItem(R.id.menu_pub);
    }

    @Test
    public void aTextPostFromThePlusIsFirstInTheRecommendedList() {
        HomePageActivity home = start(HomePageActivity.class, null);
        PubWeiyuActivity composer = composer(home);
        write(composer, "今天的风很轻");
        send(composer);
        waitFor(composer::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        final ListView recommended = lists(home).get(0).getView().findViewById(R.id.listView);
        waitFor(() -> recommended.getAdapter().getCount() > 1);
        assertTrue(texts(recommended.getAdapter().getView(0, null, recommended)).contains("今天的风很轻"));
    }

    @Test
    public void emptyTextIsRefused() {
        HomePageActivity home = start(HomePageActivity.class, null);
        PubWeiyuActivity composer = composer(home);
        write(composer, "   ");
        send(composer);
        settle(300);
        assertEquals("请添加文字", ShadowToast.getTextOfLatestToast());
        assertFalse(composer.isFinishing());
    }
}
