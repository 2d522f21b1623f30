/*
 * Binds WallPaperActivity's right-hand toolbar icon and its fragment container. bind looks up each
 * required view by id and casts it into its field, and unbind sets both fields back to null.
 */
package me.quavitor.act.www.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class WallPaperActivity$$ViewBinder<T extends WallPaperActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivRight, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.ivRight, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.ivRight = null;
    target.container = null;
  }
}
