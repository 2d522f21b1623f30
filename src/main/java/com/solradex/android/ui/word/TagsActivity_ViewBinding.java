/*
 * Binds the llPulish, llFollow and divide_view views from the activity's decor view, or a given
 * root, onto the matching TagsActivity fields. unbind clears those fields and drops the target,
 * and calling it a second time throws IllegalStateException.
 */
package com.solradex.android.ui.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solradex.android.R;

public class TagsActivity_ViewBinding implements Unbinder {
  private TagsActivity target;

  @UiThread
  public TagsActivity_ViewBinding(TagsActivity target) {
    // Uses the window's decor view as the root when searching for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagsActivity_ViewBinding(TagsActivity target, View source) {
    this.target = target;

    target.llPulish = Utils.findRequiredViewAsType(source, R.id.llPulish, "field 'llPulish'", LinearLayout.class);
    target.llFollow = Utils.findRequiredViewAsType(source, R.id.llFollow, "field 'llFollow'", LinearLayout.class);
    target.divideView = Utils.findRequiredView(source, R.id.divide_view, "field 'divideView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail at the null check above.
    this.target = null;

    target.llPulish = null;
    target.llFollow = null;
    target.divideView = null;
  }
}
