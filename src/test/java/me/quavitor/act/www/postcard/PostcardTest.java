/*
 * Tests the postcard maker under Robolectric. It covers a card opened from a word's more dialog,
 * template switching, the text editor's colour, size and font controls with the edit returned to
 * the card, which fonts are offered before and after the home config request, and saving a card
 * that then shows in the user's gallery. Each test resets state, logs in user 1 and points the
 * font and card folders at this run's sdcard. Media is a small provider registered under the media
 * authority, so gallery queries can see the files the app handed to the media scanner.
 */
package me.quavitor.act.www.postcard;

import static me.quavitor.act.www.TestSupport.loginAs;
import static me.quavitor.act.www.TestSupport.reset;
import static me.quavitor.act.www.TestSupport.settle;
import static me.quavitor.act.www.TestSupport.start;
import static me.quavitor.act.www.TestSupport.startNext;
import static me.quavitor.act.www.TestSupport.texts;
import static me.quavitor.act.www.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.common.tools.SPUtil;
import com.solradex.postcard.DownloadDir;
import com.solradex.postcard.R;
import com.solradex.postcard.ui.MineTukuActivity;
import com.solradex.postcard.ui.ModifyWordActivity;
import com.solradex.postcard.ui.PostCardActivity;

import me.quavitor.act.www.common.MyEnums;
import me.quavitor.act.www.helper.WordMoreHelper;
import me.quavitor.act.www.mvp.main.MainPresenter;
import me.quavitor.act.www.mvp.main.MainView;

