/*
 * Tests the picture screens. The wallpaper and avatar grids load from the test server, and a
 * tapped cell opens PicBrowserActivity with a TYPE extra. The browser's title-bar menu saves a
 * favourite, downloads, sets the wallpaper or deletes a picture. The grid helper walks the decor
 * view depth-first to the first shown RecyclerView and forces a 1080×4000 layout so its cells
 * exist. findList finds the menu dialog's ListView in the same way. Every test clears TestSupport
 * first, and each requested activity is built with startNext.
 */
package me.quavitor.act.www.old.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import UmModel.FavPic;
import me.quavitor.act.www.HostWallpaper;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.home.PicBrowserActivity;
import me.quavitor.act.www.home.WallPaperActivity;
import me.quavitor.act.www.mine.MinePicActivity;
import me.quavitor.act.www.mine.QQAvatarActivity;

/** The wallpaper and avatar grids, the picture browser's actions, and one's favourite pictures. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * A fresh, fully set-up plain Activity that serves only as the context the static starters
     * launch from.
     */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the first shown RecyclerView in a depth-first walk, laid out at exactly 1080×4000 px
     * so that child indexes refer to real cells. Hidden ones are skipped, and null means there is
     * none.
     */
    private static RecyclerView grid(View root) {
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView rv = (RecyclerView) root;
            // Without measure and layout, getChildCount stays 0, because a RecyclerView only
            // creates its children during layout.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            return rv;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView rv = grid(((ViewGroup) root).getChildAt(i));
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }

    private static int items(Activity a) {
        RecyclerView rv = grid(a.getWindow().getDecorView());
        // Counts laid-out child views, not adapter items. The count is 0 until an adapter is set
        // and the data has arrived, and cells below the 4000 px height are never counted.
        return rv == null || rv.getAdapter() == null ? 0 : rv.getChildCount();
    }

    /** Picks the browser's menu entry at position, as a tap on the dialog's row. */
    private static void menu(PicBrowserActivity browser, int position) {
        // Tapping the right title-bar icon shows the menu. The most recent dialog is taken to be
        // that menu.
        browser.findViewById(R.id.ivPicTitleBarRight).performClick();
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // With a null view, the position is passed as both position and id. The positions follow
        // the row order labelled at each call site.
        list.performItemClick(null, position, position);
    }

    /**
     * Uses the same depth-first walk as grid but has no shown check. When it returns null, menu
     * fails with a NullPointerException.
     */
    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) root).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    @Config(shadows = HostWallpaper.class)
    public void thePictureBrowserSavesFavouritesAndSetsWallpaper() {
        TestSupport.loginAs(1);
        // The permission is granted before any screen opens, so the save entry later finds
        // WRITE_EXTERNAL_STORAGE already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallPaperActivity.toWallPaperActivity(caller());
        // Building from the next started intent keeps a controller, so the screen can be paused,
        // stopped and destroyed right after the icon check.
        ActivityController<WallPaperActivity> wall = Robolectric.buildActivity(WallPaperActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        assertNotNull(((ImageView) wall.get().findViewById(R.id.ivRight)).getDrawable());   // its search icon stays
        wall.pause().stop().destroy();

        String root = TestSupport.server().rootUrl();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(root + "qiniu/seed/wy_sunset1.png", root + "qiniu/seed/wy_sunset2.png"));
        // Index 1 of the two URLs selects the second picture, so the label reads 2/2 and
        // getCurrentImage returns the second URL.
        PicBrowserActivity.toArticlePicActivity(caller(), urls, 1);            // as a post's picture opens it
        PicBrowserActivity browser = (PicBrowserActivity) TestSupport.startNext();
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.tvPicIndex)).getText().toString());
        assertEquals(urls.get(1), browser.getCurrentImage());

        menu(browser, 1);                                                       // 收藏图片
        TestSupport.waitFor(() -> browser.getString(R.string.save_pic_ok).equals(ShadowToast.getTextOfLatestToast()));
        // Asks the server directly, as user 1, for page 1 of which=1. This confirms the favourite
        // was stored and not just toasted.
        assertTrue(TestSupport.post(1, "old/p/getMyPicList", TestSupport.form(1, "which", "1", "page", "1")).contains("wy_sunset2"));
        menu(browser, 0);                                                       // 保存图片
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("成功保存到"));
        assertTrue(browser.getDownFile().length() > 0);
        menu(browser, 2);                                                       // 设为壁纸
        TestSupport.waitFor(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The shadow named in @Config exposes the bytes handed to the wallpaper call, and any
        // length above zero shows the set-wallpaper path ran.
        assertTrue(HostWallpaper.wallpaper.length > 0);
    }

    @Test
    public void theGridsShowTheServersPicturesAndOpenOne() {
        TestSupport.loginAs(1);
        WallPaperActivity.toWallPaperActivity(caller());
        Activity wall = TestSupport.startNext();
        // More than one cell is needed because cell 1 is tapped next.
        TestSupport.waitFor(() -> items(wall) > 1);
        grid(wall.getWindow().getDecorView()).getChildAt(1).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(2, opened.getIntExtra("TYPE", 0));                        // wallpapers open as pictures to keep
        PicBrowserActivity browser = (PicBrowserActivity) TestSupport.startNext();
        // Only the part before the slash is compared, because the total depends on how many
        // wallpapers the server sent. Tapping cell 1 opens position 2.
        assertEquals(2, Integer.parseInt(((TextView) browser.findViewById(R.id.tvPicIndex)).getText().toString().split("/")[0]));

        QQAvatarActivity.toQQAvatarActivity(caller());
        Activity avatars = TestSupport.startNext();
        TestSupport.waitFor(() -> items(avatars) > 0);
        grid(avatars.getWindow().getDecorView()).getChildAt(0).performClick();
        // An avatar cell opens the browser with TYPE 1, where a wallpaper cell uses TYPE 2.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("TYPE", 0));

        // Stores the browsed picture as user 1's favourite directly through the server, so the
        // favourites grid should list it first.
        TestSupport.post(1, "old/p/savePic", TestSupport.form(1, "image", browser.getCurrentImage()));
        MinePicActivity.toMinePicActivity(caller());                            // one's favourite pictures
        Activity mine = TestSupport.startNext();
        TestSupport.waitFor(() -> items(mine) == 3);                            // the seed's two and this one, newest first
        grid(mine.getWindow().getDecorView()).getChildAt(0).performClick();
        PicBrowserActivity favourite = (PicBrowserActivity) TestSupport.startNext();
        assertEquals(browser.getCurrentImage(), favourite.getCurrentImage());

        // deleting the last picture removes its own cell
        grid(mine.getWindow().getDecorView()).getChildAt(2).performClick();
        // Writing the intent to a Parcel and reading it back means the browser gets its own copy
        // of the extras. Any change in the favourites grid must then come from the screen itself,
        // not from a list the two share.
        Parcel handedOver = Parcel.obtain();                                    // the extras as the system hands them over
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().writeToParcel(handedOver, 0);
        // The read position must be rewound to 0, or createFromParcel would start reading at the
        // end of the written data.
        handedOver.setDataPosition(0);
        PicBrowserActivity last = Robolectric.buildActivity(PicBrowserActivity.class,
                Intent.CREATOR.createFromParcel(handedOver)).setup().get();
        String deleted = last.getCurrentImage();
        menu(last, 1);                                                          // 删除图片
        // Waits for both the toast and the grid dropping from three cells to two.
        TestSupport.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && items(mine) == 2);
        grid(mine.getWindow().getDecorView()).getChildAt(1).performClick();
        // Opening the remaining cell 1 hands over the DATA list. No FavPic in it may still carry
        // the deleted image.
        for (Object left : (ArrayList<?>) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getSerializableExtra("DATA")) {
            assertNotEquals(deleted, ((FavPic) left).image);
        }
    }
}
