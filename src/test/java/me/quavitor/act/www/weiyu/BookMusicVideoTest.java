/*
 * Logs in as user 1, opens the home screen's 微语 tab and uses the first of its two
 * WeiyuListFragment lists. It checks what the book, music and video rows do: open
 * BookDetailActivity, play and pause through PlayService, or start the video player. An unknown
 * book id shows a toast. Media info is registered with ShadowMediaPlayer before playing, because
 * Robolectric's MediaPlayer only prepares data sources it has info for.
 */
package me.quavitor.act.www.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solradex.common.base.BaseCommonValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.service.PlayService;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.fragment.WeiyuListFragment;
import me.quavitor.act.www.ui.weiyu.BookDetailActivity;

/**
 * What the book, music and video rows of the recommended list open or play.
 */
@RunWith(RobolectricTestRunner.class)
public class BookMusicVideoTest {

    private HomePageActivity home;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loginAs(1);
    }

    private ListView recommended() {
        // recommended() also sets home, so it must run before anything reads that field.
        home = TestSupport.start(HomePageActivity.class, null);
        home.findViewById(R.id.llWeiyu).performClick();
        final List<ListView> lists = new ArrayList<>();
        // The list is cleared and rebuilt on each poll because the tab's fragments and views
        // appear over time.
        TestSupport.waitFor(() -> {
            lists.clear();
            for (Fragment f : TestSupport.fragments(home)) {
                if (f instanceof WeiyuListFragment && f.getView() != null) {
                    lists.add((ListView) f.getView().findViewById(R.id.listView));
                }
            }
            // The test needs both pages, more than one entry in the first list and at least one
            // child laid out.
            return lists.size() == 2 && lists.get(0).getCount() > 1 && lists.get(0).getChildCount() > 0;
        });
        return lists.get(0);
    }

    /** The row on screen at `position`, scrolled to. */
    private static View row(ListView list, int position) {
        // setSelection scrolls the position into view, and settle lets the layout follow.
        list.setSelection(position);
        TestSupport.settle(100);
        // Children are indexed from the first visible position; for example, position 2 with
        // position 2 first on screen is child 0.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void aBookRowOpensTheBooksDetails() {
        ListView list = recommended();
        // getView with no convertView builds the row at position 8 off screen; 8 is the book's
        // place in the list.
        View book = list.getAdapter().getView(8, null, list);
        assertTrue(TestSupport.texts(book).contains("边城"));
        book.findViewById(R.id.llBook).performClick();
        final Activity detail = TestSupport.startNext();
        assertTrue(detail instanceof BookDetailActivity);
        // Four texts are expected: two headings, each followed by its body.
        TestSupport.waitFor(() -> TestSupport.texts(detail.findViewById(R.id.recyclerview)).size() == 4);
        assertEquals("[作者简介, 沈从文，作家，湘西人，笔下多写故乡的山水与人情。, 内容简介, "
                        + "湘西小城茶峒，渡口边的少女翠翠与祖父相依为命，一段朦胧的感情在山水之间慢慢展开。]",
                TestSupport.texts(detail.findViewById(R.id.recyclerview)).toString());
    }

    @Test
    public void aBookTheServerDoesNotKnowShowsItsMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class);
        intent.putExtra("id", "9999");
        TestSupport.start(BookDetailActivity.class, intent);
        TestSupport.waitFor(() -> "未找到这本书".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMusicRowPlaysAndPausesThroughThePlayService() {
        String src = BaseCommonValue.ROOT_URL + "/media/2003.mp3";
        // 180000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src), new ShadowMediaPlayer.MediaInfo(180000, 0));
        // the application's binding to its play service comes through
        PlayService service = Robolectric.setupService(PlayService.class);
        // The application's first bound connection gets the service's binder, as the system would
        // deliver it after bindService.
        shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0)
                .onServiceConnected(new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), service.onBind(null));
        final ListView list = recommended();
        View music = row(list, 2);
        assertTrue(TestSupport.texts(music).contains("远方来信"));
        music.findViewById(R.id.rlPlay).performClick();
        // The first tap should bring status to 3, and the second tap to 2.
        TestSupport.waitFor(() -> PlayService.status == 3);
        assertEquals(src, service.playUrl);
        assertTrue(service.mPlayer.isPlaying());
        // the row's play button, not its cover, shows the stop icon
        ImageView play = list.getAdapter().getView(2, null, list).findViewById(R.id.ivPlay);
        assertEquals(R.drawable.ic_music_stop, shadowOf(play.getDrawable()).getCreatedFromResId());

        // The row is fetched again because the list may have rebound its views since the first
        // tap.
        row(list, 2).findViewById(R.id.rlPlay).performClick();
        TestSupport.waitFor(() -> PlayService.status == 2);
        assertEquals(src, service.playUrl);
    }

    @Test
    public void aVideoRowPlaysInItsPlayer() {
        String url = BaseCommonValue.ROOT_URL + "/media/radio12.mp3";
        // 600000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ListView list = recommended();
        final JCVideoPlayerStandard player = row(list, 0).findViewById(R.id.videoPlayer);
        assertEquals(url, player.url);
        player.startButton.performClick();
        // If the start button opened an alert dialog, its positive button is pressed so playback
        // can go on.
        Dialog wifi = ShadowDialog.getLatestDialog();
        if (wifi instanceof android.app.AlertDialog && wifi.isShowing()) {
            ((android.app.AlertDialog) wifi).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Either state is accepted, since the check only needs playback to have begun.
        TestSupport.waitFor(() -> player.currentState == JCVideoPlayer.CURRENT_STATE_PREPARING
                || player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
    }
}
