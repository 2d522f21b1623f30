/*
 * Tests of user 1's comment, like and system notice screens against the server. call acts as
 * another user's device and is used to seed or change server data; the screens are then started
 * and rowsOf waits for rows that really come from the server. Tapping a comment or like row starts
 * WeiyuInfoActivity with the post id in the "ID" extra, and the second test deletes that post
 * before the screen opens.
 */
package me.quavitor.act.www.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solradex.common.base.BaseCommonValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.ui.user.MsgCommentActivity;
import me.quavitor.act.www.ui.user.MsgFavActivity;
import me.quavitor.act.www.ui.user.MsgNoticeActivity;
import me.quavitor.act.www.ui.weiyu.WeiyuInfoActivity;

/**
 * Comment, like and system notices of the logged-in user, from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgNoticesTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loginAs(1);
    }

    /** What another user's device sends: one call to the server as that user. */
    static JsonObject call(int uid, String path, String... form) {
        // The form is built by TestSupport.form for the given uid and posted as that user; callers
        // read "code" (200 for success) or "data" from the parsed object.
        return new JsonParser().parse(TestSupport.post(uid, path, TestSupport.form(uid, form))).getAsJsonObject();
    }

    private static RecyclerView rowsOf(android.app.Activity a) {
        final RecyclerView list = a.findViewById(R.id.recyclerview);
        // The empty view is a row too: wait for the server's rows.
        TestSupport.waitFor(() -> !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()
                && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void commentsAndLikesOnMyPostsOpenThePostAndNoticesList() throws Exception {
        // User 1's own post, from user 1's comment list; then user 3 comments on it and user 4 likes it.
        JsonArray mine = call(1, "user/getMsgCommentList", "page", "1").getAsJsonArray("data");
        // The post id is read from the first entry of user 1's comment list, so the seed data must
        // already hold one comment on a post of user 1.
        int post = mine.get(0).getAsJsonObject().get("dataId").getAsInt();
        assertEquals(200, call(3, "user/addComment", "comment",
                "{\"dataId\":" + post + ",\"content\":\"我做的评论\"}").get("code").getAsInt());
        // User 4 likes the post with status "0"; only the returned code is checked.
        assertEquals(200, call(4, "user/zanWeiyu", "dataId", "" + post, "status", "0").get("code").getAsInt());

        MsgCommentActivity comments = TestSupport.start(MsgCommentActivity.class, null);
        RecyclerView list = rowsOf(comments);
        // The comment just made is at row 0, so the list is newest first.
        assertTrue(TestSupport.texts(list.getChildAt(0)).toString(),
                TestSupport.texts(list.getChildAt(0)).contains("我做的评论"));
        list.getChildAt(0).findViewById(R.id.rlMain).performClick();
        // A click in Robolectric only records the start; getNextStartedActivity takes that intent
        // so its target and extras can be checked.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeiyuInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(post, open.getIntExtra("ID", 0));

        MsgFavActivity likes = TestSupport.start(MsgFavActivity.class, null);
        list = rowsOf(likes);
        // The row reads name, action, then relative time; "刚刚" is shown because the like was made
        // moments before.
        assertEquals("[南山南, 赞了你的句子, 刚刚]", TestSupport.texts(list.getChildAt(0)).toString()); // user 4, just now
        list.getChildAt(0).findViewById(R.id.rlMain).performClick();
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeiyuInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(post, open.getIntExtra("ID", 0));

        MsgNoticeActivity notices = TestSupport.start(MsgNoticeActivity.class, null);
        list = rowsOf(notices);
        // The adapter count is used because rows that are not laid out would not be counted as
        // children.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(TestSupport.texts(list.getChildAt(0)).toString(),
                TestSupport.texts(list.getChildAt(0)).contains("社区公约"));
    }

    @Test
    public void aPostDeletedSinceItsCommentArrivedOpensToTheServersAnswer() {
        MsgCommentActivity comments = TestSupport.start(MsgCommentActivity.class, null);
        RecyclerView list = rowsOf(comments);
        list.getChildAt(0).findViewById(R.id.rlMain).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the post is deleted on another device before the screen opens; only its id is passed
        assertEquals(200, call(1, "user/delWeiyu", "id", "" + open.getIntExtra("ID", 0)).get("code").getAsInt());
        WeiyuInfoActivity info = TestSupport.start(WeiyuInfoActivity.class, open);
        // Waiting 1000 ms covers the 500 ms delay, so the answer to the read-count request has
        // arrived by the time the toast is checked.
        TestSupport.settle(1000);   // the read count goes out 500 ms after opening
        assertEquals("该微语不存在或已删除", ShadowToast.getTextOfLatestToast());
        // The screen shows the toast but stays open.
        assertFalse(info.isFinishing());
    }
}
