/*
 * Binds the holder's ivPic field to the SimpleDraweeView with ID ivPic in the item view, failing
 * with the field name if that view is absent. unbind clears the field.
 */
package me.quavitor.act.www.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;

public class MinePicActivity$SampleViewHolder$$ViewBinder<T extends MinePicActivity.SampleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.ivPic, "field 'ivPic'");
  }

  @Override public void unbind(T target) {
    target.ivPic = null;
  }
}