/**
 * The postcard maker: the card, its templates, the text editor with colour, size and font, and
 * my gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PostcardTest {

    @Before
    public void setUp() {
        reset();
        loginAs(1);
        // Robolectric gives each test a new sdcard; the folders are computed once per class load.
        String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Both folders end in a slash because file names are joined straight onto them, as in the
        // downloaded font check further down.
        DownloadDir.fontDir = sd + "/sujian/font/";
        DownloadDir.cardDir = sd + "/sujian/card/";
    }

    /**
     * Starts the maker directly with content and author extras, skipping the word dialog. Passing
     * null for both models a card that has no text.
     */
    private PostCardActivity maker(String content, String author) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCardActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("author", author);
        return start(PostCardActivity.class, intent);
    }

    @Test
    public void aWordsCardShowsItsTextAndATemplatePickChangesThePaper() {
        // A plain activity serves as the window that hosts the more dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        me.quavitor.act.www.model.WordBean word = new me.quavitor.act.www.model.WordBean();
        word.content = "山中何所有";
        word.author = "陶弘景";
        // Opens the more dialog the way the word detail page does, for position 0.
        new WordMoreHelper(host, word).openMoreDialog(MyEnums.WordFrom.WORD_DETAIL, 0);
        // Gives the dialog time to lay out, so that its RecyclerView has child views to read and
        // click.
        settle(200);
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        assertEquals("图文卡片", texts(items.getChildAt(0)).get(0));
        items.getChildAt(0).performClick();
        PostCardActivity maker = (PostCardActivity) startNext();
        View card = maker.findViewById(R.id.llCard);
        assertTrue(texts(card).toString(), texts(card).contains("山中何所有"));
        // The author is shown with a leading dash, so the check includes the dash.
        assertTrue(texts(card).toString(), texts(card).contains("—— 陶弘景"));
        // The card starts on the first paper. getCreatedFromResId reports which drawable resource
        // built the background.
        assertEquals(R.drawable.paper_01, shadowOf(card.getBackground()).getCreatedFromResId());

        maker.findViewById(R.id.tvMuban).performClick();
        settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView row = (RecyclerView) dialog.findViewById(R.id.id_recyclerview_horizontal);
        // Seven templates are offered. Clicking the child at index 2 gives paper_03, so the
        // children map in order onto papers numbered from 01.
        assertEquals(7, row.getAdapter().getItemCount());
        row.getChildAt(2).performClick();
        settle(300);
        assertEquals(R.drawable.paper_03, shadowOf(card.getBackground()).getCreatedFromResId());
        // Picking a template also closes the template dialog.
        assertTrue(!dialog.isShowing());
    }

    /** Home's config request, which keeps the server's font list as "fonts". */
    private static void homeConfig() {
        // The proxy answers every MainView call with null, so the presenter runs without a screen.
        // Only its side effect of storing the config in preferences is used.
        MainView view = (MainView) Proxy.newProxyInstance(MainView.class.getClassLoader(),
                new Class[]{MainView.class}, (proxy, method, args) -> null);
        new MainPresenter(view).getAppConfig();
        // Waits until the fonts preference is no longer the empty default, which means the
        // server's answer has been stored.
        waitFor(() -> !"".equals(SPUtil.get(RuntimeEnvironment.getApplication(), "fonts", "")));
    }

    /**
     * Sends down, move and up at the same point, 50 ms apart, so views that act on either the move
     * or the release both see a complete gesture.
     */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theEditorChangesTextColourSizeAndADownloadedFontAndReturnsThemToTheCard() {
        // The config is fetched first so that the editor's font list includes the server's font.
        homeConfig();
        PostCardActivity maker = maker("山中何所有", "陶弘景");
        maker.findViewById(R.id.tvEditWord).performClick();
        ModifyWordActivity editor = (ModifyWordActivity) startNext();
        EditText etWord = (EditText) editor.findViewById(R.id.etWord);
        assertEquals("山中何所有", etWord.getText().toString());
        // The spaces around the text show that it gets trimmed: the card later shows the words
        // without them.
        etWord.setText("  岭上多白云  ");

        // colour: the wheel's right side is red
        editor.findViewById(R.id.ivFontColor).performClick();
        settle(200);
        View picker = editor.findViewById(R.id.picker);
        // A point at 0.87 of the width and half the height lands on the wheel's right side. The
        // check below accepts a range of reds rather than one exact colour.
        touch(picker, picker.getWidth() * 0.87f, picker.getHeight() / 2f);
        int cor = etWord.getCurrentTextColor();
        assertTrue(Integer.toHexString(cor), Color.red(cor) > 200 && Color.green(cor) < 60);

        // size: the bar's last position is kept
        editor.findViewById(R.id.ivFontSize).performClick();
        settle(200);
        View rangeBar = editor.findViewById(R.id.rangeBar);
        // A touch two pixels from the right end selects the bar's last tick, which is stored as
        // position 4 under fontsizepos.
        touch(rangeBar, rangeBar.getWidth() - 2, rangeBar.getHeight() / 2f);
        assertEquals(4, SPUtil.get(editor, "fontsizepos", 1));

        // font: row 1 is the server's font; it downloads, then it is picked
        editor.findViewById(R.id.ivFont).performClick();
        settle(200);
        ListView lvFont = (ListView) editor.findViewById(R.id.lvFont);
        // Two rows: the built-in font at position 0 and the server's font at position 1.
        assertEquals(2, lvFont.getAdapter().getCount());
        View row = lvFont.getChildAt(1);
        row.findViewById(R.id.tvDownload).performClick();
        // The download runs asynchronously, and the row's button text changes once it completes.
        waitFor(() -> "已下载".equals(((TextView) lvFont.getChildAt(1).findViewById(R.id.tvDownload)).getText().toString()));
        // The item click selects the font and stores its file name under fontname.
        lvFont.performItemClick(lvFont.getChildAt(1), 1, 1);
        String fontname = (String) SPUtil.get(editor, "fontname", "");
        // The stored file name is appended to the font folder. A non-empty file shows that the
        // download wrote data there.
        assertTrue(new File(DownloadDir.fontDir + fontname).length() > 0);
        assertTrue(etWord.getTypeface() != null);

        // The send item is passed straight to onOptionsItemSelected as a RoboMenuItem, so no menu
        // has to be inflated.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        // Robolectric does not pass results between activities by itself, so the editor's result
        // is handed to the maker by hand, matched to the request the maker recorded.
        shadowOf(maker).receiveResult(shadowOf(maker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        TextView tvCardContent = (TextView) maker.findViewById(R.id.tvCardContent);
        assertEquals("岭上多白云", tvCardContent.getText().toString());
        assertEquals(cor, tvCardContent.getCurrentTextColor());
        assertTrue(tvCardContent.getTypeface() != null);
        // the bar's last position: 22sp
        assertEquals(22f, tvCardContent.getTextSize() / maker.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void withoutTheServersListOnlyTheBuiltInFontAndAFontNotDownloadedOrFailingIsRefused() {
        // before Home had the server's list: the built-in one from the assets
        ListView builtIn = (ListView) start(ModifyWordActivity.class, null).findViewById(R.id.lvFont);
        // A fresh editor, before any config request, lists only the one built-in font.
        assertEquals(1, builtIn.getAdapter().getCount());
        homeConfig();
        // The api_url setting is replaced after the font list has been stored, so the font
        // download below fails and the failure path can be checked.
        SPUtil.put(RuntimeEnvironment.getApplication(), "api_url", "http://127.0.0.1:1/");
        ModifyWordActivity editor = start(ModifyWordActivity.class, null);
        editor.findViewById(R.id.ivFont).performClick();
        settle(200);
        ListView lvFont = (ListView) editor.findViewById(R.id.lvFont);
        // Selecting the server's font before it is downloaded is refused with a toast, and
        // fontname stays unset.
        lvFont.performItemClick(lvFont.getChildAt(1), 1, 1);
        assertEquals("请先下载该字体！", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtil.get(editor, "fontname", ""));

        lvFont.getChildAt(1).findViewById(R.id.tvDownload).performClick();
        waitFor(() -> "下载失败...".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed download, the download button is still visible on that row.
        assertEquals(View.VISIBLE, lvFont.getChildAt(1).findViewById(R.id.tvDownload).getVisibility());
    }

    /**
     * The phone's media store as far as the gallery needs it: the pictures the app gave the media
     * scanner, with their folder as bucket.
     */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the three columns the gallery reads are provided.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "bucket_display_name"});
            // Copying the paths into a list gives each one a stable position: the path at index i
            // gets id i+1.
            List<String> paths = new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths());
            // Walking backwards puts the newest saved picture first.
            for (int i = paths.size() - 1; i >= 0; i--) {
                // The bucket is the name of the file's parent folder; a path ending in /card/a.png
                // gives the bucket card.
                String bucket = new File(paths.get(i)).getParentFile().getName();
                String id = String.valueOf(i + 1);
                boolean one = id.equals(uri.getLastPathSegment());
                // Otherwise, a non-numeric last segment means a collection query. Every row
                // matches when there is no selection, or only rows whose bucket appears quoted in
                // it; a selection containing 'card' keeps just the files in a card folder.
                if (one || !uri.getLastPathSegment().matches("\\d+") && (selection == null || selection.contains("'" + bucket + "'"))) {
                    cursor.addRow(new Object[]{i + 1, paths.get(i), bucket});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every row reports the same type.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aSavedCardIsListedInMyGalleryAndATapOpensIt() {
        Robolectric.setupContentProvider(Media.class, "media");
        PostCardActivity maker = maker("山中何所有", "陶弘景");
        settle(200);
        // Saving writes the card image and passes its path to the media scanner, where Robolectric
        // records it.
        maker.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("已保存到"));
        // The first recorded path is the card file just saved.
        String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(new File(saved).length() > 0);

        maker.onOptionsItemSelected(new RoboMenuItem(R.id.menu_tuku));
        MineTukuActivity tuku = (MineTukuActivity) startNext();
        settle(300);
        RecyclerView list = (RecyclerView) tuku.findViewById(R.id.recyclerview);
        // One saved card gives one gallery item.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The id 1 comes from Media, which numbers the first saved path 1.
        assertEquals("content://media/external/images/media/1", view.getData().toString());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void aCardWithoutTextIsNotSaved() {
        // Null content and author give a card with no text.
        PostCardActivity maker = maker(null, null);
        settle(200);
        maker.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertEquals("请先编辑文字", ShadowToast.getTextOfLatestToast());
        // Nothing was handed to the scanner, so no file was saved.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }
}
