/*
 * Exercises the old post composer, PublishFeedActivity, as user 1 and checks each post on the
 * server through newestPost. deviceAtTheLake gives the shadow GPS a fix before the composer opens,
 * and qiniuToken stores an upload token before a picture is posted. The first test covers the
 * refusal of an empty text, a photo picked in the picker screen (its result is handed back by
 * hand), a group chosen by its text and the device's place. It also checks that 更多 reveals the
 * book entry. The second test fills the book, place and song through their search screens using
 * pick.
 */
package me.quavitor.act.www.old.p4;

import static me.quavitor.act.www.TestSupport.loginAs;
import static me.quavitor.act.www.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.quavitor.act.www.R;
import me.quavitor.act.www.weiyu.PublishFeedActivity;

/** The old composer: text (empty refused), a picture, the device's place, a group; 更多; a book, place or song found by its search. */
@RunWith(RobolectricTestRunner.class)
public class PublishFeedTest extends ScreenTest {

    /** The user's newest post as the server keeps it. */
    private static JsonObject newestPost() {
        // Takes element 0 of user 1's post list as the newest post.
        JsonArray list = new JsonParser().parse(old(1, "getUserWyList", "userId=1")).getAsJsonObject().getAsJsonArray("data");
        return list.get(0).getAsJsonObject();
    }

    /** The device's place: by the West Lake. */
    private static void deviceAtTheLake() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(120.15);
        here.setLatitude(30.25);
        here.setTime(System.currentTimeMillis());
        // The fine-location permission and an enabled GPS provider are set up together with the
        // last known fix, so the composer can read the location from LocationManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /**
     * Clicks a view that starts a screen and returns that screen opened for real; next fails the
     * test if the click started nothing.
     */
    private Activity tapAndOpen(Activity a, int id) {
        a.findViewById(id).performClick();
        return next();
    }

    @Test
    public void aPostKeepsItsTextPictureGroupAndPlace() throws Exception {
        loginAs(1);
        // Stores a fresh upload token before this post, which carries an uploaded picture.
        qiniuToken();
        // Puts one photo on the device's storage, so the picker's grid is expected to hold exactly
        // one item.
        photo("DCIM/Camera/wy.jpg");
        deviceAtTheLake();

        PublishFeedActivity.toPublishFeedActivity(host());
        PublishFeedActivity pub = (PublishFeedActivity) next();
        pub.findViewById(R.id.ivRight).performClick();
        // Publishing with no text only shows this toast, and the composer stays open for the rest
        // of the test.
        assertEquals("请添加文字", ShadowToast.getTextOfLatestToast());

        // a picture
        Activity picker = tapAndOpen(pub, R.id.ll_add_pic);
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        // Waits for both the adapter count and a laid-out child, because getChildAt(0) needs the
        // row's view and not just the data.
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.tvSelectCount).performClick();
        // Robolectric does not pass a finished screen's result back by itself; receiveResult
        // matches the composer's earlier request by the intent's component, so the intent names
        // the picker's class and carries the picker's result code and data.
        shadowOf(pub).receiveResult(new Intent(pub, picker.getClass()), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // a group
        tapText(tapAndOpen(pub, R.id.ll_choice_channel), "旅行见闻");
        assertEquals("旅行见闻", ((TextView) pub.findViewById(R.id.tvChannel)).getText().toString());
        type(pub, R.id.etContent, "湖边的一张");
        pub.findViewById(R.id.ivRight).performClick();
        // The composer finishing is the sign that publishing completed, after which the server is
        // queried.
        waitFor(pub::isFinishing);
        JsonObject post = newestPost();
        assertEquals("湖边的一张", post.get("content").getAsString());
        // The stored image path contains "weiyu/", which shows that the picture was uploaded and
        // attached.
        assertTrue(post.toString(), post.get("image").getAsString().contains("weiyu/"));
        // 4 is the c_id the server stores for the group that was picked by its text.
        assertEquals(4, post.get("c_id").getAsInt());
        // The stored location carries the fake fix's latitude of 30.25, set by deviceAtTheLake.
        assertTrue(post.toString(), post.get("location").getAsString().contains("30.25"));   // the device's place

        // 更多 shows the book and film entries
        PublishFeedActivity.toPublishFeedActivity(host());
        PublishFeedActivity pub2 = (PublishFeedActivity) next();
        // Tapping 更多 shows the book entry and hides the 更多 button itself, as the next two checks
        // expect.
        pub2.findViewById(R.id.ll_add_more).performClick();
        assertEquals(android.view.View.VISIBLE, pub2.findViewById(R.id.ll_add_book).getVisibility());
        assertEquals(android.view.View.GONE, pub2.findViewById(R.id.ll_add_more).getVisibility());
    }

    /** Opens a search from the composer's own button, types the key and picks the row showing it. */
    private void pick(PublishFeedActivity pub, int button, String key, String row) {
        shadowOf(android.os.Looper.getMainLooper()).idle();     // the buttons take one tap at a time
        // The search screen is opened from the composer's button, and in it the typed key must
        // produce a row with the exact text given.
        Activity search = tapAndOpen(pub, button);
        type(search, R.id.et_keyword, key);
        tapText(search, row);
        // The search screen closes itself once a row is picked, and only then does the composer
        // show the choice.
        waitFor(search::isFinishing);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aBookAPlaceOrASongFoundBySearchIsKeptWithThePost() {
        loginAs(1);
        deviceAtTheLake();
        PublishFeedActivity pub = (PublishFeedActivity) openComposer();
        pub.findViewById(R.id.ll_add_more).performClick();
        // A book found by its author's name is shown in tvMusicName, the same field the song later
        // uses.
        pick(pub, R.id.ll_add_book, "沈从文", "边城");
        assertEquals("边城", shown(pub, R.id.tvMusicName));
        pick(pub, R.id.ll_choice_adress, "灵隐", "灵隐寺");
        assertEquals("灵隐寺", shown(pub, R.id.tv_adress));
        type(pub, R.id.etContent, "读完了");
        pub.findViewById(R.id.ivRight).performClick();
        waitFor(pub::isFinishing);
        JsonObject post = newestPost();
        assertTrue(post.toString(), post.get("dbBook").getAsString().contains("边城"));
        assertTrue(post.toString(), post.get("location").getAsString().contains("灵隐寺"));
        // The latitude is that of the picked place (30.241) rather than the device's 30.25, so a
        // place picked in search replaces the GPS fix.
        assertTrue(post.toString(), post.get("location").getAsString().contains("\"latitude\":30.241"));

        PublishFeedActivity pub2 = (PublishFeedActivity) openComposer();
        pick(pub2, R.id.ll_add_music, "远方", "远方来信");
        assertEquals("远方来信", shown(pub2, R.id.tvMusicName));
        // Picking a song also switches the group label to 音乐, and the saved post later has c_id 3.
        assertEquals("音乐", shown(pub2, R.id.tvChannel));
        pub2.findViewById(R.id.ivRight).performClick();     // the song's intro is the text
        waitFor(pub2::isFinishing);
        post = newestPost();
        assertTrue(post.toString(), post.get("xmMusic").getAsString().contains("远方来信"));
        assertEquals(3, post.get("c_id").getAsInt());
    }

    private Activity openComposer() {
        PublishFeedActivity.toPublishFeedActivity(host());
        return next();
    }
}
