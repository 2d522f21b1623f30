/*
 * Looks up the thirteen pager, bottom-bar container, icon and label views of HomePageActivity by
 * id and assigns them to its fields, failing when a required view is missing or has the wrong
 * type. unbind nulls the same fields and may be called only once.
 */
package com.solradex.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solradex.android.R;
import com.solradex.common.views.NoTouchViewPager;

public class HomePageActivity_ViewBinding implements Unbinder {
  private HomePageActivity target;

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoTouchViewPager.class);
    target.llHome = Utils.findRequiredViewAsType(source, R.id.llHome, "field 'llHome'", LinearLayout.class);
    target.llWeiyu = Utils.findRequiredViewAsType(source, R.id.llWeiyu, "field 'llWeiyu'", LinearLayout.class);
    target.llMsg = Utils.findRequiredViewAsType(source, R.id.llMsg, "field 'llMsg'", LinearLayout.class);
    target.llMine = Utils.findRequiredViewAsType(source, R.id.llMine, "field 'llMine'", LinearLayout.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.ivHome, "field 'ivHome'", ImageView.class);
    target.ivWeiyu = Utils.findRequiredViewAsType(source, R.id.ivWeiyu, "field 'ivWeiyu'", ImageView.class);
    target.ivMsg = Utils.findRequiredViewAsType(source, R.id.ivMsg, "field 'ivMsg'", ImageView.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.ivMine, "field 'ivMine'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tvHome, "field 'tvHome'", TextView.class);
    target.tvWeiyu = Utils.findRequiredViewAsType(source, R.id.tvWeiyu, "field 'tvWeiyu'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tvMine, "field 'tvMine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageActivity target = this.target;
    // The target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llHome = null;
    target.llWeiyu = null;
    target.llMsg = null;
    target.llMine = null;
    target.ivHome = null;
    target.ivWeiyu = null;
    target.ivMsg = null;
    target.ivMine = null;
    target.tvHome = null;
    target.tvWeiyu = null;
    target.tvMsg = null;
    target.tvMine = null;
  }
}
