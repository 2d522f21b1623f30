/*
 * Fills ReadFragment's four view fields from its layout. bind looks up each required id in the
 * source and casts the view to the field's type. unbind sets every field back to null so the views
 * are not held after the view is gone.
 */
package me.quavitor.act.www.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;

import me.quavitor.act.www.R;

public class ReadFragment$$ViewBinder<T extends ReadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing from the layout, so all four views must exist
    // in the source.
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.<SlidingTabLayout>castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.<ViewPager>castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.rlTab, "field 'rlTab'");
    target.rlTab = finder.<RelativeLayout>castView(view, R.id.rlTab, "field 'rlTab'");
    view = finder.findRequiredView(source, R.id.ivSearch, "field 'ivSearch'");
    target.ivSearch = finder.<ImageView>castView(view, R.id.ivSearch, "field 'ivSearch'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.rlTab = null;
    target.ivSearch = null;
  }
}
