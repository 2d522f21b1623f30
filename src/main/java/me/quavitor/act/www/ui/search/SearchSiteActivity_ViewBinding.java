/*
 * Binds the etKeyWord field of SearchSiteActivity to its EditText and clears it on unbind. The
 * one-argument constructor searches the activity's window through its decor view.
 */
package me.quavitor.act.www.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class SearchSiteActivity_ViewBinding implements Unbinder {
  private SearchSiteActivity target;

  @UiThread
  public SearchSiteActivity_ViewBinding(SearchSiteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchSiteActivity_ViewBinding(SearchSiteActivity target, View source) {
    this.target = target;

    // The lookup raises an error naming etKeyWord if the id is absent or the view is not an
    // EditText.
    target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.etKeyWord, "field 'etKeyWord'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSiteActivity target = this.target;
    // target is set to null before the field is cleared, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyWord = null;
  }
}
