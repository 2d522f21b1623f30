/*
 * Binds the views of PublishFeedActivity's layout to its fields and routes their clicks to its
 * onClick method, looking each view up by resource ID through ButterKnife's Finder. bind runs once
 * per layout. Each view is found, cast into the matching field and, if clickable, given a
 * debouncing listener that calls target.onClick with the clicked view, so the activity tells the
 * views apart by ID. unbind clears only the fields again; the listeners stay on the views.
 */
package me.quavitor.act.www.weiyu;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.quavitor.act.www.R;

/**
 * The type bound T lets one binder serve PublishFeedActivity and any subclass, writing straight
 * into their package-visible fields.
 */
public class PublishFeedActivity$$ViewBinder<T extends PublishFeedActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the description string in its message when the ID is absent
    // from the inflated layout, so every ID listed here must exist there. The string names the
    // field and, where a click is bound, the method.
    view = finder.findRequiredView(source, R.id.id_recyclerview_horizontal, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.id_recyclerview_horizontal, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.sc_function, "field 'scFunction'");
    target.scFunction = finder.castView(view, R.id.sc_function, "field 'scFunction'");
    view = finder.findRequiredView(source, R.id.ll_choice_adress, "field 'llChoiceAdress' and method 'onClick'");
    target.llChoiceAdress = finder.castView(view, R.id.ll_choice_adress, "field 'llChoiceAdress'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
    // double tap starts onClick only once, for example opening a picker screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add_link, "field 'llAddLink' and method 'onClick'");
    target.llAddLink = finder.castView(view, R.id.ll_add_link, "field 'llAddLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_adress, "field 'tvAdress'");
    target.tvAdress = finder.castView(view, R.id.tv_adress, "field 'tvAdress'");
    view = finder.findRequiredView(source, R.id.tvChannel, "field 'tvChannel'");
    target.tvChannel = finder.castView(view, R.id.tvChannel, "field 'tvChannel'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus' and method 'onClick'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.etContent, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.sw_status, "field 'swStatus'");
    target.swStatus = finder.castView(view, R.id.sw_status, "field 'swStatus'");
    view = finder.findRequiredView(source, R.id.ll_add_more, "field 'llAddMore' and method 'onClick'");
    target.llAddMore = finder.castView(view, R.id.ll_add_more, "field 'llAddMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add_book, "field 'llAddBook' and method 'onClick'");
    target.llAddBook = finder.castView(view, R.id.ll_add_book, "field 'llAddBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_add_movice is only stored in a field; it gets no listener, which matches its absence from
    // the activity's @OnClick ID list.
    view = finder.findRequiredView(source, R.id.ll_add_movice, "field 'llAddMovice'");
    target.llAddMovice = finder.castView(view, R.id.ll_add_movice, "field 'llAddMovice'");
    // The channel row is needed only for its click, so no field is set; ll_add_music further down
    // is handled the same way.
    view = finder.findRequiredView(source, R.id.ll_choice_channel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add_pic, "field 'llAddPicWord' and method 'onClick'");
    target.llAddPicWord = finder.castView(view, R.id.ll_add_pic, "field 'llAddPicWord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add_music, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the thirteen fields drops the activity's references to the views. The click listeners
   * set in bind are not removed, and the two views bound only for clicks have no field to clear.
   */
  @Override
  public void unbind(T target) {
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
  }
}
