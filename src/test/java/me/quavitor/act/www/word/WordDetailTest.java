/*
 * Opens the detail screen for word 1, whose author is uid 2, and works on the adapter's live data
 * list: row 0 is the word and the rows after it are comments, cast to WordComment. open sets the
 * activity, list and rows fields; setUp calls it, and a test calls it again after switching user.
 * Actions are done by clicking rows and dialog items, and results are read back from that same
 * list, the toasts, or the lists of other screens. row, pick and layout force a layout pass so
 * that view holders exist before they are looked up.
 */
package me.quavitor.act.www.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.dialog.ListViewDialog;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.model.WordComment;
import me.quavitor.act.www.ui.user.FavWordActivity;
import me.quavitor.act.www.ui.user.ReadWordActivity;
import me.quavitor.act.www.ui.word.WordDetailActivity;

/** The word detail screen of word 1 (by uid 2, two comments), user 1 logged in. */
@RunWith(RobolectricTestRunner.class)
public class WordDetailTest {

    private WordDetailActivity activity;
    private RecyclerView list;
    /**
     * All three are replaced each time open runs; rows is the adapter's own list, so waits on its
     * size see comments being added and removed.
     */
    private List<WordBean> rows;

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loginAs(1);
        open();
    }

    private void open() {
        WordBean word = new WordBean();
        word.id = 1;
        word.uid = 2;
        activity = TestSupport.start(WordDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordDetailActivity.class).putExtra("data", word));
        list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<WordBean, ?> adapter = (BaseQuickAdapter<WordBean, ?>) list.getAdapter();
        rows = adapter.getData();
        // Three rows means the word plus its two comments; the content check waits for the word's
        // own data, since the WordBean passed in carries only id and uid.
        TestSupport.waitFor(() -> rows.size() == 3 && rows.get(0).content != null);
    }

    @Test
    public void commentReplyAndDeleteOnesOwnComment() {
        assertEquals("床前明月光，疑是地上霜。举头望明月，低头思故乡。", rows.get(0).content);
        // A new comment is inserted at index 1, right under the word, which pushes the existing
        // comments down.
        send("好诗");
        TestSupport.waitFor(() -> rows.size() == 4);
        assertEquals("好诗", rows.get(1).content);

        // Reply to the newest seed comment (by uid 4) from its row.
        WordComment answered = (WordComment) rows.get(2);
        // The reply button sets the input hint to start with 回复, and the next send goes out as a
        // reply to that comment.
        row(2).findViewById(R.id.reply).performClick();
        TestSupport.settle(100);
        assertTrue(((EditText) activity.findViewById(R.id.etContent)).getHint().toString().startsWith("回复 "));
        send("同感");
        TestSupport.waitFor(() -> rows.size() == 5);
        // The reply stores the answered comment's uid as toId and its id as commentId.
        assertEquals(answered.uid, ((WordComment) rows.get(1)).toId);
        assertEquals(answered.id, ((WordComment) rows.get(1)).commentId);

        // One's own comment: the row menu offers delete.
        row(2).performClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除评论", menu.getItems().get(2).toString());
        pick(menu, 2);
        TestSupport.waitFor(() -> rows.size() == 4);
        assertEquals("同感", rows.get(1).content);

        // Empty input is refused with a toast and no request, so there is nothing to wait for.
        send("");
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWordsOwnerReportsAnothersCommentWithoutDeletingIt() {
        // As user 2, the word's author, row 2 is someone else's comment, and its menu offers 举报评论
        // instead of delete.
        TestSupport.loginAs(2);
        open();
        row(2).performClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("举报评论", menu.getItems().get(2).toString());
        pick(menu, 2);
        // Reporting only shows a toast; the settle gives it time, and the three rows stay.
        TestSupport.settle(500);
        assertEquals("举报功能开发中...", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows.size());
    }

    @Test
    public void likeZanAddToANewAlbumAndTheReadRecord() {
        // rlLike on the word row and rlZan on the first comment row; each wait checks that the
        // flag in the model flipped to 1.
        row(0).findViewById(R.id.rlLike).performClick();
        TestSupport.waitFor(() -> rows.get(0).liked == 1);
        row(1).findViewById(R.id.rlZan).performClick();
        TestSupport.waitFor(() -> ((WordComment) rows.get(1)).zaned == 1);

        row(0).findViewById(R.id.ivMore).performClick();
        MaterialDialog more = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("举报句子", more.getItems().get(2).toString());
        // Item 1 of the word's more menu opens a ListViewDialog of albums.
        pick(more, 1);
        ListViewDialog albums = (ListViewDialog) ShadowDialog.getLatestDialog();
        RecyclerView albumRows = find(albums.getDialogView(), RecyclerView.class);
        layout(albumRows);
        // Clicking rlMain at position 0 of that list leads to the name dialog used next, and its
        // positive button creates the album and adds the word.
        albumRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlMain).performClick();
        MaterialDialog create = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.getCustomView().findViewById(R.id.etAblumName)).setText("夜读");
        create.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> "已加入句集".equals(ShadowToast.getTextOfLatestToast()));

        // The read record and the like went to the server: word 1 heads the read and liked lists.
        assertEquals(1, ((WordBean) rowsOf(ReadWordActivity.class).get(0)).id);
        assertEquals(1, ((WordBean) rowsOf(FavWordActivity.class).get(0)).id);
    }

    @Test
    public void aDeletedWordShowsTheServersMessage() {
        WordBean gone = new WordBean();
        gone.id = 999;
        TestSupport.start(WordDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordDetailActivity.class).putExtra("data", gone));
        // Word 999 does not exist, and the screen shows the server's message as a toast.
        TestSupport.waitFor(() -> "句子不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the text and taps send; the callers wait on the row count or the toast themselves.
     */
    private void send(String text) {
        ((EditText) activity.findViewById(R.id.etContent)).setText(text);
        activity.findViewById(R.id.tvSend).performClick();
    }

    private View row(int position) {
        // Scrolling first brings the position into the laid-out range, so the lookup after layout
        // finds a bound holder.
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View view) {
        TestSupport.settle(100);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static void pick(MaterialDialog dialog, int index) {
        // Lays the dialog's item list out so the holder at index exists, clicks it, then settles
        // so the action can start.
        RecyclerView items = dialog.getRecyclerView();
        layout(items);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
        TestSupport.settle(100);
    }

    /**
     * Depth-first search for the first view of the given type, or null if there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static List<?> rowsOf(Class<? extends android.app.Activity> type) {
        android.app.Activity screen = TestSupport.start(type, null);
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>)
                ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter();
        // Waits for any row rather than a count, since the callers only read the head row.
        TestSupport.waitFor(() -> adapter.getData().size() > 0);
        return adapter.getData();
    }
}
