/*
 * Drives the old 微语 screens as user 1 in one ordered run: the music channel list, a post's page
 * and the user's own list. Posts are liked, played, reported, commented and published with a
 * device photo, then deleted. Rows are found by their text, and each change is awaited until the
 * list or the server's old/ answers show it. The channel activity stays open throughout, so its
 * list is checked again after publishing from the user's own list.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;


import me.quavitor.act.www.R;
import me.quavitor.act.www.DeviceImages;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.weiyu.MyWeiYuActivity;
import me.quavitor.act.www.weiyu.PhotoSelectActivity;
import me.quavitor.act.www.weiyu.PubWeiyuActivity;
import me.quavitor.act.www.weiyu.WeeYuuInfoActivity;
import me.quavitor.act.www.weiyu.WeiYuActivity;
import umservice.MusicPlayerService;

/** The old post lists, a post's page with its comments, and a post published with a picture. */
@RunWith(RobolectricTestRunner.class)
public class UWeiyuTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** The list's row (laid out) whose texts hold text. */
    private static android.view.View row(ListView list, String text) {
        // Called first so the list's children are laid out before they are read; its result is not
        // used here.
        UCategoryTest.rows(list);
        // Only children currently laid out are searched, so a row off screen is reported the same
        // as a missing one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Null serves both ways: waiting for a row to appear and waiting for it to go.
        return null;
    }

    private static String wy(int id) {
        return TestSupport.post(1, "old/getOneWy", "uid=1&dataId=" + id);
    }

    @Test
    public void postsAreListedLikedReportedCommentedPublishedAndDeleted() throws Exception {
        UMineTest.oldLogin(1);
        // the music channel, as 我的 opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiYuActivity.class);
        intent.putExtra("which", 1);
        // setup() runs create, start and resume, so the list starts loading.
        ActivityController<WeiYuActivity> open = Robolectric.buildActivity(WeiYuActivity.class, intent).setup();
        WeiYuActivity channel = open.get();
        ListView list = channel.findViewById(R.id.listView);
        // Both rows must be present first because every later step finds them by text.
        TestSupport.waitFor(() -> row(list, "一杯咖啡") != null && row(list, "耳机里的雨声") != null);

        // liked, its music played, another's post reported
        row(list, "耳机里的雨声").findViewById(R.id.ivDing).performClick();
        // tvHot is checked for null before its text is read, then polled until the like count
        // reads 1.
        TestSupport.waitFor(() -> row(list, "耳机里的雨声").findViewById(R.id.tvHot) != null
                && "1".equals(((android.widget.TextView) row(list, "耳机里的雨声").findViewById(R.id.tvHot)).getText().toString()));
        row(list, "耳机里的雨声").findViewById(R.id.ivPlay).performClick();
        Intent played;
        // Other services may be started first, so started intents are taken in order until one
        // names MusicPlayerService.
        do {
            played = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MusicPlayerService.class.getName().equals(played.getComponent().getClassName()));
        assertTrue(played.getStringExtra("musicPath").endsWith(".mp3"));
        row(list, "耳机里的雨声").findViewById(R.id.ivMore).performClick();
        PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        // On another user's post the first menu item is 举报; on the user's own post it is 删除.
        assertEquals("举报", more.getMenu().getItem(0).getTitle().toString());
        // The menu's listener is called directly with the item, as a tap on it would.
        shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().getItem(0));
        // A reported post is removed from the channel list.
        TestSupport.waitFor(() -> row(list, "耳机里的雨声") == null);

        // a row: the post's page with its comments, one sent
        list.performItemClick(row(list, "一杯咖啡"), list.getPositionForView(row(list, "一杯咖啡")), 0);
        // startNext returns the activity that the item click started.
        WeeYuuInfoActivity info = (WeeYuuInfoActivity) TestSupport.startNext();
        ((EditText) info.findViewById(R.id.et_comment)).setText("旧版微语评论");
        info.findViewById(R.id.iv_send).performClick();
        ListView comments = info.findViewById(R.id.listView);
        TestSupport.waitFor(() -> UCategoryTest.rows(comments).contains("旧版微语评论"));
        // and deleted again from its row
        comments.performItemClick(row(comments, "旧版微语评论"), comments.getPositionForView(row(comments, "旧版微语评论")), 0);
        ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0).performClick();
        // Tapping the comment's row opens a popup; its first child deletes the comment, and the
        // list is polled until the text is gone.
        TestSupport.waitFor(() -> !UCategoryTest.rows(comments).contains("旧版微语评论"));

        // mine: a post with a picture from the device, published, then deleted
        DeviceImages.photo("DCIM/Camera/u_wy.jpg", 100);
        // A null intent opens the logged-in user's own list.
        MyWeiYuActivity mine = TestSupport.start(MyWeiYuActivity.class, null);
        ListView mineList = mine.findViewById(R.id.listView);
        TestSupport.waitFor(() -> row(mineList, "一杯咖啡") != null);
        mine.findViewById(R.id.fab).performClick();
        PubWeiyuActivity pub = (PubWeiyuActivity) TestSupport.startNext();
        pub.findViewById(R.id.ll_add_pic).performClick();
        PhotoSelectActivity photos = (PhotoSelectActivity) TestSupport.startNext();
        GridView grid = photos.findViewById(R.id.id_gridView);
        // The one photo put on the device is the only grid entry the picker finds.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1);
        // getView builds a fresh cell for position 0, and clicking it selects the photo.
        grid.getAdapter().getView(0, null, grid).performClick();
        shadowOf(photos).clickMenuItem(R.id.menu_send);
        // Sending from the picker finishes it and returns the choice to the publish screen.
        assertTrue(photos.isFinishing());
        assertEquals(2, ((GridView) pub.findViewById(R.id.gridView)).getAdapter().getCount());
        ((EditText) pub.findViewById(R.id.input_content)).setText("旧版带图的微语");
        shadowOf(pub).clickMenuItem(R.id.menu_send);
        assertTrue(pub.isFinishing());
        // The row counts as done only once its llBottom bar is visible.
        TestSupport.waitFor(() -> row(mineList, "旧版带图的微语") != null
                && row(mineList, "旧版带图的微语").findViewById(R.id.llBottom).getVisibility() == android.view.View.VISIBLE);
        String answer = TestSupport.post(1, "old/getUserWeiyuList", "uid=1&userId=1&id=0");
        // The server's list must hold the new text and a /qiniu/ path for the picture.
        assertTrue(answer, answer.contains("旧版带图的微语") && answer.contains("/qiniu/"));
        // the channel shows it too
        assertTrue(row(list, "旧版带图的微语") != null);
        // the channel stays open: the delete is mine's own

        row(mineList, "旧版带图的微语").findViewById(R.id.ivMore).performClick();
        PopupMenu own = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("删除", own.getMenu().getItem(0).getTitle().toString());
        shadowOf(own).getOnMenuItemClickListener().onMenuItemClick(own.getMenu().getItem(0));
        TestSupport.waitFor(() -> row(mineList, "旧版带图的微语") == null);
        // The server's answer confirms the delete, not just the list on screen.
        assertFalse(TestSupport.post(1, "old/getUserWeiyuList", "uid=1&userId=1&id=0").contains("旧版带图的微语"));
    }
}
