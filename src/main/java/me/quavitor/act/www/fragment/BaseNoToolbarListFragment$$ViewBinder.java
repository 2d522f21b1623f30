/*
 * Binds the single recycler field of a BaseNoToolbarListFragment from the pullRecycler id, failing
 * with the field name if that view is missing; unbind nulls it again.
 */
package me.quavitor.act.www.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

// Generated code from Butter Knife. Do not modify!
public class BaseNoToolbarListFragment$$ViewBinder<T extends me.quavitor.act.www.fragment.BaseNoToolbarListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullRecycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.pullRecycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.recycler = null;
  }
}
