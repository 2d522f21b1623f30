/*
 * Publishes a post with music in the old channel opened with which 1. The channel's fab opens
 * PubWeiyuActivity, the add-music row brings up a song search, a found song is picked into the
 * post, and the send menu publishes it. The result is read back from the server's post list for
 * user 1 with the same which.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.weiyu.PubWeiyuActivity;
import me.quavitor.act.www.weiyu.WeiYuActivity;

/** The music channel's composer searches a song, picks it and publishes the post with it. */
@RunWith(RobolectricTestRunner.class)
public class UMusicPubTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Searches the view tree depth first for the first SearchView and returns null when there is
     * none. Starting from the decor view, it finds the search box wherever the screen placed it,
     * including the action bar.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSongIsSearchedPickedAndPublishedWithThePost() {
        UMineTest.oldLogin(1);
        // the music channel, as 我的 opens it, and its composer
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiYuActivity.class);
        intent.putExtra("which", 1);
        WeiYuActivity channel = TestSupport.start(WeiYuActivity.class, intent);
        channel.findViewById(R.id.fab).performClick();
        PubWeiyuActivity pub = (PubWeiyuActivity) TestSupport.startNext();

        pub.findViewById(R.id.ll_add_music).performClick();
        SearchView search = searchView(pub.getWindow().getDecorView());
        // Passing true submits the query, which starts the search for 陈默.
        search.setQuery("陈默", true);
        ListView songs = pub.findViewById(R.id.listView);
        TestSupport.waitFor(() -> UCategoryTest.rows(songs).contains("老唱片"));
        assertTrue(UCategoryTest.rows(songs).contains("雨的声音"));
        // The song's row is found by its text and clicked at its own position, so the test does
        // not depend on the order of the results.
        for (int i = 0; i < songs.getChildCount(); i++) {
            if (TestSupport.texts(songs.getChildAt(i)).contains("老唱片")) {
                songs.performItemClick(songs.getChildAt(i), i, 0);
                break;
            }
        }
        assertEquals(View.VISIBLE, pub.findViewById(R.id.rl_music).getVisibility());
        assertEquals("老唱片", ((TextView) pub.findViewById(R.id.music_name)).getText().toString());

        ((EditText) pub.findViewById(R.id.input_content)).setText("旧版配乐的微语");
        shadowOf(pub).clickMenuItem(R.id.menu_send);
        // The screen closes as soon as it sends, which can be before the server has the post, so
        // the server is polled until it has it.
        assertTrue(pub.isFinishing());
        TestSupport.waitFor(() -> {
            String kept = TestSupport.post(1, "old/getWeiyuList", "uid=1&which=1&id=0");
            // Both the text and the mp3 file name must be in the same list, which shows that the
            // song was sent with the post.
            return kept.contains("旧版配乐的微语") && kept.contains("2004.mp3");
        });
    }
}
