/*
 * Drives the post composer under Robolectric from each way it can be opened: the 微语 tab's "+", a
 * group page, and share intents from other apps. Each result is checked both on screen and in the
 * server's own copy. The test registers itself on the default EventBus so that onEvent fills
 * published with the composer's success events, and tearDown always unregisters it. The helpers
 * chain together: composer walks from Home to the "+", tap drains the main looper before each
 * click, pick drives a search screen, and call posts a form as any user to read the server's
 * state.
 */
package me.quavitor.act.www.pub;

import static me.quavitor.act.www.DeviceImages.photo;
import static me.quavitor.act.www.TestSupport.fragments;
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
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.model.QiniuImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;


import de.greenrobot.event.EventBus;
import me.quavitor.act.www.R;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.model.Folder;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.fragment.WeiyuFragment;
import me.quavitor.act.www.ui.fragment.WeiyuListFragment;
import me.quavitor.act.www.ui.pic.SelectPicActivity;
import me.quavitor.act.www.ui.weiyu.PubWeiyuActivity;

/**
 * Publishing a post: from the 微语 tab's "+", a group page or another app's share, with
 * pictures from the device's folders, music, a book, a place and a group, against the stand-in
 * server; then the composer's own checks (no text, a refused post, a failed upload).
 */
@RunWith(RobolectricTestRunner.class)
public class PubWeiyuTest {

    /** The posts the composer announced (PubWySuccessEvent), once a test registers. */
    private final List<Weiyu> published = new ArrayList<>();

    /**
     * EventBus delivers to this method by its onEvent name and parameter type, and only while the
     * test is registered.
     */
    public void onEvent(Event.PubWySuccessEvent event) {
        published.add(event.getmWeiyu());
    }

    @Before
    public void setUp() {
        reset();
        // Logs in user 1; call(1, ...) later queries the server as the same user.
        loginAs(1);
        // what Home asks for, granted before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
    }

    @After
    public void tearDown() {
        // Unregistering after every test stops a finished test instance from collecting the next
        // test's events.
        EventBus.getDefault().unregister(this);
    }

    private static List<WeiyuListFragment> lists(HomePageActivity home) {
        // Only fragments that have a view are counted, so list fragments that are not yet created
        // are ignored.
        List<WeiyuListFragment> found = new ArrayList<>();
        for (Fragment f : fragments(home)) {
            if (f instanceof WeiyuListFragment && f.getView() != null) {
                found.add((WeiyuListFragment) f);
            }
        }
        return found;
    }

    /** Home, the 微语 tab, its "+": the composer. */
    private static PubWeiyuActivity composer(HomePageActivity home) {
        home.findViewById(R.id.llWeiyu).performClick();
        // Waits until the tab's two post lists have views. The one at index 0 is read as the
        // recommended list.
        waitFor(() -> lists(home).size() == 2);
        for (Fragment f : fragments(home)) {
            if (f instanceof WeiyuFragment) {
                // The "+" button is in the tab's WeiyuFragment view, not in Home's own layout.
                f.getView().findViewById(R.id.ivRight).performClick();
            }
        }
        Activity next = startNext();
        // Fails right here if the "+" led anywhere other than the composer.
        assertTrue(next instanceof PubWeiyuActivity);
        return (PubWeiyuActivity) next;
    }

    /** A user's tap: what the screen posted before has run (ButterKnife lets one click through per frame). */
    private static void tap(Activity screen, int id) {
        // Idling the main looper runs everything the previous click posted, so this click is
        // handled and not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    private static void write(Activity composer, String text) {
        ((EditText) composer.findViewById(R.id.etContent)).setText(text);
    }

    private static void send(Activity composer) {
        // Publishing sits on the options menu, so the item is clicked through the activity's
        // shadow.
        shadowOf(composer).clickMenuItem(R.id.menu_pub);
    }

    /** Types the keyword in a search screen, waits for the results, taps the row that shows text. */
    private static void pick(Activity search, String keyWord, String text) {
        ((EditText) search.findViewById(R.id.etKeyWord)).setText(keyWord);
        // Waits for results that include a row showing the text, then taps that row. Choosing a
        // result finishes the search screen, which the assert below checks.
        RecyclerView results = search.findViewById(R.id.recyclerview);
        waitFor(() -> results.getChildCount() > 0 && rowWith(results, text) != null);
        rowWith(results, text).performClick();
        assertTrue(search.isFinishing());
    }

