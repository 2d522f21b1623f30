/*
 * Binds WordDetailActivity's fields to views found by id under a root view, and routes debounced
 * clicks on the send view to the activity's onClick. The constructor must run after the activity's
 * layout is set so the required views exist, and unbind undoes both steps, clearing the fields and
 * detaching the listener.
 */
package me.quavitor.act.www.ui.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class WordDetailActivity_ViewBinding implements Unbinder {
  private WordDetailActivity target;

  private View tvSendView;

  @UiThread
  public WordDetailActivity_ViewBinding(WordDetailActivity target) {
    // Uses the window's decor view as the lookup root, so this must run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordDetailActivity_ViewBinding(final WordDetailActivity target, View source) {
    this.target = target;

    View view;
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
    // Kept separately so unbind can detach the listener after target.tvSend is nulled.
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordDetailActivity target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMain = null;
    target.tvSend = null;
    target.etContent = null;
    target.loadingView = null;

    // Removing the listener drops the anonymous class's reference to the activity held by this
    // view.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
