/*
 * Connects ModifyUserInfoActivity to its layout. The first constructor looks up nine display views
 * and stores them in the activity's fields. It then finds nine clickable rows and sends every
 * click on them to the activity's one onClick handler. Each row is kept in its own field so that
 * unbind can detach its listener later. unbind must run once, after binding; it clears every field
 * and listener and drops the activity.
 */
package com.solradex.android.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solradex.android.R;

public class ModifyUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ModifyUserInfoActivity target;

  /**
   * Rows that received click listeners, held only so unbind can remove those listeners and release
   * the views.
   */
  private View llAvatarView;
  private View llCoverView;
  private View llUserNameView;
  private View llDescptView;
  private View llGenderView;
  private View llBirthdayView;
  private View llAddressView;
  private View llQQView;
  private View llWeiboView;

  @UiThread
  public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must already be in the
    // activity's content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyUserInfoActivity_ViewBinding(final ModifyUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is of the wrong class,
    // naming the quoted field in the error, instead of leaving a null field.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvDescpt = Utils.findRequiredViewAsType(source, R.id.tvDescpt, "field 'tvDescpt'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tvQQ, "field 'tvQQ'", TextView.class);
    target.tvWeibo = Utils.findRequiredViewAsType(source, R.id.tvWeibo, "field 'tvWeibo'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    // Clickable rows are looked up as plain views because only their click matters; the shared
    // local is reused for each row before it is copied into that row's field.
    view = Utils.findRequiredView(source, R.id.llAvatar, "method 'onClick'");
    llAvatarView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // the first one, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine rows call the same handler with the clicked view, so the activity must tell the
        // rows apart by the view's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCover, "method 'onClick'");
    llCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUserName, "method 'onClick'");
    llUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDescpt, "method 'onClick'");
    llDescptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGender, "method 'onClick'");
    llGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBirthday, "method 'onClick'");
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddress, "method 'onClick'");
    llAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llQQ, "method 'onClick'");
    llQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWeibo, "method 'onClick'");
    llWeiboView = view;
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
    ModifyUserInfoActivity target = this.target;
    // Reads and nulls the target first, so a repeated unbind fails fast with IllegalStateException
    // instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the views be collected even if the activity object
    // lives on.
    target.ivAvatar = null;
    target.ivCover = null;
    target.tvUserName = null;
    target.tvDescpt = null;
    target.tvBirthday = null;
    target.tvSex = null;
    target.tvQQ = null;
    target.tvWeibo = null;
    target.tvAddress = null;

    // Each listener is removed before its field is nulled; every anonymous listener holds the
    // activity, so leaving it on the view would keep the activity reachable.
    llAvatarView.setOnClickListener(null);
    llAvatarView = null;
    llCoverView.setOnClickListener(null);
    llCoverView = null;
    llUserNameView.setOnClickListener(null);
    llUserNameView = null;
    llDescptView.setOnClickListener(null);
    llDescptView = null;
    llGenderView.setOnClickListener(null);
    llGenderView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llAddressView.setOnClickListener(null);
    llAddressView = null;
    llQQView.setOnClickListener(null);
    llQQView = null;
    llWeiboView.setOnClickListener(null);
    llWeiboView = null;
  }
}
