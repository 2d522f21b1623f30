/*
 * Binds the etKeyWord field of SearchMusicActivity to its EditText and clears it on unbind. The
 * one-argument constructor looks the view up from the activity's window decor view.
 */
package me.quavitor.act.www.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class SearchMusicActivity_ViewBinding implements Unbinder {
  private SearchMusicActivity target;

  @UiThread
  public SearchMusicActivity_ViewBinding(SearchMusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMusicActivity_ViewBinding(SearchMusicActivity target, View source) {
    this.target = target;

    // If the id is missing or the view is not an EditText, the lookup raises an error that names
    // the field etKeyWord.
    target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.etKeyWord, "field 'etKeyWord'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMusicActivity target = this.target;
    // Setting target to null first makes a second unbind throw "Bindings already cleared." rather
    // than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeyWord = null;
  }
}
