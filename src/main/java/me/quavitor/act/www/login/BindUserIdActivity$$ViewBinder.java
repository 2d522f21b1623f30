/*
 * Binds the BindUserIdActivity screen to its layout by finding each view by id in source, casting
 * it to the declared field type and storing it on the target. The two buttons also get click
 * listeners that forward to target.onClick, so one switch on the view id handles both. The
 * description strings name the field or method in the error raised when a required view is
 * missing. unbind clears the stored fields when the screen is torn down.
 */
package me.quavitor.act.www.login;

import android.view.View;

import me.quavitor.act.www.R;

// Generated code from Butter Knife. Do not modify!
public class BindUserIdActivity$$ViewBinder<T extends me.quavitor.act.www.login.BindUserIdActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mPhone, "field 'etMPhone'");
    target.etMPhone = finder.castView(view, R.id.et_mPhone, "field 'etMPhone'");
    // tvGetSmsCode is both a field and a click target, so the same found view is cast, stored and
    // then given a listener.
    view = finder.findRequiredView(source, R.id.tv_getSmsCode, "field 'tvGetSmsCode' and method 'onClick'");
    target.tvGetSmsCode = finder.castView(view, R.id.tv_getSmsCode, "field 'tvGetSmsCode'");
    // The debouncing listener turns a burst of rapid taps into a single onClick call, which keeps
    // a double tap from sending two SMS requests.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_smsCode, "field 'etSmsCode'");
    target.etSmsCode = finder.castView(view, R.id.et_smsCode, "field 'etSmsCode'");
    view = finder.findRequiredView(source, R.id.tvUserId, "field 'tvUserId'");
    target.tvUserId = finder.castView(view, R.id.tvUserId, "field 'tvUserId'");
    view = finder.findRequiredView(source, R.id.llPwd, "field 'llPwd'");
    target.llPwd = finder.castView(view, R.id.llPwd, "field 'llPwd'");
    view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    // The field is typed as a plain View, so no cast is needed.
    target.line2 = view;
    // tv_ok is bound only for its click, so it has no field and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.etMPhone = null;
    target.tvGetSmsCode = null;
    target.etSmsCode = null;
    target.tvUserId = null;
    target.llPwd = null;
    target.etPwd = null;
    target.line2 = null;
  }
}
