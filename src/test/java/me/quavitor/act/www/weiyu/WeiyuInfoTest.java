/*
 * Covers WeiyuInfoActivity: opening it from the recommended list, showing and paging comments,
 * comments and replies, deletion, likes and the more-options menu. setUp logs in uid 1 and saves
 * the profile with a user name. Most tests enter through openFromTab, poll the screen's ListView
 * through rows() or list(), and then confirm the server's state with StandInCalls as uid 1. Item 0
 * of that list is the post with its read, comment and like counts, and the comment rows follow it.
 */
package me.quavitor.act.www.weiyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.model.ToCommentBean;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.fragment.WeiyuListFragment;
import me.quavitor.act.www.ui.weiyu.WeiyuInfoActivity;

/**
 * A post's detail screen, opened from a row of the recommended list: comments, a new comment, a reply,
 * likes, the read count and the more-options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiyuInfoTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // the profile a login keeps on the device
        UserInfo me = TestSupport.loginAs(1);
        me.userName = "林间小路";
        UserInfoDataManager.saveUserInfo(me);
    }

    /** Opens the tab, clicks the recommended row whose text holds `content`, answers the detail screen. */
    private WeiyuInfoActivity openFromTab(String content) {
        HomePageActivity home = TestSupport.start(HomePageActivity.class, null);
        home.findViewById(R.id.llWeiyu).performClick();
        final List<ListView> lists = new ArrayList<>();
        // Waits until both WeiyuListFragment views exist and the first holds more than one item.
        TestSupport.waitFor(() -> {
            lists.clear();
            for (Fragment f : TestSupport.fragments(home)) {
                if (f instanceof WeiyuListFragment && f.getView() != null) {
                    lists.add((ListView) f.getView().findViewById(R.id.listView));
                }
            }
            return lists.size() == 2 && lists.get(0).getCount() > 1;
        });
        ListView recommended = lists.get(0);
        // Builds rows from the adapter instead of the screen, so matching needs no scrolling. The
        // last item (count − 1) is never checked. The matching row's mainLayout click starts the
        // detail screen, which TestSupport.startNext opens.
        for (int i = 0; i < recommended.getCount() - 1; i++) {
            View row = recommended.getAdapter().getView(i, null, recommended);
            if (TestSupport.texts(row).contains(content)) {
                row.findViewById(R.id.mainLayout).performClick();
                WeiyuInfoActivity info = (WeiyuInfoActivity) TestSupport.startNext();
                return info;
            }
        }
        throw new AssertionError("no row " + content);
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.listView);
    }

    private static List<String> rows(Activity screen) {
        ListView list = list(screen);
        List<String> rows = new ArrayList<>();
        // Renders every item except the footers. Four rows therefore mean the post plus three
        // comments.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(TestSupport.texts(list.getAdapter().getView(i, null, list)).toString());
        }
        return rows;
    }

    private static void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.etComment)).setText(text);
        screen.findViewById(R.id.tvSend).performClick();
    }

    @Test
    public void aRowOpensThePostWithItsCommentsCountsTheReadAndTakesANewComment() {
        final WeiyuInfoActivity info = openFromTab("下班路上的晚霞，紫色和橘色混在一起，像打翻的调色盘。");
        // Waits until the read count shows 95, meaning the read from this opening has been
        // counted. The server's getWeiyu result must report the same viewcount.
        TestSupport.waitFor(() -> rows(info).size() == 4 && rows(info).get(0).contains("95阅读"));
        List<String> rows = rows(info);
        assertTrue(rows.get(0), rows.get(0).contains("3评论, 3赞"));
        assertTrue(rows.get(1), rows.get(1).contains("好美的晚霞！"));
        assertTrue(rows.get(3), rows.get(3).contains("公司楼下的天桥上～"));
        assertTrue(StandInCalls.call(1, "getWeiyu", "id", "2").contains("\"viewcount\":95"));

        send(info, "谢谢大家");
        // A new comment adds a fifth row at the end and raises the post's comment count from 3 to
        // 4.
        TestSupport.waitFor(() -> rows(info).size() == 5);
        assertTrue(rows(info).get(4), rows(info).get(4).contains("谢谢大家"));
        assertTrue(rows(info).get(0), rows(info).get(0).contains("4评论"));
        assertTrue(StandInCalls.call(1, "getWyCommentList", "id", "2").contains("谢谢大家"));
    }

    @Test
    public void ownCommentIsDeletedFromItsRow() {
        final WeiyuInfoActivity info = openFromTab("下班路上的晚霞，紫色和橘色混在一起，像打翻的调色盘。");
        TestSupport.waitFor(() -> list(info).getCount() == 5);
        list(info).setSelection(3);
        TestSupport.settle(100);
        // Scrolls row 3 onto the screen and takes it by its child index. This row is uid 1's own
        // comment, so its dialog offers tvDel.
        View own = list(info).getChildAt(3 - list(info).getFirstVisiblePosition());
        assertTrue(TestSupport.texts(own).toString().contains("公司楼下的天桥上～"));
        own.findViewById(R.id.rlComment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDel).performClick();
        // Deleting must bring the list from five items to four and the count down to "2评论", and
        // the server must no longer list the comment.
        TestSupport.waitFor(() -> list(info).getCount() == 4);
        assertTrue(rows(info).get(0), rows(info).get(0).contains("2评论"));
        assertFalse(StandInCalls.call(1, "getWyCommentList", "id", "2").contains("公司楼下的天桥上～"));
    }

    @Test
    public void commentsComeAPageAtATime() {
        // Adds twenty comments by uid 3 to post 2 before the screen opens, so the comments have to
        // arrive in pages.
        for (int i = 1; i <= 20; i++) {
            StandInCalls.call(3, "user/addComment", "comment", "{\"dataId\":2,\"content\":\"评论" + i + "\"}");
        }
        final WeiyuInfoActivity info = openFromTab("下班路上的晚霞，紫色和橘色混在一起，像打翻的调色盘。");
        // The first load gives 22 items. Scrolling past row 19 must load the next page and bring
        // the count to 25, with "评论20" at row 23.
        TestSupport.waitFor(() -> list(info).getCount() == 22);
        list(info).setSelection(19);
        TestSupport.settle(100);
        list(info).scrollListBy(list(info).getHeight());
        TestSupport.waitFor(() -> list(info).getCount() == 25);
        assertTrue(rows(info).get(23), rows(info).get(23).contains("评论20"));
    }

    @Test
    public void aReplyFromTheMessagesGoesToTheCommenter() {
        // Starts the screen with ID 6 and a ToCommentBean as DATA, which opens it in reply mode.
        // The header must read "回复" followed by the commenter's name and text. The sent comment
        // must be stored with toId 3, and the header must be hidden afterwards.
        ToCommentBean to = new ToCommentBean();
        to.toId = 3;
        to.toName = "追风的少年";
        to.content = "羡慕，下次一起去。";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiyuInfoActivity.class);
        intent.putExtra("ID", 6);
        intent.putExtra("DATA", to);
        final WeiyuInfoActivity info = TestSupport.start(WeiyuInfoActivity.class, intent);
        assertEquals("回复追风的少年:羡慕，下次一起去。", ((TextView) info.findViewById(R.id.tv_feed_editertitle)).getText().toString());
        TestSupport.waitFor(() -> rows(info).size() == 2);
        send(info, "好呀");
        TestSupport.waitFor(() -> rows(info).size() == 3);
        assertTrue(rows(info).get(2), rows(info).get(2).contains("回复追风的少年: 好呀"));
        assertEquals(View.GONE, info.findViewById(R.id.layout_feed_editertitle).getVisibility());
        assertTrue(StandInCalls.call(1, "getWyCommentList", "id", "6").contains("\"toId\":3"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        final WeiyuInfoActivity info = openFromTab("在西湖边坐了一下午，看船来船往，什么都没想。");
        TestSupport.waitFor(() -> rows(info).size() == 2);
        // Text made only of spaces is treated as empty: the toast appears and the list keeps its
        // two rows.
        send(info, "  ");
        TestSupport.settle(300);
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(info).size());
    }

    @Test
    public void aCommentOnAPostDeletedMeanwhileShowsTheServersMessage() {
        final WeiyuInfoActivity info = openFromTab("在西湖边坐了一下午，看船来船往，什么都没想。");
        TestSupport.waitFor(() -> rows(info).size() == 2);
        // Deletes post 6 on the server after the screen has loaded it. The send must then show the
        // server's message, add no row and leave the typed text in the box.
        StandInCalls.call(1, "user/delWeiyu", "id", "6");
        send(info, "还在吗");
        TestSupport.waitFor(() -> "该微语不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows(info).size());
        assertEquals("还在吗", ((EditText) info.findViewById(R.id.etComment)).getText().toString());
    }

    @Test
    public void theLikeButtonLikesAndUnlikesThePost() {
        final WeiyuInfoActivity info = openFromTab("楼下的猫又胖了一圈。");
        // after the read has been counted, so that nothing else binds the row again
        TestSupport.waitFor(() -> list(info).getChildCount() > 0 && TestSupport.texts(list(info).getChildAt(0)).contains("317阅读"));
        final View post = list(info).getChildAt(0);
        post.findViewById(R.id.btnFeedLike).performClick();
        // Each tap toggles the like, so the server's zancount goes from 0 to 1 and back to 0. The
        // 500 ms settle must leave the button enabled again before the second tap.
        TestSupport.waitFor(() -> TestSupport.texts(post).contains("1赞"));
        assertTrue(StandInCalls.call(1, "getWeiyu", "id", "8").contains("\"zancount\":1"));
        TestSupport.settle(500);
        assertTrue("the button takes a second tap", post.findViewById(R.id.btnFeedLike).isEnabled());
        post.findViewById(R.id.btnFeedLike).performClick();
        TestSupport.waitFor(() -> !TestSupport.texts(post).contains("1赞"));
        assertTrue(StandInCalls.call(1, "getWeiyu", "id", "8").contains("\"zancount\":0"));
    }

    /** Picks the menu entry of the more-options dialog. */
    private static void choose(String entry) {
        // Takes the latest dialog and settles for 100 ms so its list has children. It then clicks
        // the first item whose texts include entry; a missing entry fails and lists the texts that
        // were found.
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        TestSupport.settle(100);
        RecyclerView items = menu.getRecyclerView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (TestSupport.texts(items.getChildAt(i)).contains(entry)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + entry + " in " + TestSupport.texts(items));
    }

    @Test
    public void theMoreMenuCopiesAndReportsAnothersPost() {
        final WeiyuInfoActivity info = openFromTab("楼下的猫又胖了一圈。");
        TestSupport.waitFor(() -> list(info).getChildCount() > 0);
        View post = list(info).getChildAt(0);
        post.findViewById(R.id.btnFeedMore).performClick();
        // "复制" must put the post text on the clipboard, and "举报" must end in the server's
        // thank-you toast.
        choose("复制");
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("楼下的猫又胖了一圈。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        post.findViewById(R.id.btnFeedMore).performClick();
        choose("举报");
        TestSupport.waitFor(() -> "已收到你的举报，非常感谢！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMoreMenuDeletesOnesOwnPostAndClosesTheScreen() {
        final WeiyuInfoActivity info = openFromTab("在西湖边坐了一下午，看船来船往，什么都没想。");
        TestSupport.waitFor(() -> list(info).getChildCount() > 0);
        list(info).getChildAt(0).findViewById(R.id.btnFeedMore).performClick();
        // On uid 1's own post, "删除" must close the screen and remove the post from page 1 of the
        // server's home list.
        choose("删除");
        TestSupport.waitFor(info::isFinishing);
        assertFalse(StandInCalls.call(1, "getHomeWeiyuList", "page", "1").contains("在西湖边坐了一下午"));
    }
}
