/*
 * Connects EditTagInfoActivity to its layout: it looks up the description, source and cover views
 * into the activity's fields and attaches click listeners to the cover, description and source
 * rows, each calling the activity's onClick. Every lookup is required, so a missing view fails
 * binding at once. unbind clears the fields and listeners and can run only once.
 */
package me.quavitor.act.www.ui.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class EditTagInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which marks the bindings as cleared.
   */
  private EditTagInfoActivity target;

  /**
   * Row views are kept so unbind can remove their listeners.
   */
  private View view2131296610;

  private View view2131296612;

  private View view2131296618;

  @UiThread
  public EditTagInfoActivity_ViewBinding(EditTagInfoActivity target) {
    // Looks views up from the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTagInfoActivity_ViewBinding(final EditTagInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvDescpt = Utils.findRequiredViewAsType(source, R.id.tvDescpt, "field 'tvDescpt'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvFrom, "field 'tvFrom'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llCover, "method 'onClick'");
    view2131296610 = view;
    // Debouncing listener: taps that come in rapid succession collapse into one onClick.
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
    view = Utils.findRequiredView(source, R.id.llFrom, "method 'onClick'");
    view2131296618 = view;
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
    EditTagInfoActivity target = this.target;
    // A repeated call throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescpt = null;
    target.tvFrom = null;
    target.ivCover = null;

    // Removing the listeners drops the rows' references to the activity.
    view2131296610.setOnClickListener(null);
    view2131296610 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
  }
}
