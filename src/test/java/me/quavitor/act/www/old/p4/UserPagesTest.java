/*
 * Covers the old user pages, with user 1 viewing user 4. The test opens user 4's post list from
 * user 4's first post, checks the follow flag on the server as it is toggled twice, and comments
 * on a row through CommentDialog. It then opens the poster's details. posts and followed read the
 * old endpoints, so each action is checked against the server and not only on screen. The list has
 * one row ahead of the posts, so post i is at adapter position i + 1.
 */
package me.quavitor.act.www.old.p4;

import static me.quavitor.act.www.TestSupport.loginAs;
import static me.quavitor.act.www.TestSupport.texts;
import static me.quavitor.act.www.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import UmModel.Weiyu;
import me.quavitor.act.www.R;
import me.quavitor.act.www.mine.UserDetailActivity;
import me.quavitor.act.www.mine.UserWeiyuListActivity;

/** A user's posts opened from a post (follow, unfollow, comment), and the user's details. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest extends ScreenTest {

    /**
     * A user's posts as the given viewer sees them, taken from the "data" array of getUserWyList.
     */
    private static JsonArray posts(int viewer, int uid) {
        return new JsonParser().parse(old(viewer, "getUserWyList", "userId=" + uid)).getAsJsonObject().getAsJsonArray("data");
    }

    /**
     * The "followed" value of the target user, as seen by the viewer.
     */
    private static int followed(int viewer, int uid) {
        return new JsonParser().parse(old(viewer, "getUserInfo", "userId=" + uid)).getAsJsonObject()
                .getAsJsonObject("data").get("followed").getAsInt();
    }

    @Test
    public void aUsersPostsFromAPostFollowCommentAndTheirDetails() {
        loginAs(1);
        JsonArray theirs = posts(1, 4);
        Weiyu post = new Gson().fromJson(theirs.get(0), Weiyu.class);
        UserWeiyuListActivity.toUserWeiyuListActivity(host(), post, 3);
        Activity list = next();
        ListView lv = list.findViewById(R.id.listView);
        // The list must hold at least one row more than the server's posts. For example, with 2
        // posts the last one is at position 2, which is the position the next check builds.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= theirs.size() + 1);
        String second = theirs.get(theirs.size() - 1).getAsJsonObject().get("content").getAsString();
        assertTrue(texts(lv.getAdapter().getView(theirs.size(), null, lv)).contains(second));

        // follow and unfollow
        int before = followed(1, 4);
        TextView follow = list.findViewById(R.id.tvFollow);
        list.findViewById(R.id.llFollow).performClick();
        waitFor(() -> followed(1, 4) != before);
        waitFor(() -> follow.getText().toString().equals(before == 0 ? "已关注" : "未关注"));
        list.findViewById(R.id.llFollow).performClick();
        // A second tap restores the server's original follow state.
        waitFor(() -> followed(1, 4) == before);

        // a comment on the second row through the current CommentDialog
        int comments = theirs.get(0).getAsJsonObject().get("commentcount").getAsInt();
        // Position 1 is the first post, theirs.get(0), so its comment count is the one expected to
        // rise.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.btnFeedComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof me.quavitor.act.www.dialog.CommentDialog);
        ((EditText) dialog.findViewById(R.id.etContent)).setText("写得真好");
        dialog.findViewById(R.id.tvSend).performClick();
        // The comment counts as saved once its success toast appears, and only then is the
        // server's count read.
        toast("评论成功!");
        assertEquals(comments + 1, posts(1, 4).get(0).getAsJsonObject().get("commentcount").getAsInt());

        // the poster's details
        list.findViewById(R.id.tvUserInfo).performClick();
        Activity detail = next();
        assertTrue(detail instanceof UserDetailActivity);
        ListView rows = detail.findViewById(R.id.listView);
        String name = new JsonParser().parse(old(1, "getUserInfo", "userId=4")).getAsJsonObject()
                .getAsJsonObject("data").get("userName").getAsString();
        // Row 0 of the details list is expected to carry the user's name from the server, along
        // with the 昵称 label.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0
                && texts(rows.getAdapter().getView(0, null, rows)).contains(name));
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("昵称"));
    }
}
