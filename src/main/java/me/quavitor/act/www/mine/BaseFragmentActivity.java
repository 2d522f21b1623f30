/*
 * Hosts one fragment in the container of the frame layout, chosen by the "FROM" extra that
 * toCatalogActivity puts in the launching intent. initPresenter, an override of the base activity,
 * reads that extra and commits the fragment replacement, and onLocationSuccess does nothing.
 */
package me.quavitor.act.www.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseActivity;
import me.quavitor.act.www.fragment.OneListFragment;
import me.quavitor.act.www.ui.fragment.ReadFragment;

public class BaseFragmentActivity extends BaseActivity {
    /**
     * The value of the "FROM" extra, kept after initFragment reads it.
     */
    String from;

    /**
     * Starts this activity with from as the "FROM" extra, which selects the fragment shown.
     */
    public static void toCatalogActivity(Context context, String from) {
        Intent intent = new Intent(context, BaseFragmentActivity.class);
        intent.putExtra("FROM", from);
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
        // With no extras at all, nothing is committed and the container stays empty.
        if (bundle != null) {
            from = bundle.getString("FROM");
            // "channel" shows OneListFragment.newInstance(4, 2). "catalog" shows ReadFragment 2 (the
            // catalogs), "fav" ReadFragment 1. Any other value adds nothing.
            if (from.equals("channel")) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, OneListFragment.newInstance(4, 2))
                        .commit();
            } else if (from.equals("catalog") || from.equals("fav")) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, ReadFragment.newInstance(from.equals("catalog") ? 2 : 1))
                        .commit();
            }
        }
    }

    @Override
    public void onLocationSuccess() {

    }
}
