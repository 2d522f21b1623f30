/*
 * Binds ReadFragment's five annotated view fields to views found by id in a given root view, and
 * clears them again on unbind. The constructor does the lookups; unbind is the reverse step and
 * can run once per binding.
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

public class ReadFragment_ViewBinding implements Unbinder {
  private ReadFragment target;

  @UiThread
  public ReadFragment_ViewBinding(ReadFragment target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a layout without one of these ids or with a view of
    // another type fails here instead of leaving a null field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_main, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_menu_pager, "field 'mViewPager'", ViewPager.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.ivCatalog = Utils.findRequiredViewAsType(source, R.id.ivCatalog, "field 'ivCatalog'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadFragment target = this.target;
    // A second unbind call throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.rlHead = null;
    target.ivCatalog = null;
    target.ivSearch = null;
  }
}
