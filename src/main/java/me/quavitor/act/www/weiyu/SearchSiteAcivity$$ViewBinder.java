/*
 * Binds the place search screen's keyword box after the base list activity's own views, and clears
 * it again on unbind.
 */
package me.quavitor.act.www.weiyu;

import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class SearchSiteAcivity$$ViewBinder<T extends me.quavitor.act.www.weiyu.SearchSiteAcivity> extends me.quavitor.act.www.base.BaseListActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Calling the superclass first keeps the inherited list fields bound as well.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.et_keyword, "field 'etKeyWord'");
        target.etKeyWord = finder.castView(view, R.id.et_keyword, "field 'etKeyWord'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.etKeyWord = null;
    }
}
