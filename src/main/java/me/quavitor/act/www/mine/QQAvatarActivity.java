/*
 * Shows a tabbed screen of avatar pages. All setup runs in initPresenter, which makes the toolbar
 * the action bar and connects a QQAvatarAdapter built from the seven titles to the ViewPager and
 * TabLayout. onOptionsItemSelected routes the toolbar's home button to onBackPressed.
 */
package me.quavitor.act.www.mine;

import IxroLia.QQAvatarAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseActivity;

/**
 * QQ头像
 */
public class QQAvatarActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;

    @Bind(R.id.viewPager)
    ViewPager viewPager;

    String[] titles = {"精选", "女生", "男生", "情侣", "欧美", "卡通", "文字"};

    public static void toQQAvatarActivity(Context context) {
        Intent intent = new Intent(context, QQAvatarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qq_avatar;
    }

    @Override
    protected void initPresenter() {
        setSwipeBackEnable(false);
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_gray_24dp);
        mToolbar.setTitle("QQ头像");
        setSupportActionBar(mToolbar);

        QQAvatarAdapter pagerAdapter=new QQAvatarAdapter(getSupportFragmentManager(),titles);

        viewPager.setAdapter(pagerAdapter);
        // A limit of titles.length keeps all seven pages loaded, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(titles.length);
        // This runs after the adapter is set, so the tabs are built from the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLocationSuccess() {

    }
}
