/*
 * Connects a QQAvatarFragment grid cell to its layout. bind looks up the required ivPic view in
 * the source and casts it into the holder's field, and unbind clears that field again.
 */
package me.quavitor.act.www.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;

public class QQAvatarFragment$SampleViewHolder$$ViewBinder<T extends QQAvatarFragment.SampleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.ivPic, "field 'ivPic'");
  }

  @Override public void unbind(T target) {
    target.ivPic = null;
  }
}
