/*
 * Connects PicBrowserActivity to its layout. bind finds each required view by id and casts it into
 * the matching activity field. It also routes clicks on the title-bar right icon to the activity's
 * onClick through a debouncing listener. unbind sets the three fields back to null.
 */
package me.quavitor.act.www.home;

import MivoLio.MultiTouchViewPager;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.quavitor.act.www.R;

public class PicBrowserActivity$$ViewBinder<T extends PicBrowserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tvPicIndex, "field 'tvPicIndex'");
    target.tvPicIndex = finder.castView(view, R.id.tvPicIndex, "field 'tvPicIndex'");
    view = finder.findRequiredView(source, R.id.topBar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topBar, "field 'topBar'");
    // The icon is looked up only to attach its listener and is never stored, so unbind has nothing
    // to clear for it. The string names the method in ButterKnife's missing-view error.
    view = finder.findRequiredView(source, R.id.ivPicTitleBarRight, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tvPicIndex = null;
    target.topBar = null;
  }
}
