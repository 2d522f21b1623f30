/*
 * Drives the home screen's 阅读 tab and the article screen under Robolectric, with each test setting
 * its server data and login through server() and loginAs(). readPages starts HomePageActivity and
 * finds the ReadFragment's ViewPager; page and list reach a pager page's fragment and its
 * RecyclerView; openFirstArticle and openOldStreet click a row, take the activity started next
 * with startNext and settle. Every test runs after setUp's reset, and the dialog helpers always
 * read ShadowDialog.getLatestDialog(), so each must be called right after the click that opens its
 * dialog. The field home is whatever readPages started last, which the favourites test relies on.
 */
package me.quavitor.act.www.read;

import static me.quavitor.act.www.TestSupport.loginAs;
import static me.quavitor.act.www.TestSupport.reset;
import static me.quavitor.act.www.TestSupport.server;
import static me.quavitor.act.www.TestSupport.settle;
import static me.quavitor.act.www.TestSupport.start;
import static me.quavitor.act.www.TestSupport.startNext;
import static me.quavitor.act.www.TestSupport.texts;
import static me.quavitor.act.www.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import com.solradex.common.common.DownloadDir;

import me.quavitor.act.www.HostWallpaper;
import me.quavitor.act.www.R;
import me.quavitor.act.www.article.ArticleActivity;
import me.quavitor.act.www.dialog.ActionMoreDialog;
import me.quavitor.act.www.dialog.CommentDialog;
import me.quavitor.act.www.dialog.CommentMoreDialog;
import me.quavitor.act.www.dialog.ShareDialog;
import me.quavitor.act.www.service.PlayService;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.fragment.ReadFragment;

