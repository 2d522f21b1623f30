/*
 * Looks up the pager and circle indicator views of a MakePicWordActivity inside the given source,
 * casts each to its type and stores it in the target's fields; unbind sets both fields back to
 * null.
 */
package me.quavitor.act.www.picword;

import MivoLio.ReboundViewPager;

import android.view.View;

import butterknife.ButterKnife;

import me.relex.circleindicator.CircleIndicator;
import me.quavitor.act.www.R;

public class MakePicWordActivity$$ViewBinder<T extends me.quavitor.act.www.picword.MakePicWordActivity>
  implements ButterKnife.ViewBinder<T>
{

  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails when the id is absent, and castView fails on a wrong type, each
    // naming the field from the description string in its error.
    View localView = (View)finder.findRequiredView(source, R.id.vp_quatrain, "field 'viewPager'");
    target.viewPager = ((ReboundViewPager)finder.castView(localView, R.id.vp_quatrain, "field 'viewPager'"));
    localView = (View)finder.findRequiredView(source, R.id.indicator, "field 'circleIndicator'");
    target.circleIndicator = ((CircleIndicator)finder.castView(localView, R.id.indicator, "field 'circleIndicator'"));
  }

  public void unbind(T target)
  {
    target.viewPager = null;
    target.circleIndicator = null;
  }
}
