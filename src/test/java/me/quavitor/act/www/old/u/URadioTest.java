/*
 * Follows the radio catalog from the category grid to its article list and into RadioActivity,
 * then plays the sound that the activity hands to MusicPlayerService. The service's start intent
 * is taken from Robolectric's queue, the sound URL in it is fetched from the server, and the
 * service is built by hand with that intent. This lets the test watch MusicPlayerService.status
 * change as the player plays and then pauses.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;

import me.quavitor.act.www.CategoryActivity;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.article.RadioActivity;
import umservice.MusicPlayerService;

/** The radio branch: a row of the radio catalog opens the player, which plays through the old service. */
@RunWith(RobolectricTestRunner.class)
public class URadioTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        MusicPlayerService.status = 1;          // as in a new process: nothing playing
    }

    @Test
    public void aRadioRowOpensThePlayerWhichPlaysAndPausesTheServersSound() throws Exception {
        CategoryActivity category = TestSupport.start(CategoryActivity.class, null);
        GridView grid = category.findViewById(R.id.gridview);
        TestSupport.waitFor(() -> UCategoryTest.rows(grid).contains("电台"));
        // The grid cell is clicked at the index of 电台 in the rows, since rows() reads the cells in
        // child order.
        int at = UCategoryTest.rows(grid).indexOf("电台");
        grid.performItemClick(grid.getChildAt(at), at, 0);
        Activity list = TestSupport.startNext();
        ListView rows = list.findViewById(R.id.listView);
        TestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                && UCategoryTest.rows(rows).contains("晚安电台 第12期"));

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(RadioActivity.class.getName(), open.getComponent().getClassName());
        RadioActivity radio = (RadioActivity) TestSupport.startNext();
        assertEquals("晚安电台 第12期", ((TextView) radio.findViewById(R.id.title)).getText().toString());

        // the player asked the old service to play the article's sound file, which the server serves
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services come off the queue in order, and each getNextStartedService removes the
        // one it returns. Any service that is not MusicPlayerService is skipped.
        while (play != null && !MusicPlayerService.class.getName().equals(play.getComponent().getClassName())) {
            play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();      // the app's own PlayService
        }
        String sound = play.getStringExtra("musicPath");
        // The URL is opened for real against the server: a 200 response with audio/mpeg shows the
        // article's sound is served.
        HttpURLConnection c = (HttpURLConnection) new URL(sound).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("audio/mpeg", c.getContentType());
        c.disconnect();
        // ShadowMediaPlayer knows a source only after MediaInfo is added for it: here 95000 ms
        // with no prepare delay. 95 seconds is 1 minute 35, which the player shows as 01:35.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(95000, 0));
        ServiceController<MusicPlayerService> service = Robolectric.buildService(MusicPlayerService.class, play);
        // create, then startCommand with flags 0 and start id 1, hands the play intent to the
        // service as a real start would.
        service.create().startCommand(0, 1);
        TestSupport.waitFor(() -> MusicPlayerService.status == 3);
        TestSupport.waitFor(() -> "01:35".equals(((TextView) radio.findViewById(R.id.allTime)).getText().toString()));

        radio.findViewById(R.id.iv_play_btn).performClick();
        TestSupport.waitFor(() -> MusicPlayerService.status == 2);
        // Ends the service built above, so it does not outlive the test.
        service.destroy();
    }
}
