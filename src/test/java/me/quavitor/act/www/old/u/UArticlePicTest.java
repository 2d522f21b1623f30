/*
 * Logs in old user 1, takes the first article of the fengjing list from the server and fetches
 * each <img> in its content into the cache. It then opens ArticlePicActivity on those pictures,
 * the way the old article screen does. It pages to the second picture, saves it, and checks the
 * saved copy and the user's picture list on the server. Finally it reopens the viewer with type 1,
 * where the same button hands the picture to the share sheet.
 */
package me.quavitor.act.www.old.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import MivoLio.ReboundViewPager;
import PrideVel.MD5Util;
import PubStatic.DownLoaderDir;
import UmModel.Cover;
import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.article.ArticlePicActivity;

/** An article's pictures paged in the old viewer, and one saved. */
@RunWith(RobolectricTestRunner.class)
public class UArticlePicTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** What the old article screen does with each picture of its page: fetched into the cache under the url's hash. */
    private static Cover cached(String url, int id) throws Exception {
        // The cache name is url.hashCode(), so one url always maps to one file; a negative hash
        // only adds a minus sign to the name.
        File file = new File(DownLoaderDir.cacheDir + url.hashCode());
        // A fresh run may not have the cache folder yet; mkdirs creates it with its parents.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            // REPLACE_EXISTING lets a repeated run overwrite the earlier file instead of failing
            // with FileAlreadyExistsException.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Cover cover = new Cover();
        cover.setUrl(url);
        cover.setId(id);
        // The later size check compares the saved copy against the file at this path.
        cover.setPath(file.getPath());
        return cover;
    }

    @Test
    public void theArticlesPicturesArePagedAndTheSecondIsSaved() throws Exception {
        UMineTest.oldLogin(1);
        JsonObject article = new JsonParser().parse(TestSupport.post(1, "old/articleList", "which=3&type=fengjing&minId=0"))
                .getAsJsonObject().getAsJsonArray("result").get(0).getAsJsonObject();
        // Group 1 captures the src value, but only when src is the first attribute and is in
        // double quotes.
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(article.get("content").getAsString());
        ArrayList<Cover> images = new ArrayList<>();
        while (img.find()) {
            // Ids start at 1: images.size() is 0 for the first match and 1 for the second.
            images.add(cached(img.group(1), images.size() + 1));
        }
        assertEquals(2, images.size());

        // as the old article screen opens it on a tapped picture
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlePicActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("aid", article.get("aid").getAsInt());
        intent.putExtra("which", 3);
        intent.putExtra("position", 0);
        intent.putExtra("shareContent", "「" + article.get("title").getAsString() + "」");
        intent.putExtra("type", 0);
        ArticlePicActivity pics = TestSupport.start(ArticlePicActivity.class, intent);
        ViewPager pager = ((ReboundViewPager) pics.findViewById(R.id.viewPager)).getOverscrollView();
        assertEquals(2, pager.getAdapter().getCount());
        // Index 1 is the second page, and the title shows it 1-based over the count: 2 / 2.
        pager.setCurrentItem(1);
        assertEquals("查看图片(2 / 2)", pics.getSupportActionBar().getTitle().toString());

        pics.findViewById(R.id.download).performClick();
        String url = images.get(1).getUrl();
        // The saved file is named by the MD5 of the url plus .jpg under DownLoaderDir.savePic.
        File saved = new File(DownLoaderDir.savePic + MD5Util.getMD5String(url) + ".jpg");
        // Equal, non-zero lengths show the whole cached file was copied; the path is the failure
        // message so a failure names the file.
        assertTrue(saved.getPath(), saved.length() == new File(images.get(1).getPath()).length() && saved.length() > 0);
        // Saving also records the picture on the server, so the picture list is polled until it
        // holds the url.
        TestSupport.waitFor(() -> TestSupport.post(1, "old/getPicList", "uid=1&pageNo=1").contains(url));

        // the share page hands the picture to the share sheet through the app's file provider
        // (external storage is one folder on a device; the app keeps it in a static)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(
                com.solradex.common.common.DownloadDir.SD));
        // The same intent is reused, so images and position stay; only type changes.
        intent.putExtra("type", 1);
        TestSupport.start(ArticlePicActivity.class, intent).findViewById(R.id.download).performClick();
        // A chooser wraps the ACTION_SEND intent in EXTRA_INTENT, as Intent.createChooser builds
        // it, so the send intent is read from there.
        Intent chooser = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
