/*
 * Builds the share sheet for one fixed article on a plain host activity, taps each target once,
 * and reads the toast or started intent it leaves. share clears the toast record and opens a fresh
 * sheet for every tap. It then checks that the sheet closed and lets 300 ms pass so late toasts
 * arrive. The order of steps matters: tvWeixin and tvQQ are tapped once before their packages are
 * installed and again after.
 */
package me.quavitor.act.www.old.p3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import MivoLio.dialog.ShareDialog;
import UmModel.Article;

import me.quavitor.act.www.R;
import me.quavitor.act.www.TestSupport;
import me.quavitor.act.www.weiyu.PublishFeedActivity;

/**
 * The old share sheet as ArticleShareCrator builds it for an article (its host screen,
 * home/ArticleActivity, is not built, so a plain screen holds it here): each target through the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * The context every sheet is shown on, and whose clipboard is read after the copy target.
     */
    private Activity host;
    /**
     * Article with id 1 and link and cover on the test server's root, so both resolve against the
     * local server.
     */
    private Article article;

    @Before
    public void setUp() {
        TestSupport.reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        article = new Article();
        article.aid = 1;
        article.title = "老街的黄昏";
        article.author = "陈素";
        article.link = TestSupport.server().rootUrl() + "article/1";
        article.cover = TestSupport.server().rootUrl() + "qiniu/seed/wy_sunset1.png";
    }

    private String share(int target) {
        // Clearing first means a toast from an earlier tap is never returned. A null return means
        // this tap showed none.
        ShadowToast.reset();
        ShareDialog sheet = new ShareDialog(host);
        sheet.setArticle(article);
        sheet.setWhich(1);
        sheet.showDialog();
        sheet.findViewById(target).performClick();
        // Every target closes the sheet as soon as it is tapped, before its result arrives.
        assertFalse(sheet.isShowing());
        TestSupport.settle(300);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anArticleGoesToEachTarget() {
        assertEquals("复制成功!", share(R.id.tvCopy));
        ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy target puts the article's link into the first clip item.
        assertEquals(article.link, clip.getPrimaryClip().getItemAt(0).getText().toString());

        share(R.id.tvWeiyu);                                                 // into the old composer
        Intent compose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PublishFeedActivity.class.getName(), compose.getComponent().getClassName());

        share(R.id.tvWeixin);                                                // not installed: nothing happens
        share(R.id.tvQQ);
        // Neither tap started an activity. The composer's intent was already removed by the
        // previous getNextStartedActivity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // A three-byte signature is enough for the shadow package manager to list each package
            // as installed.
            info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        share(R.id.tvWeixin);                                                // the WeChat SDK refuses a test signature
        share(R.id.tvWeixinQuan);
        // Even with the packages present, the two tvWeixin-row taps start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("分享已取消", share(R.id.tvQQ));                         // the QQ and Weibo stand-ins
        assertEquals("分享已取消", share(R.id.tvQzone));
        assertEquals("您尚未安装微博程序！", share(R.id.tvSinaWeibo));
    }
}
