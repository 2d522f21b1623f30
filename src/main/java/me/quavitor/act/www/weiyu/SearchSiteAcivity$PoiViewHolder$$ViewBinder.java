/*
 * Finds the name text and the clickable row layout for one place result, stores both in the
 * holder, and nulls both on unbind. A missing id makes the required lookup fail.
 */
package me.quavitor.act.www.weiyu;

import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class SearchSiteAcivity$PoiViewHolder$$ViewBinder<T extends me.quavitor.act.www.weiyu.SearchSiteAcivity.PoiViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        // llMain is the view the holder puts its click listener on.
        view = finder.findRequiredView(source, R.id.llMain, "field 'llMain'");
        target.llMain = finder.castView(view, R.id.llMain, "field 'llMain'");
    }

    @Override
    public void unbind(T target) {
        target.tvName = null;
        target.llMain = null;
    }
}
