/*
 * Binds the etSearch field of SearchUserWeiyuActivity to its ClearEditText and clears it on
 * unbind. The one-argument constructor looks the view up from the activity's window decor view.
 */
package me.quavitor.act.www.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solradex.common.views.ClearEditText;

import me.quavitor.act.www.R;

public class SearchUserWeiyuActivity_ViewBinding implements Unbinder {
  private SearchUserWeiyuActivity target;

  @UiThread
  public SearchUserWeiyuActivity_ViewBinding(SearchUserWeiyuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchUserWeiyuActivity_ViewBinding(SearchUserWeiyuActivity target, View source) {
    this.target = target;

    // The lookup raises an error naming etSearch if the id is missing or the view is not a
    // ClearEditText.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserWeiyuActivity target = this.target;
    // Because target is set to null right after this check, a second unbind throws "Bindings
    // already cleared.".
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
  }
}
