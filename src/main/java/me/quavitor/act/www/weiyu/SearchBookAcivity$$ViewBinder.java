/*
 * Extends the base list activity's binder with the search screen's two views: the keyword field
 * and the placeholder layout. bind lets the base class bind its own fields first. unbind clears
 * the base fields before nulling these two.
 */
package me.quavitor.act.www.weiyu;

import MivoLio.ClearableEditText;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseListActivity$$ViewBinder;

public class SearchBookAcivity$$ViewBinder<T extends SearchBookAcivity> extends BaseListActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Both lookups are required, so the layout must contain both ids or binding fails with the
    // field named.
    view = finder.findRequiredView(source, R.id.et_keyword, "field 'etKeyWord'");
    target.etKeyWord = finder.castView(view, R.id.et_keyword, "field 'etKeyWord'");
    view = finder.findRequiredView(source, R.id.layout_search_music_placeholder, "field 'llPlaceHoler'");
    target.llPlaceHoler = finder.castView(view, R.id.layout_search_music_placeholder, "field 'llPlaceHoler'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.etKeyWord = null;
    target.llPlaceHoler = null;
  }
}
