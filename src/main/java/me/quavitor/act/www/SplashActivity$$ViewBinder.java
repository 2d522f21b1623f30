/*
 * ButterKnife binder for SplashActivity. bind looks up the logo and name views in source and
 * assigns them to the target's fields, and unbind sets both fields back to null.
 */
package me.quavitor.act.www;

import android.view.View;

import butterknife.ButterKnife;

public class SplashActivity$$ViewBinder <T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent, so the layout must contain both
    // views.
    view = finder.findRequiredView(source, R.id.splash_logo, "field 'splashLogo'");
    target.splashLogo = finder.castView(view, R.id.splash_logo, "field 'splashLogo'");
    view = finder.findRequiredView(source, R.id.splash_name, "field 'splashName'");
    target.splashName = finder.castView(view, R.id.splash_name, "field 'splashName'");
  }

  @Override public void unbind(T target) {
    target.splashLogo = null;
    target.splashName = null;
  }
}
