/*
 * Binds the send button, comment input and root layout of ChatImActivity to the views with
 * matching IDs, after the parent binder has bound the views of the list activity. A missing
 * required view makes bind fail with the quoted field name. unbind clears the three fields after
 * the parent's own unbind.
 */
package me.quavitor.act.www.mine;

import MivoLio.LinearLayoutEx;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseList2Activity$$ViewBinder;

public class ChatImActivity$$ViewBinder<T extends ChatImActivity> extends BaseList2Activity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The quoted string names the field in the error raised when R.id.tv_send is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.mainLayout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.mainLayout, "field 'mainLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvSend = null;
    target.etComment = null;
    target.mainLayout = null;
  }
}
