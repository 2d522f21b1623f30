/*
 * Shows an ArticleListFragment for one Catalog in the container of the layout.
 * toCatalogListActivity passes the catalog as a Serializable "DATA" extra and which as "WHICH".
 * initPresenter reads them back and commits the fragment, with a fixed third argument of 2.
 */
package me.quavitor.act.www.mine;

import UmModel.Catalog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseActivity;
import me.quavitor.act.www.ui.fragment.ArticleListFragment;

public class CatalogListActivity extends BaseActivity {

    Catalog catalog;
    int which;

    public static void toCatalogListActivity(Context context, Catalog catalog, int which) {
        Intent intent = new Intent(context, CatalogListActivity.class);
        // The catalog travels as a Serializable extra and is read back with getSerializable.
        intent.putExtra("DATA", catalog);
        intent.putExtra("WHICH", which);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_framelayout;
    }

    @Override
    protected void initPresenter() {
        initFragment();
    }

    private void initFragment() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no fragment is added, and catalog and which keep their defaults (null and
        // 0).
        if (bundle != null) {
            catalog = (Catalog) bundle.getSerializable("DATA");
            which = bundle.getInt("WHICH");

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, ArticleListFragment.newInstance(catalog, which, 2))
                    .commit();
        }
    }

    @Override
    public void onLocationSuccess() {

    }
}
