/*
 * Activity that gives BaseActivity its layout resource and holds the pager and indicator fields
 * its binder fills; presenter setup and the location callback have empty bodies.
 */
package me.quavitor.act.www.picword;

import MivoLio.ReboundViewPager;

import butterknife.Bind;

import me.relex.circleindicator.CircleIndicator;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseActivity;

public class MakePicWordActivity extends BaseActivity {

    /**
     * Left package-visible so the binder in the same package can assign it directly.
     */
    @Bind(R.id.vp_quatrain)
    ReboundViewPager viewPager;
    @Bind(R.id.indicator)
    CircleIndicator circleIndicator;



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_make_picword;
    }

    @Override
    protected void initPresenter() {



    }

    @Override
    public void onLocationSuccess() {

    }
}
