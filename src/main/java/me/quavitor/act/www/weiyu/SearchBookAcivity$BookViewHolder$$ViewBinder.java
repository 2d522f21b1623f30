/*
 * Binds the four views of one search result row into a BookViewHolder and nulls them again on
 * unbind. The views are the name, the author, the row container and the cover image. Every lookup
 * is required, so the row layout must contain each id or binding throws with the missing field
 * named.
 */
package me.quavitor.act.www.weiyu;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;

public class SearchBookAcivity$BookViewHolder$$ViewBinder<T extends SearchBookAcivity.BookViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_author, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tv_author, "field 'tvAuthor'");
    // This container is the view that later receives the row's click listener.
    view = finder.findRequiredView(source, R.id.llMain, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.llMain, "field 'llMain'");
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvAuthor = null;
    target.llMain = null;
    target.ivCover = null;
  }
}
