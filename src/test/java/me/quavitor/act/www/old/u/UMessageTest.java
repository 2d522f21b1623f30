/*
 * Logs user 1 in and opens the old message list. It follows the first row, the recent chats, into
 * the comment list, where the order and filtering of the comments are checked, and then follows a
 * comment row into the post it belongs to. ChatListActivity is also started, to check that it
 * stays open.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import UmModel.Weiyu;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.im.CMListActivity;
import me.quavitor.act.www.im.ChatListActivity;
import me.quavitor.act.www.im.MessageListActivity;
import me.quavitor.act.www.weiyu.WeeYuuInfoActivity;

/** The old 消息 screen shows the recent chats and opens the comments others left on one's posts; a row opens the post. */
@RunWith(RobolectricTestRunner.class)
public class UMessageTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void theCommentsOnMyPostsComeFromTheServerAndARowOpensThePost() {
        UMineTest.oldLogin(1);
        MessageListActivity messages = TestSupport.start(MessageListActivity.class, null);
        ListView heads = messages.findViewById(R.id.listView);
        // the recent chats load with the screen: the last message with user 3
        TestSupport.waitFor(() -> UCategoryTest.rows(heads).contains("周末要不要一起去西湖走走？"));
        // The first row is the one that leads to CMListActivity.
        heads.performItemClick(heads.getChildAt(0), 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(CMListActivity.class.getName(), next.getComponent().getClassName());

        CMListActivity comments = (CMListActivity) TestSupport.startNext();
        ListView list = comments.findViewById(R.id.listView);
        // others' comments on 1's posts (the sunset and the lake), newest first; not 1's own replies
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        List<String> rows = UCategoryTest.rows(list);
        // indexOf gives -1 for a missing row. Requiring the newest comment at 0 or above, with
        // each older one further down, makes all three present: indices 0, 1, 2 pass, while a
        // missing middle row gives -1 and fails.
        assertTrue(rows.toString(), rows.indexOf("羡慕，下次一起去。") < rows.indexOf("在哪儿拍的呀？")
                && rows.indexOf("在哪儿拍的呀？") < rows.indexOf("好美的晚霞！") && rows.indexOf("羡慕，下次一起去。") >= 0);
        assertTrue(rows.toString(), !rows.contains("公司楼下的天桥上～"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        // getNextStartedActivity, unlike the peek used above, takes the intent off the queue.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeeYuuInfoActivity.class.getName(), open.getComponent().getClassName());
        // The post arrives as the Serializable extra "weeyuu"; its content identifies the lake
        // post.
        Weiyu post = (Weiyu) open.getSerializableExtra("weeyuu");
        assertEquals("在西湖边坐了一下午，看船来船往，什么都没想。", post.getContent());

        ChatListActivity chats = TestSupport.start(ChatListActivity.class, null);
        assertTrue(!chats.isFinishing());
    }
}
