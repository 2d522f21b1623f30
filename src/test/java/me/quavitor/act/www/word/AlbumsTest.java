/*
 * Drives the album and tag screens under Robolectric as user 1, clicking through real views and
 * reading the BaseQuickAdapter data lists that the screens fill from the server's answers. The
 * shared helpers rows and row carry most of the work. rows casts a screen's recyclerview adapter,
 * waits for an exact row count and hands back the adapter's own list, so later waits on that list
 * see later removals. row lays the list out first, so that view holders exist to click. Screens
 * opened by a click are picked up through TestSupport.startNext, and results go straight back to
 * screens through their Robolectric shadows.
 */
package me.quavitor.act.www.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.common.tools.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.model.TagBean;
import me.quavitor.act.www.model.WordAlbum;
import me.quavitor.act.www.model.WordBean;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.user.HotAuthorActivity;
import me.quavitor.act.www.ui.word.EditAlbumInfoActivity;
import me.quavitor.act.www.ui.word.EditTagInfoActivity;
import me.quavitor.act.www.ui.word.MineWordAlbumActivity;
import me.quavitor.act.www.ui.word.WordAlbumInfoActivity;

/** One's albums (user 1 has "山水之间" and "我的摘抄"), an album's words, a tag's info. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // Every test starts as user 1; the tag test switches to user 2 and back by itself.
        TestSupport.loginAs(1);
    }

    @Test
    public void editAnAlbumWithANewCoverThenDeleteIt() throws Exception {
        // Home fetches the upload token the cover upload uses.
        final HomePageActivity home = TestSupport.start(HomePageActivity.class, null);
        // The cover upload needs the token that Home stores under qiniuToken in SPUtil; comparing
        // against the empty default makes the condition true only once a non-empty value is
        // stored.
        TestSupport.waitFor(() -> !"".equals(SPUtil.get(home, "qiniuToken", "")));
        MineWordAlbumActivity mine = TestSupport.start(MineWordAlbumActivity.class, null);
        // The count of 2 matches the two albums user 1 owns, and index 0 is the first row shown.
        List<WordAlbum> albums = rows(mine, 2);
        assertEquals("山水之间", albums.get(0).name);

        // row lays the list out before the lookup, so the holder for position 0 exists and its
        // ivModify icon can be clicked.
        row(mine, 0).findViewById(R.id.ivModify).performClick();
        EditAlbumInfoActivity edit = (EditAlbumInfoActivity) TestSupport.startNext();
        edit.findViewById(R.id.llAlbumName).performClick();
        Activity name = TestSupport.startNext();
        ((EditText) name.findViewById(R.id.etName)).setText("山与水");
        // Confirming the name screen writes the text back into the edit screen's tvAlbumName,
        // which the next line checks before anything is submitted.
        shadowOf(name).clickMenuItem(R.id.menu_ok);
        assertEquals("山与水", ((TextView) edit.findViewById(R.id.tvAlbumName)).getText().toString());
        edit.findViewById(R.id.llCover).performClick();
        // The picker screen itself is never run: its intent is taken from the shadow and its
        // result is delivered to the edit screen as a path extra naming the PNG that picture
        // writes.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", picture()));
        shadowOf(edit).clickMenuItem(R.id.menu_submit);
        // Submitting works in the background, so the test goes on only once the edit screen is
        // finishing.
        TestSupport.waitFor(edit::isFinishing);

        // Back on the list (refreshed from the server): the new name and a cover from the upload.
        mine = TestSupport.start(MineWordAlbumActivity.class, null);
        albums = rows(mine, 2);
        assertEquals("山与水", albums.get(0).name);
        // The assertion message is the pic value itself, so a failure prints the URL that came
        // back.
        assertTrue(albums.get(0).pic, albums.get(0).pic.contains("tag/"));

        // Long press selects the row; delete asks first.
        row(mine, 0).findViewById(R.id.rlMain).performLongClick();
        // llDel acts on the row the long press selected, and the dialog's positive button confirms
        // the delete.
        mine.findViewById(R.id.llDel).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // albums is still the live list of the second list screen; a final copy lets the lambda
        // wait there for the count to drop from 2 to 1.
        final List<WordAlbum> left = albums;
        TestSupport.waitFor(() -> left.size() == 1);
        // A freshly started screen shows the delete reached the server, leaving only 我的摘抄.
        List<WordAlbum> again = rows(TestSupport.start(MineWordAlbumActivity.class, null), 1);
        assertEquals("我的摘抄", again.get(0).name);
    }

    @Test
    public void anAlbumListsItsWordsAndRemovesOne() {
        WordAlbum album = new WordAlbum();
        album.id = 1;
        album.name = "我的摘抄";
        album.wordnum = 3;
        WordAlbumInfoActivity info = TestSupport.start(WordAlbumInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordAlbumInfoActivity.class).putExtra("data", album));
        // Album 1 lists three words, and the first one shown has id 9.
        List<WordBean> words = rows(info, 3);
        assertEquals(9, words.get(0).id);

        // The more icon of the second row opens a menu whose item at index 2 removes the word from
        // this album.
        row(info, 1).findViewById(R.id.ivMore).performClick();
        MaterialDialog more = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("移除句集", more.getItems().get(2).toString());
        RecyclerView items = more.getRecyclerView();
        // The dialog's list is laid out by hand so that item 2 has a view holder to click.
        layout(items);
        items.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestSupport.waitFor(() -> words.size() == 2);
        // The tvWordNum found at position 0 drops in place from the wordnum of 3 passed in to 2,
        // without a reopen.
        assertEquals("共收录2条句子", ((TextView) row(info, 0).findViewById(R.id.tvWordNum)).getText().toString());
        // Reopening with the same album object, whose wordnum still says 3, lists only two rows,
        // so the removal was stored by the server.
        assertEquals(2, rows(TestSupport.start(WordAlbumInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordAlbumInfoActivity.class).putExtra("data", album)), 2).size());
    }

    @Test
    public void theOfficialAccountEditsAnAuthorTagOthersMayNot() {
        // Logged in as user 2, the edit is saved and echoed in tvDescpt, and the author list then
        // shows the new text for 李白.
        TestSupport.loginAs(2);
        assertEquals("已改", editDescription());
        List<TagBean> authors = rows(TestSupport.start(HotAuthorActivity.class, null), 4);
        assertEquals("李白", authors.get(0).name);
        assertEquals("已改", authors.get(0).descpt);

        // As user 1 the same edit ends in the 没有权限 toast; the returned text is ignored.
        TestSupport.loginAs(1);
        editDescription();
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
    }

    /** Edits the description of author tag 11 (李白) and submits; the server's answer is awaited. */
    private static String editDescription() {
        TagBean tag = new TagBean();
        tag.id = 11;
        tag.name = "李白";
        tag.descpt = "唐代诗人，字太白。";
        // tagType 2 travels with the tag, the same value the author list screen is opened with
        // elsewhere in these tests.
        EditTagInfoActivity edit = TestSupport.start(EditTagInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditTagInfoActivity.class)
                        .putExtra("data", tag).putExtra("tagType", 2));
        edit.findViewById(R.id.llDescpt).performClick();
        Activity name = TestSupport.startNext();
        ((EditText) name.findViewById(R.id.etName)).setText("已改");
        shadowOf(name).clickMenuItem(R.id.menu_ok);
        shadowOf(edit).clickMenuItem(R.id.menu_submit);
        // A fixed settle rather than a wait on one state, because the saved path changes tvDescpt
        // while the refused path only shows a toast.
        TestSupport.settle(1500);
        return ((TextView) edit.findViewById(R.id.tvDescpt)).getText().toString();
    }

    private static String picture() throws Exception {
        // Writes a 40 by 40 single-colour PNG into the app's cache directory and returns its
        // absolute path, the form the picker result carries.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff33d9b2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Activity screen, int count) {
        final BaseQuickAdapter<T, ?> adapter = (BaseQuickAdapter<T, ?>)
                ((RecyclerView) screen.findViewById(R.id.recyclerview)).getAdapter();
        TestSupport.waitFor(() -> adapter.getData().size() == count);
        return adapter.getData();
    }

    /**
     * Lays the list out first so that findViewHolderForAdapterPosition has a bound holder; a
     * position outside the laid-out rows would give a null holder.
     */
    private static View row(Activity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerview);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View view) {
        // Settles briefly, then measures and lays out at exactly 1080 by 4000 pixels, tall enough
        // for the rows these tests touch to get view holders.
        TestSupport.settle(100);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }
}
