/*
 * Reads the FROM, DATA and WHICH extras in initView and, in initData, puts the matching fragment
 * into R.id.container unless one is already there. The two static starters build that intent; only
 * the "article" list uses DATA and WHICH.
 */
package me.quavitor.act.www.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solradex.common.base.BaseActivity;
import com.solradex.common.data.UserInfoDataManager;

import me.quavitor.act.www.R;
import me.quavitor.act.www.model.Catalog;
import me.quavitor.act.www.ui.fragment.ArticleListFragment;
import me.quavitor.act.www.ui.fragment.ReadFragment;
import me.quavitor.act.www.ui.fragment.WeiyuListFragment;

/**
 * Hosts one list fragment in R.id.container, chosen by the "FROM" extra:
 * "catalog" = the catalogs (ReadFragment from 2), "fav" = the favourites (ReadFragment from 1),
 * "weiyu_zan" = the weiyu the user liked (WeiyuListFragment from 6),
 * "article" = the articles of one catalog (ArticleListFragment from 2).
 * The fragments bring their own header with the back button and the title.
 */
public class BaseFragmentActivity extends BaseActivity {

    private String from;
    private Catalog catalog;
    private int which;

    /**
     * Leaves DATA and WHICH out, so catalog reads back null and which 0.
     */
    public static void toCatalogActivity(Context context, String from) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    public static void toCatalogActivity(Context context, String from, Catalog catalog, int which) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("FROM", from);
        // Catalog goes in as a Serializable and is read back with getSerializable.
        intent.putExtra("DATA", catalog);
        intent.putExtra("WHICH", which);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_framelayout;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing FROM gives "", and no extras at all leave from null; either way no branch
            // below matches and the container stays empty.
            from = bundle.getString("FROM", "");
            catalog = (Catalog) bundle.getSerializable("DATA");
            // getInt gives 0 when WHICH was not put.
            which = bundle.getInt("WHICH");
        }
    }

    @Override
    protected void initData() {
        // After a re-creation the fragment manager has put the fragment back already.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        // Each branch depends on from as initView left it, so initView's values must be in place
        // before this runs.
        Fragment fragment = null;
        if ("catalog".equals(from)) {
            fragment = ReadFragment.newInstance(2);
        } else if ("fav".equals(from)) {
            fragment = ReadFragment.newInstance(1);
        } else if ("weiyu_zan".equals(from)) {
            // List 6 loads the likes of the user it is given: the one logged in.
            fragment = WeiyuListFragment.newInstance(6, 0, UserInfoDataManager.getUserInfo().uid);
        } else if ("article".equals(from)) {
            fragment = ArticleListFragment.newInstance(catalog, which, 2);
        }
        // Any other value leaves the screen empty.
        if (fragment != null) {
            // commit is asynchronous: the fragment appears once the transaction runs, not when
            // this method returns.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    protected void initEvent() {
    }
}
