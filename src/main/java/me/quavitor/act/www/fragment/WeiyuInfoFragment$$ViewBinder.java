/*
 * Binds the views of the post detail fragment after the parent binder has bound its own. bind
 * looks up the comment box, the reply header layout and its text by id, and each of them must
 * exist. It also sends debounced clicks on the send view to the fragment's onClick. unbind clears
 * the same three fields after the parent has cleared its own.
 */
package me.quavitor.act.www.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.quavitor.act.www.R;

public class WeiyuInfoFragment$$ViewBinder<T extends WeiyuInfoFragment> extends BaseList2Fragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.layout_feed_editertitle, "field 'feedEditerTitle'");
    target.feedEditerTitle = finder.castView(view, R.id.layout_feed_editertitle, "field 'feedEditerTitle'");
    view = finder.findRequiredView(source, R.id.tv_feed_editertitle, "field 'tvFeedEditerTitle'");
    target.tvFeedEditerTitle = finder.castView(view, R.id.tv_feed_editertitle, "field 'tvFeedEditerTitle'");
    // The send view is not kept in a field, and only its click listener holds the target.
    view = finder.findRequiredView(source, R.id.tv_send, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.etComment = null;
    target.feedEditerTitle = null;
    target.tvFeedEditerTitle = null;
  }
}
