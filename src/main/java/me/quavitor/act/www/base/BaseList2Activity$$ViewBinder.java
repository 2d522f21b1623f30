/*
 * Copies the views of a BaseList2Activity layout into its public fields and clears them again.
 * bind finds each id in source through the Finder and casts it to the field's type. unbind sets
 * the same eleven fields back to null, so the activity keeps no view references after it runs.
 */
package me.quavitor.act.www.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class BaseList2Activity$$ViewBinder<T extends BaseList2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so if an id is missing from the layout the bind
   * fails instead of leaving the field null. The quoted string names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivRight, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.ivRight, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
    // line is a plain View field, so the found view is assigned directly without a cast.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.llNodata, "field 'llNodata'");
    target.llNodata = finder.castView(view, R.id.llNodata, "field 'llNodata'");
    view = finder.findRequiredView(source, R.id.llNoNet, "field 'llNoNet'");
    target.llNoNet = finder.castView(view, R.id.llNoNet, "field 'llNoNet'");
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tvNodata'");
    target.tvNodata = finder.castView(view, R.id.tv_nodata, "field 'tvNodata'");
    view = finder.findRequiredView(source, R.id.iv_nodata, "field 'ivNodata'");
    target.ivNodata = finder.castView(view, R.id.iv_nodata, "field 'ivNodata'");
  }

  /**
   * Must mirror bind: each field set there is nulled here, so a field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.ivRight = null;
    target.tvRight = null;
    target.mToolbar = null;
    target.listView = null;
    target.appBarLayout = null;
    target.line = null;
    target.swipeRefreshLayout = null;
    target.llNodata = null;
    target.llNoNet = null;
    target.tvNodata = null;
    target.ivNodata = null;
  }
}
