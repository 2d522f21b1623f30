/*
 * Binds the music search screen's keyword box and placeholder layout onto its fields after the
 * base list activity's own bindings, and clears both again on unbind.
 */
package me.quavitor.act.www.weiyu;

import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class SearchMusicAcivity$$ViewBinder<T extends me.quavitor.act.www.weiyu.SearchMusicAcivity> extends me.quavitor.act.www.base.BaseListActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The superclass runs first, so the inherited list views are bound too, and a missing
        // keyword or placeholder id fails the required lookup.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.et_keyword, "field 'etKeyWord'");
        target.etKeyWord = finder.castView(view, R.id.et_keyword, "field 'etKeyWord'");
        view = finder.findRequiredView(source, R.id.layout_search_music_placeholder, "field 'llPlaceHoler'");
        target.llPlaceHoler = finder.castView(view, R.id.layout_search_music_placeholder, "field 'llPlaceHoler'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.etKeyWord = null;
        target.llPlaceHoler = null;
    }
}
