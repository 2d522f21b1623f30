/*
 * Hosts WeiyuInfoFragment in a bare AppCompatActivity to test the comments on user 1's newest
 * post. A comment from user 3 is seeded through the old endpoint first, so there is another user's
 * comment to reply to. The test then sends its own comment, replies to user 3, likes the post and
 * deletes its own comment through the long-press dialog. Each step is checked against comments or
 * post on the server. The same container is then reused for a fragment given only a post id. Row 0
 * of the list is the post itself, and the comments follow it.
 */
package me.quavitor.act.www.old.p4;

import static me.quavitor.act.www.TestSupport.loginAs;
import static me.quavitor.act.www.TestSupport.texts;
import static me.quavitor.act.www.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import UmModel.ToCommentBean;
import UmModel.Weiyu;
import me.quavitor.act.www.R;
import me.quavitor.act.www.fragment.WeiyuInfoFragment;

/** A post with its comments in a plain host: comment, reply, like, delete one's own; a post opened by id. */
@RunWith(RobolectricTestRunner.class)
public class WeiyuInfoTest extends ScreenTest {

    private static JsonArray comments(int wid) {
        return new JsonParser().parse(old(1, "getWyCommentList", "wid=" + wid)).getAsJsonObject().getAsJsonArray("data");
    }

    private static JsonObject post(int wid) {
        return new JsonParser().parse(old(1, "getOneWy", "id=" + wid)).getAsJsonObject().getAsJsonObject("data");
    }

    /** The list row showing this text. */
    private static int row(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (texts(lv.getAdapter().getView(i, null, lv)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void send(AppCompatActivity host, String text) {
        ((TextView) host.findViewById(R.id.et_comment)).setText(text);
        // The toast is reset before sending, so a success toast from an earlier send cannot
        // satisfy the wait.
        org.robolectric.shadows.ShadowToast.reset();
        host.findViewById(R.id.tv_send).performClick();
        toast("评论成功!");
    }

    @Test
    public void commentReplyLikeAndDeleteOnesOwn() {
        loginAs(1);
        JsonObject mine = new JsonParser().parse(old(1, "getUserWyList", "userId=1")).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        int wid = mine.get("id").getAsInt();
        // Seeds, as user 3, a comment addressed to user 1 on user 1's newest post.
        old(3, "addWyComment", "dataId=" + wid + "&toId=1&toName=&content=" + "路过看看");
        Weiyu weiyu = new Gson().fromJson(mine, Weiyu.class);
        weiyu.type = mine.get("image").getAsString().isEmpty() ? 1 : 2;   // as the lists give it

        AppCompatActivity host = open(AppCompatActivity.class, null);
        FrameLayout box = new FrameLayout(host);
        // The container needs an id for the fragment transaction, and commitNow runs it at once so
        // that the list exists on the next line.
        box.setId(R.id.container);
        host.setContentView(box);
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, WeiyuInfoFragment.newInstance(weiyu, new ToCommentBean(), 0, -1)).commitNow();
        ListView lv = host.findViewById(R.id.listView);
        // The row index must be above 0 because position 0 holds the post, not a comment.
        waitFor(() -> lv.getAdapter() != null && row(lv, "路过看看") > 0);

        send(host, "谢谢来看");
        // The count is taken after user 1's own comment, so only the reply should add to it.
        int before = comments(wid).size();
        // a reply to the other's comment
        int theirs = row(lv, "路过看看");
        // Clicking another user's comment opens the reply header, and the next send goes to that
        // comment's author.
        lv.performItemClick(null, theirs, theirs);
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_feed_editertitle).getVisibility());
        send(host, "欢迎再来");
        JsonArray all = comments(wid);
        assertEquals(before + 1, all.size());
        JsonObject reply = all.get(all.size() - 1).getAsJsonObject();
        // The newest comment is the reply, and it is addressed to user 3, the author of the seeded
        // comment.
        assertEquals(3, reply.get("toId").getAsInt());

        // like
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnFeedLike).performClick();
        // Liking is checked on the server through the post's "dinged" flag.
        waitFor(() -> post(wid).get("dinged").getAsInt() == 1);

        // delete one's own comment
        int own = row(lv, "谢谢来看");
        // The long-click listener is called directly on the row of user 1's own comment, and that
        // opens the dialog offering 删除.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, own, own);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        toast("删除成功!");
        assertEquals(before, comments(wid).size());
        // The deleted comment is gone from the server's count and from the list.
        assertTrue(row(lv, "谢谢来看") < 0);

        // a text post opened by its id alone is loaded and shown as a post, with its like button
        Weiyu byId = new Weiyu();
        // Looks for user 3's post by the start of its text; if several match the last one wins,
        // and if none does the id keeps its default.
        for (com.google.gson.JsonElement p : new JsonParser().parse(old(1, "getUserWyList", "userId=3")).getAsJsonObject().getAsJsonArray("data")) {
            if (p.getAsJsonObject().get("content").getAsString().startsWith("今天的风很温柔")) {
                byId.id = p.getAsJsonObject().get("id").getAsInt();
            }
        }
        // Replacing the fragment in the same container gives a fragment that knows only the id, so
        // it has to load the post itself.
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, WeiyuInfoFragment.newInstance(byId, new ToCommentBean(), 0, -1)).commitNow();
        ListView shown = host.findViewById(R.id.listView);
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() > 0);
        View post = shown.getAdapter().getView(0, null, shown);
        assertTrue(texts(post).contains("今天的风很温柔，适合把烦恼都晾出去。"));
        assertNotNull(post.findViewById(R.id.btnFeedLike));
        // user 1's menu on another's text post: a post without a picture sets no logo
        post.findViewById(R.id.btnFeedMore).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设为LOGO");
    }
}
