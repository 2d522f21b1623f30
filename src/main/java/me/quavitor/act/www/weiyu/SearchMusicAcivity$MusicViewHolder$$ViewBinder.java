/*
 * Looks up the five views of one music result row in the given source, casts each to its field
 * type and stores it in the holder, and nulls the same five fields on unbind. The findRequiredView
 * calls fail if an id is missing from the inflated row layout, so these ids must match the row
 * layout that getViewHolder inflates.
 */
package me.quavitor.act.www.weiyu;

import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class SearchMusicAcivity$MusicViewHolder$$ViewBinder<T extends me.quavitor.act.www.weiyu.SearchMusicAcivity.MusicViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_author, "field 'tvAuthor'");
        target.tvAuthor = finder.castView(view, R.id.tv_author, "field 'tvAuthor'");
        view = finder.findRequiredView(source, R.id.rl_cover, "field 'rlCover'");
        target.rlCover = finder.castView(view, R.id.rl_cover, "field 'rlCover'");
        view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
        target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
        view = finder.findRequiredView(source, R.id.llMain, "field 'llMain'");
        target.llMain = finder.castView(view, R.id.llMain, "field 'llMain'");
    }

    @Override
    public void unbind(T target) {
        // Drops the holder's references to the row views so they are not held past the binding.
        target.tvName = null;
        target.tvAuthor = null;
        target.rlCover = null;
        target.ivCover = null;
        target.llMain = null;
    }
}
