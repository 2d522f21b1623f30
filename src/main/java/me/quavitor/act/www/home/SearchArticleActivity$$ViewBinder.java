/*
 * Binds SearchArticleActivity's keyword field. The parent binder's fields are bound first, then
 * the required et_keyword view is cast into etKeyword. unbind clears the parent fields before this
 * one.
 */
package me.quavitor.act.www.home;

import MivoLio.ClearableEditText;

import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseList2Activity$$ViewBinder;

public class SearchArticleActivity$$ViewBinder<T extends SearchArticleActivity> extends BaseList2Activity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_keyword, "field 'etKeyword'");
    target.etKeyword = finder.castView(view, R.id.et_keyword, "field 'etKeyword'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.etKeyword = null;
  }
}
