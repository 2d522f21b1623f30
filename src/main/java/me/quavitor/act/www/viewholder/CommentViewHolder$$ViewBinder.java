/*
 * Binds the avatar, user name, gender icon, time, content and location views of a
 * CommentViewHolder, six in all, from its item view, and nulls the same six fields in unbind. No
 * listeners are attached here; the holder sets its own in onBindViewHolder.
 */
package me.quavitor.act.www.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;

public class CommentViewHolder$$ViewBinder<T extends me.quavitor.act.www.viewholder.CommentViewHolder>
  implements ButterKnife.ViewBinder<T>
{

  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // A missing id or a view of another type fails at bind time, with the description naming the
    // field.
    View localView = (View)finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = ((SimpleDraweeView)finder.castView(localView, R.id.ivAvatar, "field 'ivAvatar'"));
    localView = (View)finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = ((TextView)finder.castView(localView, R.id.tvUserName, "field 'tvUserName'"));
    localView = (View)finder.findRequiredView(source, R.id.ivGender, "field 'ivGender'");
    target.ivGender = ((ImageView)finder.castView(localView, R.id.ivGender, "field 'ivGender'"));
    localView = (View)finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = ((TextView)finder.castView(localView, R.id.tvTime, "field 'tvTime'"));
    localView = (View)finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = ((TextView)finder.castView(localView, R.id.tvContent, "field 'tvContent'"));
    localView = (View)finder.findRequiredView(source, R.id.tvLocation, "field 'tvLocation'");
    target.tvLocation = ((TextView)finder.castView(localView, R.id.tvLocation, "field 'tvLocation'"));
  }

  public void unbind(T target)
  {
    target.ivAvatar = null;
    target.tvUserName = null;
    target.ivGender = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvLocation = null;
  }
}
