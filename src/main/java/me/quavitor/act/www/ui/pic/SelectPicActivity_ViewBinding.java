/*
 * Binds six views of SelectPicActivity onto its fields and clears them again. The one-argument
 * constructor passes the activity window's decor view to the two-argument one. That constructor
 * looks up each id in the given root view and assigns the result to the matching field. unbind
 * then sets every field back to null, and it can succeed only once per binding object.
 */
package me.quavitor.act.www.ui.pic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class SelectPicActivity_ViewBinding implements Unbinder {
  private SelectPicActivity target;

  @UiThread
  public SelectPicActivity_ViewBinding(SelectPicActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPicActivity_ViewBinding(SelectPicActivity target, View source) {
    this.target = target;

    // The string argument describes the field being bound, for use in the error raised when the id
    // is absent from the layout or the view has a different class.
    target.llDirList = Utils.findRequiredViewAsType(source, R.id.ll_dir_list, "field 'llDirList'", LinearLayout.class);
    target.lvDir = Utils.findRequiredViewAsType(source, R.id.lv_dir, "field 'lvDir'", ListView.class);
    // This lookup names no class, so llCover receives a plain View rather than a specific widget
    // type.
    target.llCover = Utils.findRequiredView(source, R.id.llCover, "field 'llCover'");
    target.tvDirName = Utils.findRequiredViewAsType(source, R.id.tvDirName, "field 'tvDirName'", TextView.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tvSelectCount, "field 'tvSelectCount'", TextView.class);
    target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rlSelect, "field 'rlSelect'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local first because the field is set to null before the views are
    // cleared.
    SelectPicActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDirList = null;
    target.lvDir = null;
    target.llCover = null;
    target.tvDirName = null;
    target.tvSelectCount = null;
    target.rlSelect = null;
  }
}
