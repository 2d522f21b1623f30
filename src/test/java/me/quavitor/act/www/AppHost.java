/*
 * Runs as a single JUnit test under Robolectric that launches one activity, follows the activities
 * it starts on its own, and records each as a PNG plus a list of its texts. start chooses the
 * first intent, launch turns an explicit intent into a set-up activity, settle advances the main
 * looper while giving background threads real time, and show lays out and draws the window at the
 * configured display size. The shown counter, bumped once per screen, numbers the files in the
 * order the screens appeared.
 */
package me.quavitor.act.www;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host: the manifest's application and launcher activity
 * (or the activity named by -Dstart=class), with the stand-in server running, then each screen
 * the app opens by itself. Every screen shown is drawn to target/screens/NN-Name.png and its
 * visible texts are printed. The device is 1080×1920 px (360×640 dp at xxhdpi).
 *
 *     mvn -q test -Dtest=AppHost [-Dstart=me.quavitor.act.www.ui.user.SettingActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppHost {

    private int shown;

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "");
        Intent intent;
        // With no -Dstart property the manifest's launcher intent is used; otherwise the named
        // class is started with a bare intent that carries no extras.
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        Activity activity = launch(intent);
        // Follow what the app opens by itself (Splash opens Home after its delay).
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            if (next.getComponent() == null) {
                // Another app's screen (a permission request, a browser…): not hosted here.
                System.out.println("== (not this app's) " + next);
                continue;
            }
            activity = launch(next);
        }
    }

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible before it
        // is drawn.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        show(activity);
        return activity;
    }

    /** Lets the screen load: runs the main looper for 3 s of app time and waits for the server. */
    private void settle() throws InterruptedException {
        // 30 rounds of 100 ms give 3 s of app time, while the 20 ms sleeps give about 0.6 s of
        // real time for server replies on other threads.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The device's own display (1080×1920 at xxhdpi), which the screens size their parts from.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out exactly at the display size so the bitmap is
        // filled edge to edge with every view placed.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter is bumped before formatting, so the first screen is 01; a third screen of
        // class X is written as 03-X.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = TestSupport.texts(root);
        System.out.println("== " + activity.getClass().getName() + " -> " + file);
        System.out.println("   " + texts);
    }
}
