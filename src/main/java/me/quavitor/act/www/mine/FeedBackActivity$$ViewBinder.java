/*
 * Binds the feedback text and contact fields of FeedBackActivity to the views with matching IDs,
 * failing with the quoted field name when either is missing. unbind sets both fields back to null.
 */
package me.quavitor.act.www.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.et_contact_info, "field 'etContactInfo'");
    target.etContactInfo = finder.castView(view, R.id.et_contact_info, "field 'etContactInfo'");
  }

  @Override public void unbind(T target) {
    target.etContent = null;
    target.etContactInfo = null;
  }
}
