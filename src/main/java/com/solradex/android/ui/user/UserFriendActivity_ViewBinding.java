/*
 * Connects UserFriendActivity's three view fields to the views in its layout when constructed, and
 * sets them back to null on unbind. It keeps a reference to the activity until unbind, which may
 * be called only once.
 */
package com.solradex.android.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.solradex.android.R;

public class UserFriendActivity_ViewBinding implements Unbinder {
  private UserFriendActivity target;

  @UiThread
  public UserFriendActivity_ViewBinding(UserFriendActivity target) {
    // The window's decor view serves as the root, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFriendActivity_ViewBinding(UserFriendActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws at bind time; the quoted field description is
    // used in that exception's message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFriendActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.line = null;
  }
}
