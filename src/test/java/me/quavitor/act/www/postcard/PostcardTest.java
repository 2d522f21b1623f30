package me.quavitor.act.www.postcard;

import static me.quavitor.act.www.TestSupport.loginAs;
import static me.quavitor.act.www.TestSupport.reset;
import static me.quavitor.act.www.TestSupport.settle;
import static me.quavitor.act.www.TestSupport.start;
import static me.quavitor.act.www.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.solradex.postcard.R;
import com.solradex.postcard.ui.PostCardActivity;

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
    }

    private PostCardActivity maker(String content, String author) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCardActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("author", author);
        return start(PostCardActivity.class, intent);
    }

    @Test
    public void aWordsCardShowsItsTextAndATemplatePickChangesThePaper() {
        PostCardActivity maker = maker("山中何所有", "陶弘景");
        View card = maker.findViewById(R.id.llCard);
        assertTrue(texts(card).toString(), texts(card).contains("山中何所有"));
        assertTrue(texts(card).toString(), texts(card).contains("—— 陶弘景"));
        assertEquals(R.drawable.paper_01, shadowOf(card.getBackground()).getCreatedFromResId());

        maker.findViewById(R.id.tvMuban).performClick();
        settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView row = (RecyclerView) dialog.findViewById(R.id.id_recyclerview_horizontal);
        assertEquals(7, row.getAdapter().getItemCount());
        row.getChildAt(2).performClick();
        settle(300);
        assertEquals(R.drawable.paper_03, shadowOf(card.getBackground()).getCreatedFromResId());
        assertTrue(!dialog.isShowing());
    }
}
