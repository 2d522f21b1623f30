/*
 * Binds the cover image, title, author, read count and comment count views of an ArticleListHolder
 * from its item view, failing at bind time if any id is missing or has the wrong type, and nulls
 * the same five fields in unbind.
 */
package me.quavitor.act.www.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;

public class ArticleListHolder$$ViewBinder<T extends me.quavitor.act.www.viewholder.ArticleListHolder>
  implements ButterKnife.ViewBinder<T>
{

  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // localView is reused for each lookup; the description string names the field in any lookup or
    // cast error.
    View localView = (View)finder.findRequiredView(source, R.id.ivCover, "field 'ivCover'");
    target.ivCover = ((SimpleDraweeView)finder.castView(localView, R.id.ivCover, "field 'ivCover'"));
    localView = (View)finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = ((TextView)finder.castView(localView, R.id.title, "field 'title'"));
    localView = (View)finder.findRequiredView(source, R.id.author, "field 'author'");
    target.author = ((TextView)finder.castView(localView, R.id.author, "field 'author'"));
    localView = (View)finder.findRequiredView(source, R.id.tvReadCount, "field 'tvReadCount'");
    target.tvReadCount = ((TextView)finder.castView(localView, R.id.tvReadCount, "field 'tvReadCount'"));
    localView = (View)finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'");
    target.tvCommentCount = ((TextView)finder.castView(localView, R.id.tvCommentCount, "field 'tvCommentCount'"));
  }

  /**
   * After unbind the holder no longer references its row's child views and must be bound again
   * before those fields are used.
   */
  public void unbind(T target)
  {
    target.ivCover = null;
    target.title = null;
    target.author = null;
    target.tvReadCount = null;
    target.tvCommentCount = null;
  }
}
