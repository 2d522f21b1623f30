/*
 * Opens the old comment screen with the extras aid and which both set to 1, and checks it against
 * the server's own comment list fetched with the same dataId and which. An empty send changes
 * nothing on the server, while a real one adds a row, reaches the server and leaves the input
 * empty.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.solradex.common.base.BaseCommonValue;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.article.CommentActivity;

/** An article's comments in the old comment screen, opened as RadioActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class UCommentTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static String serverList() {
        // Fetches page 1 of the comments for the same article the screen is opened with, so its
        // counts follow what the screen sends.
        return TestSupport.post(1, BaseCommonValue.ROOT_URL + "/old/getCommentList", "dataId=1&which=1&pageNo=1");
    }

    @Test
    public void theCommentsAreListedAndOneIsSentButNotAnEmptyOne() {
        UMineTest.oldLogin(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("aid", 1);
        intent.putExtra("which", 1);
        CommentActivity comments = TestSupport.start(CommentActivity.class, intent);
        ListView list = comments.findViewById(R.id.listView);
        // Splitting on the quoted key gives one piece more than the number of comments: two
        // comments give three pieces. Only the before and after counts are compared, so the extra
        // piece cancels out.
        int before = serverList().split("\"content\"").length;
        // The wait lets the screen's first load fill the adapter before its count is taken as the
        // base.
        TestSupport.settle(1000);
        int shown = list.getAdapter().getCount();

        // empty: refused, nothing sent
        comments.findViewById(R.id.iv_send).performClick();
        TestSupport.settle(500);
        assertEquals(before, serverList().split("\"content\"").length);

        ((EditText) comments.findViewById(R.id.et_comment)).setText("旧版评论一条");
        comments.findViewById(R.id.iv_send).performClick();
        // One more adapter item than the base means the sent comment was added to the shown list.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == shown + 1);
        assertTrue(UCategoryTest.rows(list).toString(), UCategoryTest.rows(list).contains("旧版评论一条"));
        assertTrue(serverList().contains("旧版评论一条"));
        assertFalse(((EditText) comments.findViewById(R.id.et_comment)).getText().length() > 0);
    }
}
