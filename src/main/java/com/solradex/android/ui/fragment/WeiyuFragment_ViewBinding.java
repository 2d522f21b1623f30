/*
 * Looks up the fragment's tab strip, pager, header layout and right-side image in the given root
 * view by id and stores them in its fields, and clears those fields again on unbind. The
 * constructor has to run before unbind, and unbind works only once because it drops the stored
 * target.
 */
package com.solradex.android.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.solradex.android.R;

public class WeiyuFragment_ViewBinding implements Unbinder {
  private WeiyuFragment target;

  @UiThread
  public WeiyuFragment_ViewBinding(WeiyuFragment target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in the message, if the id is absent from
    // source or the view found is not of the given class.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_main, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.weiyu_viewpager, "field 'mViewPager'", ViewPager.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiyuFragment target = this.target;
    // A second unbind finds target already null and fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.rlHead = null;
    target.ivRight = null;
  }
}
