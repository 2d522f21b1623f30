/*
 * Butter Knife view binding for UserFriendActivity. The constructor finds tabLayout, viewPager and
 * line in the source view, which defaults to the window's decor view, and assigns them to the
 * activity's fields; unbind sets those fields back to null.
 */
package me.quavitor.act.www.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

import me.quavitor.act.www.R;

public class UserFriendActivity_ViewBinding implements Unbinder {
  private UserFriendActivity target;

  @UiThread
  public UserFriendActivity_ViewBinding(UserFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFriendActivity_ViewBinding(UserFriendActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, and the quoted field name is
    // used in the error message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFriendActivity target = this.target;
    // Because target is cleared on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.line = null;
  }
}
