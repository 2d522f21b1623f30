/*
 * Binds the ForgetPwdActivity screen to its layout by finding, casting and storing the phone,
 * code-button, code and password views on the target. The get-code and confirm views forward
 * clicks through debouncing listeners to target.onClick, so one switch handles both. unbind clears
 * the four stored fields.
 */
package me.quavitor.act.www.login;

import android.view.View;

import me.quavitor.act.www.R;

// Generated code from Butter Knife. Do not modify!
public class ForgetPwdActivity$$ViewBinder<T extends me.quavitor.act.www.login.ForgetPwdActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mPhone, "field 'etMPhone'");
    target.etMPhone = finder.castView(view, R.id.et_mPhone, "field 'etMPhone'");
    // This view is both stored and clickable, so after the cast the same reference receives the
    // listener.
    view = finder.findRequiredView(source, R.id.tv_getSmsCode, "field 'tvGetSmsCode' and method 'onClick'");
    target.tvGetSmsCode = finder.castView(view, R.id.tv_getSmsCode, "field 'tvGetSmsCode'");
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
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    // The confirm button has no field and is bound only for its click.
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
   * Only the fields are cleared; the listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.etMPhone = null;
    target.tvGetSmsCode = null;
    target.etSmsCode = null;
    target.etPwd = null;
  }
}
