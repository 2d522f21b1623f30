/*
 * Wires the two payment images in SponsorActivity's layout to its onClick through debouncing
 * listeners. Both views are kept so unbind can detach the listeners. If either id is missing from
 * the source view, construction throws.
 */
package me.quavitor.act.www.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class SponsorActivity_ViewBinding implements Unbinder {
  private SponsorActivity target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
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
    view = Utils.findRequiredView(source, R.id.ivAliPay, "method 'onClick'");
    aliPayView = view;
    // The debouncing listener lets a burst of rapid taps deliver a single onClick, so one tap
    // opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWechatPay, "method 'onClick'");
    wechatPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the views are cleared, so a second unbind throws here rather than
    // calling setOnClickListener on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    aliPayView.setOnClickListener(null);
    aliPayView = null;
    wechatPayView.setOnClickListener(null);
    wechatPayView = null;
  }
}
