/*
 * Copies six views from a feed header layout into the matching fields of a
 * FeedListHeaderViewHolder, and clears them again. bind looks up each id in the source through the
 * ButterKnife finder and casts the result to the field's declared type. unbind nulls the same six
 * fields so the holder stops holding the views.
 */
package me.quavitor.act.www.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;

public class FeedListHeaderViewHolder$$ViewBinder<T extends FeedListHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the source, and its message names the field,
    // so every listed view must exist in the layout.
    view = finder.findRequiredView(source, R.id.ivFeedBg, "field 'ivFeedBg'");
    target.ivFeedBg = finder.castView(view, R.id.ivFeedBg, "field 'ivFeedBg'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvFeedCount, "field 'tvFeedCount'");
    target.tvFeedCount = finder.castView(view, R.id.tvFeedCount, "field 'tvFeedCount'");
    view = finder.findRequiredView(source, R.id.newFeedLayout, "field 'newFeedLayout'");
    target.newFeedLayout = finder.castView(view, R.id.newFeedLayout, "field 'newFeedLayout'");
    view = finder.findRequiredView(source, R.id.sendPhoto, "field 'sendPhoto'");
    target.sendPhoto = finder.castView(view, R.id.sendPhoto, "field 'sendPhoto'");
  }

  /**
   * Clears exactly the fields that bind sets, so a newly bound field has to be added to both
   * methods.
   */
  @Override public void unbind(T target) {
    target.ivFeedBg = null;
    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvFeedCount = null;
    target.newFeedLayout = null;
    target.sendPhoto = null;
  }
}
