/*
 * Checks the update download from start to finish. The server announces a newer version, and the
 * dialog's OK button downloads the package into DownLoaderDir.apkDir. The file is opened as a zip,
 * and the installer intent must point at it. A second check then offers to install instead of
 * downloading again. checkForUpdate lays out the settings list, taps the 版本检测 row and returns the
 * dialog once it holds tvOK.
 */
package me.quavitor.act.www.old.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.zip.ZipFile;

import PubStatic.DownLoaderDir;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.base.OneListActivity;

/** The update dialog's 立即更新 downloads the new version's package and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    private static Dialog checkForUpdate(ListView settings) {
        settings.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        settings.layout(0, 0, 1080, 8000);
        for (int i = 0; i < settings.getChildCount(); i++) {
            if (TestSupport.texts(settings.getChildAt(i)).contains("版本检测")) {
                // Clearing the recorded dialogs means getLatestDialog cannot return the dialog
                // from an earlier check, which the second call depends on.
                ShadowDialog.reset();
                settings.getChildAt(i).performClick();
                TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.tvOK) != null);
                return ShadowDialog.getLatestDialog();
            }
        }
        // Fails when no row with 版本检测 is laid out within the 8000 px height.
        throw new AssertionError("no 版本检测 row");
    }

    @Test
    public void theNewVersionIsDownloadedAndOfferedToTheInstaller() throws Exception {
        // The class has no @Before, so the shared state is cleared here before anything else runs.
        TestSupport.reset();
        TestSupport.server().setLatestVersion(3, "修复了一些问题");
        OneListActivity.toOneListActivity(Robolectric.buildActivity(android.app.Activity.class).setup().get(), 8);
        OneListActivity settings = (OneListActivity) TestSupport.startNext();

        checkForUpdate(settings.listView).findViewById(R.id.tvOK).performClick();      // 立即更新
        // The file name is the version name shown in the dialog title plus .apk.
        File apk = new File(DownLoaderDir.apkDir + "1.2.0.apk");
        TestSupport.waitFor(apk::exists);
        // ZipFile reads the central directory at the end of the file, so a partly written download
        // would throw here. try-with-resources closes the file before the install check.
        try (ZipFile zip = new ZipFile(apk)) {                                         // the server's package, whole
            assertTrue(zip.getEntry("standin.txt") != null);
        }
        // The installer intent arrives after the download without any further tap, so the test
        // waits for it and then removes it from the queue.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI's path must be exactly the downloaded file, and the type must be the
        // package MIME type.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());

        TextView again = (TextView) checkForUpdate(settings.listView).findViewById(R.id.tvOK);
        // With the file already downloaded, the same button reads 立即安装 instead of starting another
        // download.
        assertEquals("立即安装", again.getText().toString());
    }
}