/**
 * The 阅读 tab and the article screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadTest {

    /**
     * Set on every readPages call, so after openFirstArticle it holds the HomePageActivity that
     * opened the article; favouredArticlesAndPicturesShowInTheFavList reads the 收藏 entry from it.
     */
    private AppCompatActivity home;

    @Before
    public void setUp() {
        reset();
        // Granted before any screen starts, so the screens find these permissions already held for
        // every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
    }

    /** Home's 阅读 tab, its pages (文章, 图片) filled. */
    private ViewPager readPages() {
        home = start(HomePageActivity.class, null);
        // Lets the tab's first requests come back before the pager is read, so both pages already
        // hold rows.
        settle(1500);
        // The reading tab is one of several fragments in the manager; the first ReadFragment found
        // wins.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReadFragment) {
                return (ViewPager) f.getView().findViewById(R.id.vp_menu_pager);
            }
        }
        // Fails the test with a readable message instead of a NullPointerException when the tab is
        // missing.
        throw new AssertionError("no 阅读 tab");
    }

    private static Fragment page(ViewPager pages, int page) {
        // Index 0 is the 文章 page and 1 the 图片 page as the tests use them; list calls getView on
        // the result, so that page must already have its view.
        return ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(page);
    }

    private static RecyclerView list(ViewPager pages, int page) {
        return (RecyclerView) page(pages, page).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void theReadTabListsArticlesAndPicturesAndLoadsTheNextPage() {
        loginAs(1);
        // 25 articles in catalog 1 make one full page of 20 plus a second page of 5, which the
        // checks below trace as 20 and then 25.
        server().setArticleCount(1, 25);
        ViewPager pages = readPages();
        List<String> shown = texts(pages);
        assertTrue(shown.toString(), shown.contains("老街的黄昏 25"));
        assertTrue(shown.toString(), shown.contains("夏日海边"));          // 图片
        // the first start asks for page 1 twice (initData, onResume): still one page of rows
        settle(1000);
        // Two requests for page 1 must still leave 20 rows, not 40: a page-1 reply replaces the
        // data rather than appending to it.
        assertEquals(20, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list(pages, 0).getAdapter()).getData().size());
        // pulled down: page 1 again
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) page(pages, 0)).onRefresh();
        settle(1000);
        RecyclerView articles = list(pages, 0);
        assertEquals(20, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) articles.getAdapter()).getData().size());
        // Scrolling to the last row makes the adapter load the next page, adding the remaining 5
        // rows: 20 + 5 = 25.
        articles.scrollToPosition(articles.getAdapter().getItemCount() - 1);
        settle(1500);
        assertEquals(25, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) articles.getAdapter()).getData().size());
    }

    @Test
    public void anEmptyServerListShowsTheEmptyView() {
        // Emptying catalog 3 is what empties the 图片 page here, so the empty view is looked for on
        // page 1.
        server().setArticleCount(3, 0);
        ViewPager pages = readPages();
        // The empty view is found inside the RecyclerView, because the adapter shows it in place
        // of rows.
        View empty = list(pages, 1).findViewById(R.id.tvEmpty);
        assertTrue(empty != null && empty.isShown());
        assertFalse(texts(pages).contains("夏日海边"));
    }

    @Test
    public void aCatalogCoverOpensThatCatalogsArticles() {
        ViewPager pages = readPages();
        ((View) pages.getParent()).findViewById(R.id.ivCatalog).performClick();
        Activity catalogs = startNext();
        settle(1000);
        List<String> shown = texts(catalogs.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("散文", "小说", "风景", "插画")));
        RecyclerView covers = (RecyclerView) catalogs.findViewById(R.id.recyclerview);
        covers.getChildAt(0).performClick();                                // 散文
        Activity articles = startNext();
        settle(1000);
        shown = texts(articles.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("散文", "老街的黄昏", "故乡的河")));
        // 灯火 is missing here although it heads the 文章 page, which shows the list is filtered to
        // the tapped catalog.
        assertFalse(shown.toString(), shown.contains("灯火"));
    }

    /** The article of the first row of 文章 (灯火) or 图片 (夏日海边), opened from the list. */
    private ArticleActivity openFirstArticle(int page) {
        // Calls readPages again, so each opened article comes from a newly started home.
        list(readPages(), page).getChildAt(0).performClick();
        Activity article = startNext();
        settle(1000);
        return (ArticleActivity) article;
    }

    @Test
    public void aRowOpensTheArticleWhichCountsTheReadAndPlaysItsVoice() {
        String voice = "https://res.wx.qq.com/voice/getvoice?mediaid=v6";
        // Registers a 95000 ms duration for the voice URL so the shadow MediaPlayer can prepare
        // it; 95 s is the 01:35 asserted below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(95000, 0));
        PlayService service = Robolectric.setupService(PlayService.class);
        // Robolectric does not bind services by itself: the first recorded connection is handed
        // this service's binder, so the app drives the very instance whose playUrl is checked.
        shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0)
                .onServiceConnected(new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), service.onBind(null));
        ArticleActivity article = openFirstArticle(0);
        List<String> shown = texts(article.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("灯火", "浏览 419",
                "那盏灯总是亮到很晚，有时候一直亮到天明。", "灯火（朗读）", "来自：晚安电台  时长：01:35")));
        article.findViewById(R.id.ivPlay).performClick();
        // Polls until the static PlayService.status reads 3, then checks which URL the service was
        // given.
        waitFor(() -> PlayService.status == 3);
        assertEquals(voice, service.playUrl);
    }

    /** The row under the list that shows this text, scrolled to. */
    private static View row(RecyclerView list, String text) {
        // Scrolling alone does not lay out the new rows here; measuring and laying out at the
        // list's current size makes the rows near the end attached children.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        settle(300);
        // Only attached children are searched, so a text must sit in a row visible after scrolling
        // to the end; otherwise the error lists what was seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** 老街的黄昏 (two comments, an image), opened from its row in 文章. */
    private ArticleActivity openOldStreet() {
        row(list(readPages(), 0), "老街的黄昏").performClick();
        Activity article = startNext();
        settle(1000);
        return (ArticleActivity) article;
    }

    /** A view of the article's bottom bar (the comment rows use the same ids). */
    private static View bar(Activity article, int id) {
        // Comment rows reuse the bar's ids, so the lookup goes through ivLike's parent to stay
        // inside the bar; it relies on the first ivLike in the activity being the bar's.
        return ((View) article.findViewById(R.id.ivLike).getParent()).findViewById(id);
    }

    @Test
    public void commentsAreListedSentAndTheOwnOneDeleted() {
        loginAs(1);
        ArticleActivity article = openOldStreet();
        TextView count = (TextView) article.findViewById(R.id.tvRight);
        // 老街的黄昏 starts with 2 comments in the server data.
        assertEquals("2 评论", count.getText().toString());
        RecyclerView list = (RecyclerView) article.findViewById(R.id.recyclerview);
        row(list, "读完想回老家看看了。");
        row(list, "最后一句写得真好。");

        // Opening the comment box must leave a CommentDialog as the newest dialog, which the next
        // lines type into and send.
        bar(article, R.id.tvComment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof CommentDialog);
        ((EditText) dialog.findViewById(R.id.etContent)).setText("我也想家了");
        dialog.findViewById(R.id.tvSend).performClick();
        settle(1000);
        // Sending moves the count from 2 to 3; deleting below brings it back to 2.
        assertEquals("3 评论", count.getText().toString());
        // The comment was sent as user 1, so tapping it offers the more-dialog with a delete
        // entry.
        row(list, "我也想家了").findViewById(R.id.rlComment).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommentMoreDialog);
        dialog.findViewById(R.id.tvDel).performClick();
        settle(1000);
        assertEquals("2 评论", count.getText().toString());
        assertFalse(texts(list).contains("我也想家了"));
        // what the server holds: the article opened again
        article.finish();
        list = (RecyclerView) openOldStreet().findViewById(R.id.recyclerview);
        row(list, "最后一句写得真好。");
        assertFalse(texts(list).contains("我也想家了"));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        loginAs(1);
        ArticleActivity article = openOldStreet();
        bar(article, R.id.tvComment).performClick();
        // Sends without typing anything: a toast refuses it and the count stays at 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSend).performClick();
        settle(500);
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        assertEquals("2 评论", ((TextView) article.findViewById(R.id.tvRight)).getText().toString());
    }

    @Test
    public void favouredArticlesAndPicturesShowInTheFavList() {
        loginAs(1);
        // Page 0 then page 1; each pass starts a new home through openFirstArticle, and both like
        // buttons must go from unselected to selected.
        for (int page = 0; page < 2; page++) {
            ArticleActivity article = openFirstArticle(page);                // 灯火, then 夏日海边
            View like = bar(article, R.id.ivLike);
            assertFalse(like.isSelected());
            like.performClick();
            settle(800);
            assertTrue(like.isSelected());
            article.finish();
        }
        home.findViewById(R.id.layout_fav).performClick();                   // 我的 → 收藏
        Activity favs = startNext();
        settle(1500);
        List<String> shown = texts(favs.getWindow().getDecorView());
        // 老街的黄昏 and 江南的雨季 were not liked in this test, so they must already be user 1's favourites
        // in the server data.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("灯火", "老街的黄昏", "夏日海边", "江南的雨季")));
    }

    @Test
    public void favouringWithoutLoginAsksToLogIn() {
        // No loginAs here, so the like is tried while nobody is logged in.
        ArticleActivity article = openFirstArticle(0);
        bar(article, R.id.ivLike).performClick();
        settle(500);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录提示"));
        // Looked up again after the dialog showed, and still unselected: no favourite was made.
        assertFalse(bar(article, R.id.ivLike).isSelected());
    }

    /** The image of 老街的黄昏 opened in the viewer, and its action sheet from a long press. */
    private Dialog actionsOfTheArticleImage(ArticleActivity article) {
        // Tapping the article image opens a viewer dialog; a long press on its first ImageView
        // then opens the action sheet. Each action calls this again, so each one starts from a new
        // viewer and sheet.
        article.findViewById(R.id.ivArticlePic).performClick();
        settle(300);
        Dialog viewer = ShadowDialog.getLatestDialog();
        ImageView picture = firstImage(viewer.getWindow().getDecorView());
        picture.performLongClick();
        settle(300);
        Dialog actions = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(actions), actions instanceof ActionMoreDialog);
        return actions;
    }

    /**
     * Depth-first search that returns the view itself when it is an ImageView, the first match
     * among its children in order, or null when there is none.
     */
    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ImageView found = firstImage(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the action of the sheet that reads this text. */
    private static void tap(Dialog actions, String action) {
        // Only attached rows of the sheet's list are searched; an action that is not laid out
        // fails with the texts that were seen.
        RecyclerView list = (RecyclerView) actions.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(action)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(action + " not in " + texts(list));
    }

    @Test
    @Config(shadows = HostWallpaper.class)
    public void anArticleImageIsSavedFavouredAndSetAsWallpaperFromTheViewer() {
        loginAs(1);
        ArticleActivity article = openOldStreet();
        Dialog actions = actionsOfTheArticleImage(article);
        assertTrue(texts(actions.getWindow().getDecorView()).toString(), texts(actions.getWindow().getDecorView()).containsAll(Arrays.asList("保存图片", "收藏图片", "设为壁纸")));
        // Counting the files first lets the check hold whatever the save folder held before:
        // exactly one file must be added.
        int before = new File(DownloadDir.getSavePicDir()).listFiles().length;
        tap(actions, "保存图片");
        // Waits for the toast starting 已保存至： before counting the files again.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存至："));
        File[] saved = new File(DownloadDir.getSavePicDir()).listFiles();
        assertEquals(before + 1, saved.length);

        tap(actionsOfTheArticleImage(article), "收藏图片");
        waitFor(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
        tap(actionsOfTheArticleImage(article), "设为壁纸");
        waitFor(() -> "已设置为壁纸".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(HostWallpaper.wallpaper.length > 0);
    }

    /** Opens the article's share sheet and taps this target; the toast it ended with. */
    private static String share(ArticleActivity article, int target) {
        // Clearing toasts first means a target that shows no toast returns null instead of the
        // previous share's message.
        ShadowToast.reset();
        bar(article, R.id.ivShare).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(sheet), sheet instanceof ShareDialog);
        sheet.findViewById(target).performClick();
        settle(300);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anArticleIsSharedToEachTargetOfTheSheet() {
        ArticleActivity article = openFirstArticle(0);
        // Before any package is installed, each target reports that its app is missing.
        assertEquals("该设备未安装微信。", share(article, R.id.tvWeixin));
        assertEquals("该设备未安装QQ。", share(article, R.id.tvQQ));
        assertEquals("该设备未安装微博。", share(article, R.id.tvSinaWeibo));
        // Installs packages under the names the share code looks up, each with a three-byte
        // signature, so the not-installed checks pass from here on.
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // the served WeChat SDK checks WeChat's own signature, which a test package lacks: it sends nothing
        share(article, R.id.tvWeixin);
        share(article, R.id.tvWeixinQuan);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the QQ and Weibo stand-ins answer as a user who cancels, and as a Weibo without share support
        assertEquals("分享已取消", share(article, R.id.tvQQ));
        assertEquals("分享已取消", share(article, R.id.tvQzone));
        // The Weibo target answers with its own missing-app message even with the package
        // installed.
        assertEquals("您尚未安装微博程序！", share(article, R.id.tvSinaWeibo));
    }
}
