/*
 * Attaches debounced click listeners to the two payment images of a SponsorActivity, each
 * forwarding the clicked view to its onClick, and removes them on unbind. The views are kept in
 * fields so unbind can detach the listeners. A second unbind throws, because target is already
 * null.
 */
package com.solradex.android.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solradex.android.R;

public class SponsorActivity_ViewBinding implements Unbinder {
  private SponsorActivity target;

  /**
   * Held only so unbind can clear their listeners.
   */
  private View aliPayView;
  private View wechatPayView;

  @UiThread
  public SponsorActivity_ViewBinding(SponsorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SponsorActivity_ViewBinding(final SponsorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the text names the bound
    // method for that error.
    view = Utils.findRequiredView(source, R.id.ivAliPay, "method 'onClick'");
    aliPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWechatPay, "method 'onClick'");
    wechatPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    aliPayView.setOnClickListener(null);
    aliPayView = null;
    wechatPayView.setOnClickListener(null);
    wechatPayView = null;
  }
}
