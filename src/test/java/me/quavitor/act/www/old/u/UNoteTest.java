/*
 * Opens the notes square and my notes before publishing, then publishes a note from my notes' fab.
 * It checks that both lists, already open, show the note without being reopened, that the server
 * keeps it in user 1's sent list, and that a newly opened square loads it.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.mine.MyNoteListActivity;
import me.quavitor.act.www.submit.NoteListActivity;
import me.quavitor.act.www.submit.PubArticleActivity;

/** The notes' square and my notes; a note published from mine shows in both. */
@RunWith(RobolectricTestRunner.class)
public class UNoteTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void aNotePublishedFromMineIsListedInMineAndInTheSquare() {
        UMineTest.oldLogin(1);
        NoteListActivity square = TestSupport.start(NoteListActivity.class, null);
        ListView squareList = square.findViewById(R.id.listView);
        MyNoteListActivity mine = TestSupport.start(MyNoteListActivity.class, null);
        ListView mineList = mine.findViewById(R.id.listView);
        // The wait lets both lists finish their first load, so rows that appear later can only
        // come from the new note.
        TestSupport.settle(1000);

        mine.findViewById(R.id.fab).performClick();
        PubArticleActivity pub = (PubArticleActivity) TestSupport.startNext();
        ((EditText) pub.findViewById(R.id.input_title)).setText("旧版的一篇日志");
        StringBuilder text = new StringBuilder();
        // Each line is 20 characters, counting its line break. The loop stops at the first length
        // above 180, which comes after ten lines, so the content is 200 characters.
        while (text.length() <= 180) {
            text.append("窗外的雨下了一整夜，屋里的灯一直亮着。\n");
        }
        ((EditText) pub.findViewById(R.id.input_content)).setText(text);
        shadowOf(pub).clickMenuItem(R.id.menu_send);
        // The composer closes at once on send; the wait below covers the publishing that follows.
        assertTrue(pub.isFinishing());
        TestSupport.waitFor(() -> UCategoryTest.rows(mineList).contains("旧版的一篇日志")
                && UCategoryTest.rows(squareList).contains("旧版的一篇日志"));
        String kept = TestSupport.post(1, "old/getSendArticleList", "uid=1&maxId=0&minId=0");
        assertTrue(kept, kept.contains("旧版的一篇日志"));
        // the square opened again has it from the server
        ListView again = TestSupport.start(NoteListActivity.class, null).findViewById(R.id.listView);
        TestSupport.waitFor(() -> UCategoryTest.rows(again).contains("旧版的一篇日志"));
    }
}
