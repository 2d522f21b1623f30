/*
 * Binds the views of a BaseListFragment target by resource id and clears them again. bind looks up
 * each id in the source with findRequiredView, which fails with the quoted field name if the view
 * is missing. It then casts the view to the field's declared type. unbind nulls the same seven
 * fields, so the fragment keeps no views once its view is torn down.
 */
package me.quavitor.act.www.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

// Generated code from Butter Knife. Do not modify!
public class BaseListFragment$$ViewBinder<T extends me.quavitor.act.www.fragment.BaseListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ivRight, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.ivRight, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The line field is declared as a plain View, so it is assigned without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.llNoNet, "field 'llNoNet'");
    target.llNoNet = finder.castView(view, R.id.llNoNet, "field 'llNoNet'");
    view = finder.findRequiredView(source, R.id.pullRecycler, "field 'recycler'");
    // The recycler field is bound from the pullRecycler id, so the error text names the field
    // rather than the id.
    target.recycler = finder.castView(view, R.id.pullRecycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.appBarLayout = null;
    target.tvRight = null;
    target.ivRight = null;
    target.line = null;
    target.llNoNet = null;
    target.recycler = null;
  }
}
