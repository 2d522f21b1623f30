/*
 * Connects LoginActivity's @BindView fields and @OnClick handler to its layout. The constructor
 * looks up each required view by id, assigns the four fields, and gives the four sign-in views a
 * DebouncingOnClickListener that forwards to target.onClick. unbind undoes this once by clearing
 * the fields and listeners; a second call throws IllegalStateException.
 */
package me.quavitor.act.www.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvFlymeView;
  private View tvWeiboView;
  private View tvQQView;
  private View tvWeixinView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view serves as the search root, so every id must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_mPhone, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // tvFlyme is both a field and a click source, so it is found once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.tvFlyme, "field 'tvFlyme' and method 'onClick'");
    target.tvFlyme = Utils.castView(view, R.id.tvFlyme, "field 'tvFlyme'", TextView.class);
    tvFlymeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The Weibo, QQ and WeChat views have no field on the activity and are kept here only so
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.tvWeibo, "method 'onClick'");
    tvWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQQ, "method 'onClick'");
    tvQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWeixin, "method 'onClick'");
    tvWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails the null check above.
    this.target = null;

    target.etAccount = null;
    target.etPwd = null;
    target.tvLogin = null;
    target.tvFlyme = null;

    tvFlymeView.setOnClickListener(null);
    tvFlymeView = null;
    tvWeiboView.setOnClickListener(null);
    tvWeiboView = null;
    tvQQView.setOnClickListener(null);
    tvQQView = null;
    tvWeixinView.setOnClickListener(null);
    tvWeixinView = null;
  }
}
