/*
 * Connects a WallPaperFragment grid cell to its layout. bind finds the required ivLogo view in the
 * source and casts it into the holder's field, and unbind sets that field back to null.
 */
package me.quavitor.act.www.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;

public class WallPaperFragment$SampleViewHolder$$ViewBinder<T extends WallPaperFragment.SampleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
    target.ivLogo = finder.<SimpleDraweeView>castView(view, R.id.ivLogo, "field 'ivLogo'");
  }

  @Override public void unbind(T target) {
    target.ivLogo = null;
  }
}
