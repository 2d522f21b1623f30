/*
 * Wires the views of a MineFragment's layout into its fields, and later clears them. The
 * constructor looks up each view by id in the given source view, casts it to the field's type and
 * keeps the fragment, so that unbind can null the same fields. A binding can be unbound once:
 * unbind clears the kept fragment first and throws on any later call.
 */
package me.quavitor.act.www.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each required lookup throws an exception carrying the quoted field description when the id
    // is absent from source or the view has another class, so the layout must contain all eleven
    // ids.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvDescpt = Utils.findRequiredViewAsType(source, R.id.tvDescpt, "field 'tvDescpt'", TextView.class);
    target.layout_user_info = Utils.findRequiredViewAsType(source, R.id.layout_user_info, "field 'layout_user_info'", RelativeLayout.class);
    target.layout_setting = Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'layout_setting'", LinearLayout.class);
    target.layout_feedback = Utils.findRequiredViewAsType(source, R.id.layout_feedback, "field 'layout_feedback'", LinearLayout.class);
    target.layout_zan = Utils.findRequiredViewAsType(source, R.id.layout_zan, "field 'layout_zan'", LinearLayout.class);
    target.layout_fav = Utils.findRequiredViewAsType(source, R.id.layout_fav, "field 'layout_fav'", LinearLayout.class);
    target.layout_postcard = Utils.findRequiredViewAsType(source, R.id.layout_postcard, "field 'layout_postcard'", LinearLayout.class);
    target.layout_pic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layout_pic'", LinearLayout.class);
    target.layout_splash = Utils.findRequiredViewAsType(source, R.id.layout_splash, "field 'layout_splash'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the fragment and a second
    // unbind fails the null check above.
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvDescpt = null;
    target.layout_user_info = null;
    target.layout_setting = null;
    target.layout_feedback = null;
    target.layout_zan = null;
    target.layout_fav = null;
    target.layout_postcard = null;
    target.layout_pic = null;
    target.layout_splash = null;
  }
}
