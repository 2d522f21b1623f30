/*
 * Binds WeiyuFragment's four view fields: the constructor finds each view by id in the inflated
 * source and stores it in the fragment, and unbind sets them back to null. findRequiredViewAsType
 * throws if an id is absent or the view has the wrong type, so the layout must contain all four.
 */
package me.quavitor.act.www.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import me.quavitor.act.www.R;

public class WeiyuFragment_ViewBinding implements Unbinder {
  private WeiyuFragment target;

  @UiThread
  public WeiyuFragment_ViewBinding(WeiyuFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_main, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.weiyu_viewpager, "field 'mViewPager'", ViewPager.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiyuFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference and the fields stops the fragment from holding views after its layout
    // is gone.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.rlHead = null;
    target.ivRight = null;
  }
}
