/*
 * Connects a ModifyUserInfoActivity instance to its layout through ButterKnife. bind looks up each
 * required view in source and assigns eight display fields on the target. It then attaches a
 * debounced click listener to nine row and toolbar views, and every listener forwards to the same
 * target.onClick, which branches on the view id. unbind only nulls the eight field references. The
 * field names and view ids here must match the @Bind and @OnClick declarations in the activity.
 */
package me.quavitor.act.www.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;

public class ModifyUserInfoActivity$$ViewBinder<T extends me.quavitor.act.www.mine.ModifyUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView throws if the id is absent from source and puts the description string
    // in its message, so a layout without any of these ids cannot be bound.
    View view;
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUserName'");
    // castView likewise throws if the found view is not of the declared type, here TextView.
    target.tvUserName = finder.<TextView>castView(view, R.id.tv_username, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.<SimpleDraweeView>castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_usersign, "field 'tvUserSign'");
    target.tvUserSign = finder.<TextView>castView(view, R.id.tv_usersign, "field 'tvUserSign'");
    view = finder.findRequiredView(source, R.id.tv_qq, "field 'tvQQ'");
    target.tvQQ = finder.<TextView>castView(view, R.id.tv_qq, "field 'tvQQ'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
    target.tvGender = finder.<TextView>castView(view, R.id.tv_gender, "field 'tvGender'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.<TextView>castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.<TextView>castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_weibo, "field 'tvWeibo'");
    target.tvWeibo = finder.<TextView>castView(view, R.id.tv_weibo, "field 'tvWeibo'");
    // The rows from here on are not kept as fields. Each only gets a listener, and all of them
    // call the single target.onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.ll_userhead, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks on any debounced view until a re-enable posted by
    // the first click runs on the main thread, so a quick double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_username, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sign, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_gender, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_birthday, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weibo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivRight has no field in the activity; it is looked up here only to attach the listener that
    // onClick treats as the save action.
    view = finder.findRequiredView(source, R.id.ivRight, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_qq, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eight view fields are cleared; the listeners attached in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.tvUserName = null;
    target.ivHead = null;
    target.tvUserSign = null;
    target.tvQQ = null;
    target.tvGender = null;
    target.tvBirthday = null;
    target.tvAddress = null;
    target.tvWeibo = null;
  }
}
