/*
 * Binds the three views of a CatalogViewHolder (rlMain, tvName, ivCover) from the row view by id,
 * casting each to its declared field type; unbind nulls them. The holder's constructor reads
 * rlMain, so binding must already be done by the time that line runs.
 */
package me.quavitor.act.www.fragment;

import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

// Generated code from Butter Knife. Do not modify!
public class CatalogFragment$CatalogViewHolder$$ViewBinder<T extends me.quavitor.act.www.fragment.CatalogFragment.CatalogViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlMain, "field 'rlMain'");
    target.rlMain = finder.castView(view, R.id.rlMain, "field 'rlMain'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ivCover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.ivCover, "field 'ivCover'");
  }

  @Override public void unbind(T target) {
    target.rlMain = null;
    target.tvName = null;
    target.ivCover = null;
  }
}
