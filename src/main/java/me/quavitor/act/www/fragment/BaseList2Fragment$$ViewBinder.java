/*
 * Attaches the views of a list fragment's layout to its fields: bind looks up each id in the
 * source and casts it to the field's type, and unbind sets those fields back to null.
 * findRequiredView fails when an id is missing from the layout, so the layout must contain every
 * id listed here.
 */
package me.quavitor.act.www.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class BaseList2Fragment$$ViewBinder<T extends me.quavitor.act.www.fragment.BaseList2Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The field name in each message names the target field in error reports; line is stored without
   * a cast because its field is a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivRight, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.ivRight, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.mainLayout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.llNodata, "field 'llNodata'");
    target.llNodata = finder.castView(view, R.id.llNodata, "field 'llNodata'");
    view = finder.findRequiredView(source, R.id.llNoNet, "field 'llNoNet'");
    target.llNoNet = finder.castView(view, R.id.llNoNet, "field 'llNoNet'");
    view = finder.findRequiredView(source, R.id.iv_nodata, "field 'ivNodata'");
    target.ivNodata = finder.castView(view, R.id.iv_nodata, "field 'ivNodata'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Clears every bound field so the target no longer refers to the old view tree.
   */
  @Override public void unbind(T target) {
    target.ivRight = null;
    target.tvRight = null;
    target.toolbar = null;
    target.line = null;
    target.appBarLayout = null;
    target.mainLayout = null;
    target.listView = null;
    target.llNodata = null;
    target.llNoNet = null;
    target.ivNodata = null;
    target.swipeRefreshLayout = null;
  }
}
