/*
 * Attaches the four widgets WeiboCollectActivity uses. bind looks up each required view by id in
 * source, casts it to the field's type and assigns it, while unbind nulls the same four fields. If
 * a required view is missing from the layout, the lookup fails at bind time instead of leaving a
 * null field.
 */
package me.quavitor.act.www.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.quavitor.act.www.R;

public class WeiboCollectActivity$$ViewBinder<T extends WeiboCollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvToken, "field 'tvToken'");
    target.tvToken = finder.castView(view, R.id.tvToken, "field 'tvToken'");
    view = finder.findRequiredView(source, R.id.tvResult, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tvResult, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.btnCollect, "field 'btnCollect'");
    target.btnCollect = finder.castView(view, R.id.btnCollect, "field 'btnCollect'");
    view = finder.findRequiredView(source, R.id.btnEmoji, "field 'btnEmoji'");
    target.btnEmoji = finder.castView(view, R.id.btnEmoji, "field 'btnEmoji'");
  }

  @Override
  public void unbind(T target) {
    target.tvToken = null;
    target.tvResult = null;
    target.btnCollect = null;
    target.btnEmoji = null;
  }
}
