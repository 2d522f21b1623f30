/*
 * Binds the three delete-bar views of MineWordAlbumActivity from a root view and clears them
 * again. The one-argument constructor uses the window's decor view as that root. Each lookup is
 * required, so a missing id or a wrong view type fails when binding. unbind nulls the fields and
 * the stored target, so a second call throws IllegalStateException.
 */
package me.quavitor.act.www.ui.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class MineWordAlbumActivity_ViewBinding implements Unbinder {
  private MineWordAlbumActivity target;

  @UiThread
  public MineWordAlbumActivity_ViewBinding(MineWordAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWordAlbumActivity_ViewBinding(MineWordAlbumActivity target, View source) {
    this.target = target;

    target.llDel = Utils.findRequiredViewAsType(source, R.id.llDel, "field 'llDel'", LinearLayout.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tvDel, "field 'tvDel'", TextView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.ivDel, "field 'ivDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWordAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDel = null;
    target.tvDel = null;
    target.ivDel = null;
  }
}
