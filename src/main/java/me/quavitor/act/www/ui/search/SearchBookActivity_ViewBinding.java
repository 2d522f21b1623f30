/*
 * Binds the etKeyWord field of SearchBookActivity to the EditText with that id and clears it on
 * unbind. The one-argument constructor searches the activity's whole window through its decor
 * view.
 */
package me.quavitor.act.www.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class SearchBookActivity_ViewBinding implements Unbinder {
  private SearchBookActivity target;

  @UiThread
  public SearchBookActivity_ViewBinding(SearchBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchBookActivity_ViewBinding(SearchBookActivity target, View source) {
    this.target = target;

    // The lookup fails with an error that names etKeyWord if the layout has no such id or the view
    // is not an EditText.
    target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.etKeyWord, "field 'etKeyWord'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBookActivity target = this.target;
    // target is set to null before the field is cleared, so a repeated unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyWord = null;
  }
}
