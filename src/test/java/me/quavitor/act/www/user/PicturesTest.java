/*
 * Robolectric tests of the favourite-picture list and the splash gallery. open builds each screen
 * with a null intent and records it for tearDown. row gives a RecyclerView a fixed size and layout
 * so a row view exists, and is used both for the screen lists and for the list inside
 * ActionMoreDialog. favCount asks the server for uid 1's favourites, so a removal is checked on
 * the server and not only on screen.
 */
package me.quavitor.act.www.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.dialog.ActionMoreDialog;
import me.quavitor.act.www.ui.mine.MineFavPicActivity;
import me.quavitor.act.www.ui.mine.MineSplashActivity;

/** My favourite pictures (remove one), the splash gallery (cache, viewer, long-press actions). */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type) {
        // The (Intent) cast picks the buildActivity overload that takes an intent; null gives the
        // default one.
        ActivityController<T> c = Robolectric.buildActivity(type, (Intent) null).setup();
        opened.add(c);
        return c.get();
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recyclerview);
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Only rows laid out inside the 1080 by 1920 area have a view holder, so callers ask for
        // positions near the top.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int favCount() {
        // Counts the data array of page 1 only, so it matches the total only while all favourites
        // fit on that page.
        return new JsonParser().parse(Ask.post("user/getFavPicList", "uid=1&page=1", 1))
                .getAsJsonObject().getAsJsonArray("data").size();
    }

    @Test
    public void myFavouritePicturesListAndRemoveOne() {
        TestSupport.loginAs(1);
        final MineFavPicActivity a = open(MineFavPicActivity.class);
        // uid 1 starts with two favourites on the server.
        TestSupport.waitFor(() -> list(a).getAdapter().getItemCount() == 2);
        // A long press on the picture opens ActionMoreDialog; its entry at index 1, 取消收藏, is
        // tapped through the dialog's own RecyclerView.
        row(list(a), 0).findViewById(R.id.ivPic).performLongClick();
        ActionMoreDialog more = (ActionMoreDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消收藏", more.mList.get(1).getTitle());
        row(more.mRecyclerView, 1).performClick();
        TestSupport.waitFor(() -> favCount() == 1);
        // The screen reloads only through onRefresh; the server count is checked first, so the
        // reload sees the removal.
        a.onRefresh();                                   // the pull to refresh
        TestSupport.waitFor(() -> list(a).getAdapter().getItemCount() == 1);
    }

    private static ImageView longClickable(View v) {
        // Depth-first search for the first long-clickable ImageView, so the viewer's image is
        // found without knowing its id; returns null if there is none.
        if (v instanceof ImageView && v.isLongClickable()) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = longClickable(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theSplashGalleryIsKeptOpensTheViewerAndOffersTheImageActions() {
        final MineSplashActivity a = open(MineSplashActivity.class);
        TestSupport.waitFor(() -> list(a).getAdapter().getItemCount() == 4);
        // The second screen is checked right after setup, without waitFor, so its 4 rows must come
        // from what the first screen stored.
        MineSplashActivity again = open(MineSplashActivity.class);  // kept locally: shown before any answer
        assertEquals(4, list(again).getAdapter().getItemCount());

        row(list(a), 2).findViewById(R.id.ivPic).performClick();
        // The viewer appears as a Dialog only after a short delay, hence the settle before the
        // latest dialog is read.
        TestSupport.settle(300);
        final Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        longClickable(viewer.getWindow().getDecorView()).performLongClick();
        Dialog more = ShadowDialog.getLatestDialog();
        // The long press must open a new ActionMoreDialog over the viewer, offering 收藏图片 at index
        // 1.
        assertNotSame(viewer, more);
        assertTrue(more instanceof ActionMoreDialog && more.isShowing());
        assertEquals("收藏图片", ((ActionMoreDialog) more).mList.get(1).getTitle());
    }
}
