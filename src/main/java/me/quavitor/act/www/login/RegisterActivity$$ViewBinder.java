/*
 * Connects RegisterActivity to its layout: bind finds the required view with id viewpager in
 * source and casts it into mViewPager, and unbind sets that field back to null.
 */
package me.quavitor.act.www.login;

import MivoLio.IndexViewPager;

import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
  }
}
