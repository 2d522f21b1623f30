/*
 * Binds a QQAvatarActivity's three view fields through ButterKnife. bind looks up the tab strip,
 * toolbar and pager by id in source and throws with the field's name if one is missing or of the
 * wrong type. unbind clears the same three references. The field names must match the activity's
 * @Bind declarations.
 */
package me.quavitor.act.www.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class QQAvatarActivity$$ViewBinder<T extends me.quavitor.act.www.mine.QQAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.<TabLayout>castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.<ViewPager>castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.mToolbar = null;
    target.viewPager = null;
  }
}
