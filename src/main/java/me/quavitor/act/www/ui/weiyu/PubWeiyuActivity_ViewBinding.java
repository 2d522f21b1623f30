/*
 * Connects the publish screen's layout to PubWeiyuActivity through ButterKnife. The constructor
 * looks up each required view under a root view and stores typed references in the activity's
 * fields. It gives nine views a debouncing click listener that forwards to the activity's single
 * onClick(View). Each clickable view is also kept in a field of this class so that unbind can
 * remove its listener. unbind may be called only once; it clears the activity's view fields and
 * the listeners and drops the reference to the activity.
 */
package me.quavitor.act.www.ui.weiyu;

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

import me.quavitor.act.www.R;

public class PubWeiyuActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; a null value marks the bindings as already
   * cleared.
   */
  private PubWeiyuActivity target;

  /**
   * Each of the nine View fields below keeps one view that got a click listener, so that unbind
   * can reach it later; nothing else in this class reads them.
   */
  private View view2131296643;

  private View view2131296637;

  private View view2131296561;

  private View view2131296638;

  private View view2131296641;

  private View view2131296636;

  private View view2131296644;

  private View view2131296642;

  private View view2131296640;

  /**
   * Uses the activity window's decor view as the root, so every id is searched in the whole
   * window.
   */
  @UiThread
  public PubWeiyuActivity_ViewBinding(PubWeiyuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PubWeiyuActivity_ViewBinding(final PubWeiyuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variants throw when the id is absent under source; the quoted
    // text names the field or method in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewPics, "field 'mRecyclerView'", RecyclerView.class);
    target.scFunction = Utils.findRequiredViewAsType(source, R.id.sc_function, "field 'scFunction'", HorizontalScrollView.class);
    // findRequiredView returns a plain View. castView then checks that it is a LinearLayout before
    // storing it, and the same view gets the listener below.
    view = Utils.findRequiredView(source, R.id.ll_choice_adress, "field 'llChoiceAdress' and method 'onClick'");
    target.llChoiceAdress = Utils.castView(view, R.id.ll_choice_adress, "field 'llChoiceAdress'", LinearLayout.class);
    view2131296643 = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just passed on, so
    // a quick double tap reaches target.onClick once; the clicked view is passed through
    // unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_link, "field 'llAddLink' and method 'onClick'");
    target.llAddLink = Utils.castView(view, R.id.ll_add_link, "field 'llAddLink'", LinearLayout.class);
    view2131296637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvAdress and tvChannel only get typed references and no listener, so unbind just nulls them.
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tvChannel, "field 'tvChannel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_status, "field 'ivStatus' and method 'onClick'");
    target.ivStatus = Utils.castView(view, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    view2131296561 = view;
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
    view2131296638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_pic, "field 'llAddPicWord' and method 'onClick'");
    target.llAddPicWord = Utils.castView(view, R.id.ll_add_pic, "field 'llAddPicWord'", LinearLayout.class);
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_book, "field 'llAddBook' and method 'onClick'");
    target.llAddBook = Utils.castView(view, R.id.ll_add_book, "field 'llAddBook'", LinearLayout.class);
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llAddMovice is bound as a field without a click handler, unlike the other add rows around
    // it.
    target.llAddMovice = Utils.findRequiredViewAsType(source, R.id.ll_add_movice, "field 'llAddMovice'", LinearLayout.class);
    // The last three views get a click handler but no activity field, so only this class keeps
    // them, for unbind.
    view = Utils.findRequiredView(source, R.id.ll_choice_channel, "method 'onClick'");
    view2131296644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_picword, "method 'onClick'");
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_music, "method 'onClick'");
    view2131296640 = view;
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
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields stops the activity from holding on to these views after
    // unbinding.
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

    // Removing each listener drops the anonymous listener's hold on target, which it captured as a
    // final parameter.
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
    view2131296637.setOnClickListener(null);
    view2131296637 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296638.setOnClickListener(null);
    view2131296638 = null;
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296644.setOnClickListener(null);
    view2131296644 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
  }
}
