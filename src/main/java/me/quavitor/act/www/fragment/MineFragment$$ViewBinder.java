/*
 * Connects MineFragment to its inflated layout. bind looks up each required view by id in source
 * and casts it into the matching fragment field. For each clickable id it installs a debouncing
 * listener that forwards to the fragment's single onClick(View); eleven ids forward clicks, and
 * seven of those have no field. bind must run after the layout exists and before the fragment
 * reads any field, and unbind clears the twelve fields.
 */
package me.quavitor.act.www.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import me.quavitor.act.www.R;

/**
 * T is bounded by MineFragment so the binder can write that class's package-private fields
 * directly.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error containing the quoted description when the id is absent
    // from source, so every id here must exist in the layout. castView then checks that the view
    // fits the field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
    // The description names both a field and a method because this view is stored and also
    // forwards clicks.
    view = finder.findRequiredView(source, R.id.tv_myfav, "field 'tvMyfav' and method 'onClick'");
    target.tvMyfav = finder.castView(view, R.id.tv_myfav, "field 'tvMyfav'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap opens one screen. It passes the view to onClick, which switches on the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tvRight, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_myphoto, "field 'tvMyphoto' and method 'onClick'");
    target.tvMyphoto = finder.castView(view, R.id.tv_myphoto, "field 'tvMyphoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_regTime, "field 'tvRegTime'");
    target.tvRegTime = finder.castView(view, R.id.tv_regTime, "field 'tvRegTime'");
    view = finder.findRequiredView(source, R.id.tv_wallpaper, "field 'tvWallPaper' and method 'onClick'");
    target.tvWallPaper = finder.castView(view, R.id.tv_wallpaper, "field 'tvWallPaper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The divider line is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.tv_wallpaper_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.llMsg, "field 'llMsg'");
    target.llMsg = finder.castView(view, R.id.llMsg, "field 'llMsg'");
    // Click-only views are looked up just to attach a listener and nothing keeps a reference to
    // them, which is why unbind has no matching line.
    view = finder.findRequiredView(source, R.id.ll_mine_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSplash, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlDt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_qq_avatar, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlArticleCenter, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlPicCenter, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the stored fields are cleared; the listeners stay on the views. Any field read after this
   * call yields null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.appBarLayout = null;
    target.tvMyfav = null;
    target.tvRight = null;
    target.tvMyphoto = null;
    target.tvLogin = null;
    target.ivHead = null;
    target.tvUserName = null;
    target.tvRegTime = null;
    target.tvWallPaper = null;
    target.line = null;
    target.llMsg = null;
  }
}
