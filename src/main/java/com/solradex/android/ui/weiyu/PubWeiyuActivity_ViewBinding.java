/*
 * Connects a PubWeiyuActivity to its layout: the constructor finds each required view under a root
 * view, casts it into the activity's matching field, and gives nine views click listeners that all
 * forward the clicked view to the activity's single onClick method. The nine clickable views are
 * also kept here so unbind() can detach their listeners and null every bound field, after which a
 * second unbind fails. Because every lookup is required, binding must run after the layout holding
 * these ids is in place.
 */
package com.solradex.android.ui.weiyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solradex.android.R;

public class PubWeiyuActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null once unbind() has run, which is how a second unbind is
   * detected.
   */
  private PubWeiyuActivity target;

  /**
   * This field and the eight below keep each view that got a click listener, including three that
   * have no field in the activity, so unbind() can remove the listeners.
   */
  private View view2131296653;

  private View view2131296647;

  private View view2131296571;

  private View view2131296648;

  private View view2131296651;

  private View view2131296646;

  private View view2131296654;

  private View view2131296652;

  private View view2131296650;

  @UiThread
  public PubWeiyuActivity_ViewBinding(PubWeiyuActivity target) {
    // Uses the window's decor view as the search root, so the views must already be part of the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PubWeiyuActivity_ViewBinding(final PubWeiyuActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is not in the layout or the view is not of the given type; the quoted
    // text names the field in that message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewPics, "field 'mRecyclerView'", RecyclerView.class);
    target.scFunction = Utils.findRequiredViewAsType(source, R.id.sc_function, "field 'scFunction'", HorizontalScrollView.class);
    // A view that is both a field and a click target is looked up once, then cast into the field,
    // kept in its listener slot and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_choice_adress, "field 'llChoiceAdress' and method 'onClick'");
    target.llChoiceAdress = Utils.castView(view, R.id.ll_choice_adress, "field 'llChoiceAdress'", LinearLayout.class);
    view2131296653 = view;
    // ButterKnife's debouncing is shared by all these listeners, so a quick second tap on any of
    // them is ignored until the main thread has moved on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_link, "field 'llAddLink' and method 'onClick'");
    target.llAddLink = Utils.castView(view, R.id.ll_add_link, "field 'llAddLink'", LinearLayout.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_status, "field 'ivStatus' and method 'onClick'");
    target.ivStatus = Utils.castView(view, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.swStatus = Utils.findRequiredViewAsType(source, R.id.sw_status, "field 'swStatus'", Switch.class);
    view = Utils.findRequiredView(source, R.id.ll_add_more, "field 'llAddMore' and method 'onClick'");
    target.llAddMore = Utils.castView(view, R.id.ll_add_more, "field 'llAddMore'", LinearLayout.class);
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The llAddPicWord field is bound to R.id.ll_add_pic; R.id.ll_add_picword further down is only
    // a click target.
    view = Utils.findRequiredView(source, R.id.ll_add_pic, "field 'llAddPicWord' and method 'onClick'");
    target.llAddPicWord = Utils.castView(view, R.id.ll_add_pic, "field 'llAddPicWord'", LinearLayout.class);
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_book, "field 'llAddBook' and method 'onClick'");
    target.llAddBook = Utils.castView(view, R.id.ll_add_book, "field 'llAddBook'", LinearLayout.class);
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a field only; it gets no click listener here, so unbind() only nulls it.
    target.llAddMovice = Utils.findRequiredViewAsType(source, R.id.ll_add_movice, "field 'llAddMovice'", LinearLayout.class);
    // This view and the next two get listeners but no field; the activity reaches them only
    // through the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.ll_choice_channel, "method 'onClick'");
    view2131296654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_picword, "method 'onClick'");
    view2131296652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_music, "method 'onClick'");
    view2131296650 = view;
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
    PubWeiyuActivity target = this.target;
    // A second unbind() fails with an exception instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all thirteen bound fields so the activity keeps no view references after unbinding.
    target.mRecyclerView = null;
    target.scFunction = null;
    target.llChoiceAdress = null;
    target.llAddLink = null;
    target.tvAdress = null;
    target.tvChannel = null;
    target.ivStatus = null;
    target.etContent = null;
    target.swStatus = null;
    target.llAddMore = null;
    target.llAddPicWord = null;
    target.llAddBook = null;
    target.llAddMovice = null;

    // Each listener is removed before its view reference is dropped; the listener holds the
    // activity, so leaving it attached would keep the activity reachable from the view.
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
    view2131296652.setOnClickListener(null);
    view2131296652 = null;
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
  }
}
