/*
 * Binds six views of the user feed screen to their fields by resource id, after the base list
 * binder has bound its own views, and clears those fields again on unbind.
 */
package me.quavitor.act.www.mine;

import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseList2Activity$$ViewBinder;

public class UserWeiyuListActivity$$ViewBinder<T extends UserWeiyuListActivity> extends BaseList2Activity$$ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field name if the id is missing from the inflated
     * layout. castView then converts the view to the field's declared type, so a mismatch between
     * layout and field type surfaces here.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.rlMain, "field 'rlMain'");
        target.rlMain = finder.castView(view, R.id.rlMain, "field 'rlMain'");
        view = finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom'");
        target.rlBottom = finder.castView(view, R.id.rlBottom, "field 'rlBottom'");
        view = finder.findRequiredView(source, R.id.tvFollow, "field 'tvFollow'");
        target.tvFollow = finder.castView(view, R.id.tvFollow, "field 'tvFollow'");
        view = finder.findRequiredView(source, R.id.ivFollow, "field 'ivFollow'");
        target.ivFollow = finder.castView(view, R.id.ivFollow, "field 'ivFollow'");
        view = finder.findRequiredView(source, R.id.tvUserInfo, "field 'tvUserInfo'");
        target.tvUserInfo = finder.castView(view, R.id.tvUserInfo, "field 'tvUserInfo'");
        view = finder.findRequiredView(source, R.id.llFollow, "field 'llFollow'");
        target.llFollow = finder.castView(view, R.id.llFollow, "field 'llFollow'");
    }

    /**
     * The base unbind runs first, then each field bound above is set to null so the activity holds
     * no views after unbinding.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.rlMain = null;
        target.rlBottom = null;
        target.tvFollow = null;
        target.ivFollow = null;
        target.tvUserInfo = null;
        target.llFollow = null;
    }
}
