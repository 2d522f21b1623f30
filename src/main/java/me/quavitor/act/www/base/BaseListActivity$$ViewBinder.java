/*
 * Binds the five views a BaseListActivity uses into its fields: the PullRecycler, the right-hand
 * text and icon, the toolbar and the app bar. unbind clears them. Each id is required and cast to
 * its field's type, so a layout missing any of them fails the bind.
 */
package me.quavitor.act.www.base;

import MivoLio.pull.PullRecycler;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class BaseListActivity$$ViewBinder<T extends BaseListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullRecycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.pullRecycler, "field 'recycler'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.ivRight, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.ivRight, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
  }

  /**
   * Nulls exactly the fields that bind sets; the two lists must stay in step.
   */
  @Override public void unbind(T target) {
    target.recycler = null;
    target.tvRight = null;
    target.ivRight = null;
    target.mToolbar = null;
    target.appBarLayout = null;
  }
}
