/*
 * Binds ReadFragment's tab strip, pager, header and two icon views from its layout by id. unbind
 * nulls those five fields once, and a second unbind throws because the kept fragment is cleared
 * first.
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

public class ReadFragment_ViewBinding implements Unbinder {
  private ReadFragment target;

  @UiThread
  public ReadFragment_ViewBinding(ReadFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is missing or the view has
    // another class.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what makes a repeated unbind fail the check above.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.rlHead = null;
    target.ivCatalog = null;
    target.ivSearch = null;
  }
}