    private static View rowWith(RecyclerView list, String text) {
        // Only laid-out children are scanned, so rows off screen are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Home started by another app's share, and the composer it opens. */
    private static PubWeiyuActivity shared(Intent share) {
        // The share intent is retargeted at Home and started. Home then opens the composer, which
        // startNext brings up.
        start(HomePageActivity.class, share.setClass(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        return (PubWeiyuActivity) startNext();
    }

    /** The composer as Home opens it for a share (no Home here, so no Qiniu token yet). */
    private static PubWeiyuActivity composerWith(String content, ArrayList<String> images) {
        // The images extra may be null, as in the refused-post test, which opens a text-only
        // composer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubWeiyuActivity.class)
                .putExtra("content", content).putStringArrayListExtra("images", images);
        return start(PubWeiyuActivity.class, intent);
    }

    /** What user uid's own phone would get from api/PATH for the form, as JSON text. */
    private static String call(int uid, String path, String form) throws Exception {
        // Talks to the server directly; writing a body makes HttpURLConnection send a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(BaseCommonValue.API_SERVER_URL + path).openConnection();
        c.setDoOutput(true);
        // The token header is built from uid, so the server can be queried as any user.
        c.setRequestProperty("token", "standin-token-" + uid);
        try (OutputStream out = c.getOutputStream()) {
            // uid is prepended to the form, so callers pass only the other fields. For example,
            // call(1, "getWeiyu", "id=5") sends uid=1&id=5.
            out.write(("uid=" + uid + "&" + form).getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response body as one token.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The server's copy of a post. */
    private static String serverCopy(int id) throws Exception {
        // Fetched as user 1, who writes every post in these tests.
        return call(1, "getWeiyu", "id=" + id);
    }

    @Test
    public void aTextPostFromThePlusIsFirstInTheRecommendedList() {
        HomePageActivity home = start(HomePageActivity.class, null);
        PubWeiyuActivity composer = composer(home);
        write(composer, "今天的风很轻");
        send(composer);
        // The composer finishing is the sign that publishing succeeded.
        waitFor(composer::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        final ListView recommended = lists(home).get(0).getView().findViewById(R.id.listView);
        // Waits for the list to refill after the post.
        waitFor(() -> recommended.getAdapter().getCount() > 1);
        // Header views come first in the adapter, so the first post row sits at the header count.
        int first = recommended.getHeaderViewsCount();
        // getView builds the row straight from the adapter, so the check does not depend on what
        // is on screen.
        assertTrue(texts(recommended.getAdapter().getView(first, null, recommended)).contains("今天的风很轻"));
    }

    @Test
    public void picturesPickedFromAFolderAreUploadedAndCarriedByThePost() throws Exception {
        // Two pictures in Camera and one in Screenshots give the picker three items and three
        // folder entries.
        photo("DCIM/Camera/a.jpg", 100);
        photo("DCIM/Camera/b.jpg", 200);
        photo("Pictures/Screenshots/c.jpg", 300);
        EventBus.getDefault().register(this);
        HomePageActivity home = start(HomePageActivity.class, null);
        settle(2500);   // Home fetches the Qiniu token 2 s after it starts
        PubWeiyuActivity composer = composer(home);
        tap(composer, R.id.ll_add_pic);
        // The request is peeked before startNext takes it, so the picker's result can later be
        // delivered against this same request.
        Intent asked = shadowOf(composer).peekNextStartedActivityForResult().intent;
        SelectPicActivity picker = (SelectPicActivity) startNext();
        final RecyclerView grid = picker.findViewById(R.id.recyclerview);
        // All three pictures show before any folder is chosen.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // the folders: all, Screenshots, Camera (newest first)
        picker.findViewById(R.id.rlSelect).performClick();
        ListView dirs = picker.findViewById(R.id.lv_dir);
        // The folder list holds the all entry plus one entry per folder, with Camera at index 2.
        assertEquals(3, dirs.getAdapter().getCount());
        assertEquals("Camera", ((Folder) dirs.getAdapter().getItem(2)).name);
        // A null view is enough here: the click chooses by position.
        dirs.performItemClick(null, 2, 2);
        settle(200);
        // Only Camera's two pictures remain in the grid.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        TextView use = picker.findViewById(R.id.tvSelectCount);
        // The use button shows how many pictures are selected.
        assertEquals("使用(2)", use.getText().toString());
        use.performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is delivered by hand, since Robolectric does not route it to the
        // composer.
        shadowOf(composer).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        RecyclerView pics = composer.findViewById(R.id.recyclerViewPics);
        assertEquals(View.VISIBLE, pics.getVisibility());
        assertEquals(3, pics.getAdapter().getItemCount());   // two pictures and the add tile
        write(composer, "相机里的两张");
        send(composer);
        waitFor(composer::isFinishing);
        // Exactly one success event arrived for the post.
        assertEquals(1, published.size());
        List<QiniuImage> images = published.get(0).pics;
        assertEquals(2, images.size());
        // The event's post carries details of the uploaded pictures, checked here through the
        // first picture's width.
        assertEquals(400, images.get(0).width);
        String copy = serverCopy(published.get(0).id);
        // The server's copy must contain both uploaded picture urls.
        assertTrue(copy, copy.contains(images.get(0).url) && copy.contains(images.get(1).url));
    }

    @Test
    public void aBookThenMusicReplacingItAndAPlaceAreShownAndSent() throws Exception {
        // A recent GPS fix, together with an enabled provider and granted location permissions,
        // lets the place screen list nearby places from this point.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(120.15);
        here.setLatitude(30.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        EventBus.getDefault().register(this);
        PubWeiyuActivity composer = composer(start(HomePageActivity.class, null));
        List<String> card;

        // The more button is tapped before the book button; tap's idle step makes the second click
        // count.
        tap(composer, R.id.ll_add_more);
        tap(composer, R.id.ll_add_book);
        pick(startNext(), "边城", "边城");
        card = texts(composer.findViewById(R.id.llAttach));
        // The attachment card shows the book's title and its author line.
        assertTrue(card.toString(), card.contains("边城") && card.contains("作者:沈从文"));

        tap(composer, R.id.ll_add_music);
        pick(startNext(), "晚风", "夏夜晚风");
        card = texts(composer.findViewById(R.id.llAttach));
        // Choosing music replaces the book: the card shows the song and its singer line, and the
        // book is gone.
        assertTrue(card.toString(), card.contains("夏夜晚风") && card.contains("演唱者:林小满") && !card.contains("边城"));

        tap(composer, R.id.ll_choice_adress);
        Activity places = startNext();
        RecyclerView near = places.findViewById(R.id.recyclerview);
        waitFor(() -> near.getChildCount() > 0 && !texts(near.getChildAt(0)).isEmpty());
        assertTrue(texts(near.getChildAt(0)).toString(), texts(near.getChildAt(0)).contains("西湖风景区"));   // nearest first
        pick(places, "灵隐", "灵隐寺");
        // The chosen place name is shown on the composer.
        assertEquals("灵隐寺", ((TextView) composer.findViewById(R.id.tv_adress)).getText().toString());

        write(composer, "一首歌，一座寺");
        send(composer);
        waitFor(composer::isFinishing);
        String copy = serverCopy(published.get(0).id);
        // The stored JSON holds the music object and no book field, which proves the replacement
        // reached the server too.
        assertTrue(copy, copy.contains("\"xmMusic\":{") && copy.contains("夏夜晚风") && !copy.contains("\"dbBook\""));
        // The place name and the item type are matched as exact key-value text in the stored JSON.
        assertTrue(copy, copy.contains("\"location\":\"灵隐寺\"") && copy.contains("\"itemType\":3"));
    }

    @Test
    public void aPostOpenedFromAGroupPageStartsInItAndThePickerChangesIt() throws Exception {
        EventBus.getDefault().register(this);
        HomePageActivity home = start(HomePageActivity.class, null);
        home.findViewById(R.id.llWeiyu).performClick();
        // The group list is inside the tab's view pager.
        RecyclerView groups = home.findViewById(R.id.weiyu_viewpager).findViewById(R.id.recyclerview);
        waitFor(() -> rowWith(groups, "读书笔记") != null);
        rowWith(groups, "读书笔记").findViewById(R.id.llMain).performClick();
        Activity group = startNext();
        settle(300);
        // The group page's add item opens the composer with that group already set.
        shadowOf(group).clickMenuItem(R.id.menu_add);
        PubWeiyuActivity composer = (PubWeiyuActivity) startNext();
        TextView channel = composer.findViewById(R.id.tvChannel);
        assertEquals("读书笔记", channel.getText().toString());

        tap(composer, R.id.ll_choice_channel);
        View container = composer.findViewById(R.id.container);
        // The group picker is added into container, so its list is looked up under container once
        // it exists.
        waitFor(() -> container.findViewById(R.id.recyclerview) != null
                && rowWith((RecyclerView) container.findViewById(R.id.recyclerview), "音乐心情") != null);
        RecyclerView picker = container.findViewById(R.id.recyclerview);
        assertTrue(texts(container).contains("选择小组"));
        rowWith(picker, "音乐心情").findViewById(R.id.llMain).performClick();
        settle(100);
        assertEquals("音乐心情", channel.getText().toString());
        // Choosing a group hides the picker container again.
        assertEquals(View.GONE, container.getVisibility());

        write(composer, "书里的一句话");
        send(composer);
        waitFor(composer::isFinishing);
        // The chosen group is sent, not the starting one: both the event and the server copy carry
        // cid 3.
        assertEquals(3, published.get(0).cid);
        assertTrue(serverCopy(published.get(0).id).contains("\"cid\":3"));
    }

    @Test
    public void aSharedTextArrivesInTheComposerAndIsPosted() throws Exception {
        EventBus.getDefault().register(this);
        PubWeiyuActivity composer = shared(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "别处读到的一段话"));
        // The shared text is placed in the text field.
        assertEquals("别处读到的一段话", ((EditText) composer.findViewById(R.id.etContent)).getText().toString());
        // A text-only share leaves the picture strip hidden.
        assertEquals(View.GONE, composer.findViewById(R.id.recyclerViewPics).getVisibility());
        send(composer);
        waitFor(composer::isFinishing);
        // The shared text reaches the server unchanged.
        assertTrue(serverCopy(published.get(0).id).contains("别处读到的一段话"));
    }

    @Test
    public void sharedPicturesArriveInTheComposerAndArePosted() throws Exception {
        String first = photo("DCIM/Camera/a.jpg", 100);
        photo("DCIM/Camera/b.jpg", 200);
        EventBus.getDefault().register(this);

        // two from the gallery, as content:// links
        ArrayList<Uri> streams = new ArrayList<>();
        streams.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        streams.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"));
        PubWeiyuActivity composer = shared(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams));
        RecyclerView pics = composer.findViewById(R.id.recyclerViewPics);
        assertEquals(View.VISIBLE, pics.getVisibility());
        assertEquals(3, pics.getAdapter().getItemCount());   // two pictures and the add tile

        // one from a file manager, as a file:// link
        composer = shared(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(first))));
        // One shared file gives one picture plus the add tile.
        assertEquals(2, ((RecyclerView) composer.findViewById(R.id.recyclerViewPics)).getAdapter().getItemCount());
        settle(2500);   // Home fetches the Qiniu token 2 s after it starts
        write(composer, "转来的一张照片");
        send(composer);
        waitFor(composer::isFinishing);
        // Only the single picture from the file share is posted.
        assertEquals(1, published.get(0).pics.size());
        String copy = serverCopy(published.get(0).id);
        assertTrue(copy, copy.contains(published.get(0).pics.get(0).url));
    }

    @Test
    public void emptyTextIsRefused() {
        HomePageActivity home = start(HomePageActivity.class, null);
        PubWeiyuActivity composer = composer(home);
        // Text made only of spaces counts as no text.
        write(composer, "   ");
        send(composer);
        // A fixed wait is used, since nothing should finish; after it, the toast and the
        // still-open composer are checked.
        settle(300);
        assertEquals("请添加文字", ShadowToast.getTextOfLatestToast());
        assertFalse(composer.isFinishing());
    }

    @Test
    public void aPostTheServerRefusesLeavesTheComposerOpen() throws Exception {
        // User 2 blacklists user 1 first, and this test expects the server to refuse user 1's post
        // after that.
        assertTrue(call(2, "user/pullBlack", "userid=1").contains("已拉黑该用户"));
        // composerWith starts the composer directly, with no Home screen behind it.
        PubWeiyuActivity composer = composerWith("被拒的一句", null);
        send(composer);
        waitFor(() -> "你已被禁止发布".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(composer.isFinishing());
    }

    @Test
    public void aFailedUploadKeepsThePicturesAndSendsNothing() throws Exception {
        EventBus.getDefault().register(this);
        ArrayList<String> images = new ArrayList<>();
        images.add(photo("DCIM/Camera/a.jpg", 100));
        PubWeiyuActivity composer = composerWith("没有凭证的照片", images);
        // The upload fails before any post is sent.
        send(composer);
        waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(composer.isFinishing());
        // The picture stays in the strip: one picture plus the add tile.
        assertEquals(2, ((RecyclerView) composer.findViewById(R.id.recyclerViewPics)).getAdapter().getItemCount());
        // No success event arrived, so nothing was published.
        assertTrue(published.isEmpty());
    }
}
