/*
 * Base activity that sets up the shared top bar: it finds the toolbar and its right-hand text and
 * image views, applies the back icon and the immersive dark status bar, and installs the toolbar
 * as the support action bar. Subclasses customise it by overriding getMainTitle, canBack,
 * getRightTitle, getRightRes and getOnClickListener, all read once in onCreate.
 */
package me.quavitor.act.www.base;

import PrideVel.SystemBarHelper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.quavitor.act.www.R;

/**
 * Toolbar基类
 */
public abstract class ToolbarActivity extends BaseActivity {
    protected Toolbar mToolbar;
    protected TextView tvRight;
    protected ImageView ivRight;
    protected RelativeLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are looked up after super.onCreate, which is expected to have set a layout
        // containing these ids.
        super.onCreate(savedInstanceState);
        // 获取Toolbar,并替代旧ActionBar
        appBarLayout = (RelativeLayout) findViewById(R.id.appBarLayout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        // Both right-hand views are always made visible; the defaults give them empty text and
        // resource 0.
        initRight(getRightTitle());
        initRightRes(getRightRes());
        //是否显示返回键
        if (canBack()) {
            mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
        }
        //沉浸式状态栏
        SystemBarHelper.immersiveStatusBar(this);
        SystemBarHelper.setStatusBarDarkMode(this);
        // Pads the app bar by the status bar height, since the immersive bar draws content beneath
        // it.
        SystemBarHelper.setHeightAndPadding(this, appBarLayout);
        //设置Title
        mToolbar.setTitle(getMainTitle());
        setSupportActionBar(mToolbar);
        if (canBack()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Null by default, so the right-hand views get no click handler unless a subclass supplies
     * one.
     */
    public View.OnClickListener getOnClickListener() {
        return null;
    }

    public String getRightTitle() {
        return "";
    }

    public int getRightRes() {
        return 0;
    }

    public void initRight(String title) {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(title);
        if (getOnClickListener() != null) {
            tvRight.setOnClickListener(getOnClickListener());
        }
    }

    public void initRightRes(int res) {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(res);
        if (getOnClickListener() != null) {
            ivRight.setOnClickListener(getOnClickListener());
        }
    }

    public String getMainTitle() {
        return "";
    }

    public boolean canBack() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean autoHandle = true;
        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow acts as the back key, and the item counts as handled.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                autoHandle = super.onOptionsItemSelected(item);
        }
        return autoHandle;
    }

    @Override
    public void onLocationSuccess() {
    }
}
