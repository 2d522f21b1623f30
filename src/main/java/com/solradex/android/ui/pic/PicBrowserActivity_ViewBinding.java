/*
 * Connects PicBrowserActivity's annotated fields and click method to its layout. The constructor
 * looks up each required view by id and stores it in the activity, and it wires the title-bar
 * button to onClick through a debouncing listener. unbind reverses this once, clearing the
 * activity's fields and the button listener.
 */
package com.solradex.android.ui.pic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solradex.android.R;
import com.solradex.common.views.MultiTouchViewPager;

public class PicBrowserActivity_ViewBinding implements Unbinder {
  private PicBrowserActivity target;

  private View ivPicTitleBarRight;

  @UiThread
  public PicBrowserActivity_ViewBinding(PicBrowserActivity target) {
    // Without an explicit root view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicBrowserActivity_ViewBinding(final PicBrowserActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", MultiTouchViewPager.class);
    target.tvPicIndex = Utils.findRequiredViewAsType(source, R.id.tvPicIndex, "field 'tvPicIndex'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPicTitleBarRight, "method 'onClick'");
    ivPicTitleBarRight = view;
    // The debouncing listener drops repeated taps arriving in quick succession, so one burst opens
    // the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicBrowserActivity target = this.target;
    // A second unbind call fails fast because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvPicIndex = null;
    target.topBar = null;

    // The listener is removed so the button no longer holds a reference back to the activity.
    ivPicTitleBarRight.setOnClickListener(null);
    ivPicTitleBarRight = null;
  }
}
