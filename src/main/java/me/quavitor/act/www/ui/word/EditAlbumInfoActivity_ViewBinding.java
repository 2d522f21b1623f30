/*
 * Connects EditAlbumInfoActivity to its layout: it looks up the four widgets the activity uses and
 * stores them in its fields, then attaches click listeners to the cover, name and description
 * rows, all of which call the activity's onClick. Every lookup is required, so a missing view
 * makes binding fail at once. unbind reverses all of this and can run only once.
 */
package me.quavitor.act.www.ui.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class EditAlbumInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private EditAlbumInfoActivity target;

  /**
   * The clicked rows are kept so unbind can detach their listeners.
   */
  private View view2131296610;

  private View view2131296599;

  private View view2131296612;

  @UiThread
  public EditAlbumInfoActivity_ViewBinding(EditAlbumInfoActivity target) {
    // Searches the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAlbumInfoActivity_ViewBinding(final EditAlbumInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
    target.tvDescpt = Utils.findRequiredViewAsType(source, R.id.tvDescpt, "field 'tvDescpt'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.isOpen = Utils.findRequiredViewAsType(source, R.id.isOpen, "field 'isOpen'", Switch.class);
    view = Utils.findRequiredView(source, R.id.llCover, "method 'onClick'");
    view2131296610 = view;
    // Debouncing listener: taps that come in rapid succession collapse into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAlbumName, "method 'onClick'");
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDescpt, "method 'onClick'");
    view2131296612 = view;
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
    EditAlbumInfoActivity target = this.target;
    // A second call throws instead of clearing fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlbumName = null;
    target.tvDescpt = null;
    target.ivCover = null;
    target.isOpen = null;

    // Detaching the listeners means the row views no longer refer back to the activity.
    view2131296610.setOnClickListener(null);
    view2131296610 = null;
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
  }
}
