/*
 * Binds the ivLogo view of a MineSplashActivity.SampleViewHolder from its item layout through
 * ButterKnife, and clears that reference again on unbind.
 */
package me.quavitor.act.www.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;

public class MineSplashActivity$SampleViewHolder$$ViewBinder<T extends MineSplashActivity.SampleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no ivLogo, so the holder can rely on the field.
    view = (View) finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
    target.ivLogo = (SimpleDraweeView) finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
  }

  @Override
  public void unbind(T target) {
    target.ivLogo = null;
  }
}
