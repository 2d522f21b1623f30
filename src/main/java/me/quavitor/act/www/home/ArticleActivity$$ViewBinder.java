/*
 * Binds the article screen's views to the activity after its layout is inflated. bind looks up
 * each required view by id, stores it in the matching field, and gives clickable views a
 * debouncing listener that forwards to the activity's single onClick handler. unbind clears the
 * same fields. The tvComment view gets only a listener, because the activity keeps no field for
 * it.
 */
package me.quavitor.act.www.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.quavitor.act.www.R;

public class ArticleActivity$$ViewBinder<T extends me.quavitor.act.www.home.ArticleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent from source, so every id
    // listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_nonet, "field 'llNoNet' and method 'onClick'");
    target.llNoNet = finder.castView(view, R.id.ll_nonet, "field 'llNoNet'");
    // DebouncingOnClickListener filters out rapid repeated taps, so each of these views reaches
    // onClick once per tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.ivLike, "field 'ivLike' and method 'onClick'");
    target.ivLike = finder.castView(view, R.id.ivLike, "field 'ivLike'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.ivShare, "field 'ivShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    // loadArticle later replaces this listener on tvRight with its own, so tvRight taps stop
    // reaching onClick once the article has rendered.
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Only a listener is set here, since there is no field to hold this view.
    view = finder.findRequiredView(source, R.id.tvComment, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the fields that bind set; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.llNoNet = null;
    target.llLoading = null;
    target.ivLike = null;
    target.ivShare = null;
    target.ivAvatar = null;
    target.tvRight = null;
  }
}
