/*
 * Exercises the menus on a word's detail screen: copying and postcard as the word's own author,
 * deleting it, saving its picture, and blocking its author as user 2. Each test starts the detail
 * screen with a bare WordBean and waits until row 0 has content from the server. pick checks the
 * item count of the dialog just opened before clicking an item, so a wrong menu fails clearly. The
 * effect of a delete or block is then checked on a freshly started week-hot list.
 */
package me.quavitor.act.www.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.postcard.ui.PostCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.ui.word.WeekHotWordActivity;
import me.quavitor.act.www.ui.word.WordDetailActivity;

/** The word's menus and picture, user 1 logged in. */
@RunWith(RobolectricTestRunner.class)
public class WordMenusTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.loginAs(1);
    }

    @Test
    public void copyPostcardAndDeleteOnesOwnWord() {
        WordBean word = new WordBean();
        word.id = 4;
        word.uid = 1;
        WordDetailActivity detail = TestSupport.start(WordDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordDetailActivity.class).putExtra("data", word));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerview);
        final List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // The WordBean passed in has no content, so the wait is for the server's copy to fill row
        // 0.
        TestSupport.waitFor(() -> ((WordBean) rows.get(0)).content != null);

        // A long press on the content opens a one-item menu whose item 0 copies the text to the
        // clipboard.
        row(list).findViewById(R.id.tvContent).performLongClick();
        pick(1, 0);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明月松间照，清泉石上流。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(list).findViewById(R.id.ivMore).performClick();
        // The more menu of one's own word has three items: postcard at 0 and 删除句子 at 2.
        pick(3, 0);
        Intent postcard = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostCardActivity.class.getName(), postcard.getComponent().getClassName());
        assertEquals("明月松间照，清泉石上流。", postcard.getStringExtra("content"));

        row(list).findViewById(R.id.ivMore).performClick();
        assertEquals("删除句子", pick(3, 2));
        // Deleting ends the detail screen, so the test goes on only once it is finishing.
        TestSupport.waitFor(detail::isFinishing);
        WeekHotWordActivity hot = TestSupport.start(WeekHotWordActivity.class, null);
        final List<?> left = ((BaseQuickAdapter<?, ?>) ((RecyclerView) hot.findViewById(R.id.recyclerview)).getAdapter()).getData();
        // There are 12 week-hot words; without word 4 there are 11, and the loop checks none of
        // them has id 4.
        TestSupport.waitFor(() -> left.size() == 11);
        for (Object o : left) {
            assertTrue(((WordBean) o).id != 4);
        }
    }

    /** Word 3 (by uid 3) has a picture. */
    @Test
    public void theWordsPictureOpensLargeAndIsSavedOnALongPress() {
        WordBean word = new WordBean();
        word.id = 3;
        word.uid = 3;
        WordDetailActivity detail = TestSupport.start(WordDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordDetailActivity.class).putExtra("data", word));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerview);
        final List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        TestSupport.waitFor(() -> ((WordBean) rows.get(0)).content != null);

        row(list).findViewById(R.id.ivPic).performClick();
        // The large picture opens in a dialog; its decor view is laid out so the ImageView inside
        // can be found and long-pressed.
        View big = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        layout(big);
        find(big, android.widget.ImageView.class).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Nothing in the app opens pullBlackUser; it is called here as a screen would. */
    @Test
    public void theOfficialAccountBlocksAWordsAuthor() {
        // User 2 plays the account allowed to block; the detail screen is only a context for the
        // helper.
        TestSupport.loginAs(2);
        WordBean word = new WordBean();
        word.id = 3;
        word.uid = 3;
        WordDetailActivity detail = TestSupport.start(WordDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordDetailActivity.class).putExtra("data", word));
        new me.quavitor.act.www.helper.WordMoreHelper(detail, word).pullBlackUser();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(() -> "已拉黑该用户".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The blocked user's words are gone from the lists.
        WeekHotWordActivity hot = TestSupport.start(WeekHotWordActivity.class, null);
        final List<?> left = ((BaseQuickAdapter<?, ?>) ((RecyclerView) hot.findViewById(R.id.recyclerview)).getAdapter()).getData();
        // After the block, 9 of the 12 week-hot words are left, so the three removed were by uid
        // 3.
        TestSupport.waitFor(() -> left.size() == 9);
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

    /** Picks an item of the menu just opened (which has `count` items); returns its label. */
    private static String pick(int count, int index) {
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Checking the item count first makes a wrong menu fail here, not on a missing holder.
        assertEquals(count, menu.getItems().size());
        RecyclerView items = menu.getRecyclerView();
        layout(items);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
        TestSupport.settle(100);
        // The label is read from the menu's item list after the click, so callers can assert which
        // action ran.
        return menu.getItems().get(index).toString();
    }

    private static View row(RecyclerView list) {
        // Always position 0, the word's own row; scrolling back to it keeps it laid out after
        // earlier dialogs.
        list.scrollToPosition(0);
        layout(list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void layout(View view) {
        // Settles briefly, then forces an exact 1080 by 4000 pixel layout so the rows and dialog
        // items get view holders.
        TestSupport.settle(100);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }
}
