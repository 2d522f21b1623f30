/*
 * Drives the picture-word screens under Robolectric. The guide is launched through its static
 * starter and built by TestSupport.startNext, and its action bar title is checked. The test then
 * runs five seconds of main-looper time and checks that the image switcher has moved to another
 * picture. Finally it builds the make screen directly and checks only that it opens.
 */
package me.quavitor.act.www.old.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.picword.MakePicWordActivity;
import me.quavitor.act.www.picword.PicWordActivity;

/**
 * As far as the code goes: the picture-word guide opens and turns its pages every 5 s (its
 * buttons do nothing in the code), and the make screen opens; neither puts text on a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class PicWordTest {

    @Before
    public void setUp() {
        // Clears the shared TestSupport state before every test, so each test starts from the same
        // point.
        TestSupport.reset();
    }

    @Test
    public void theGuideTurnsItsPagesAndTheMakeScreenOpens() {
        PicWordActivity.toPicWordActivity(Robolectric.buildActivity(Activity.class).setup().get());
        AppCompatActivity guide = (AppCompatActivity) TestSupport.startNext();
        assertEquals("制作图文", guide.getSupportActionBar().getTitle().toString());
        ImageSwitcher pages = (ImageSwitcher) guide.findViewById(R.id.vp_quatrain_guide);
        Drawable first = ((ImageView) pages.getCurrentView()).getDrawable();
        // Advancing the paused main looper by exactly 5000 ms runs the guide's queued page turn.
        // assertNotSame compares drawable identity, so the test passes only if the current view
        // now holds a different drawable object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNotSame(first, ((ImageView) pages.getCurrentView()).getDrawable());
        // No assertion follows the click, so the album entry only has to accept a tap without
        // throwing.
        guide.findViewById(R.id.tv_quatrain_album).performClick();

        Activity make = Robolectric.buildActivity(MakePicWordActivity.class).setup().get();
        assertEquals(MakePicWordActivity.class, make.getClass());
    }
}
