package me.quavitor.act.www.ui;

import android.widget.TextView;

import com.solradex.common.base.BaseActivity;
import com.solradex.common.tools.AppUtils;

import me.quavitor.act.www.R;

/**
 * 关于: the app's icon and name, the installed version and a short line. Opened from the settings.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        initToolbar("关于我们");
        TextView tvName = (TextView) findViewById(R.id.tvName);
        TextView tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        tvName.setText(getResources().getString(R.string.app_name));
        tvVersionName.setText("版本 " + AppUtils.getVersionName(mContext));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }
}
