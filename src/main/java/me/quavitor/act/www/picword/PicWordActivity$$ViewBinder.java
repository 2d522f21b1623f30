/*
 * Fills three view fields of a PicWordActivity from the source and routes clicks on seven views to
 * the target's single onClick method through debouncing listeners, so that one handler must tell
 * them apart by view id. The guide image switcher is both a stored field and a click source, while
 * the other six click sources are looked up only to attach a listener and are not kept. unbind
 * nulls the three fields but leaves the listeners attached to the views.
 */
package me.quavitor.act.www.picword;

import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.quavitor.act.www.R;

public class PicWordActivity$$ViewBinder<T extends me.quavitor.act.www.picword.PicWordActivity>
  implements ButterKnife.ViewBinder<T>
{

  /**
   * target is final because every anonymous listener below captures it to forward clicks after
   * bind returns.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View localView = (View)finder.findRequiredView(source, R.id.tv_quatrain_picture_count, "field 'tvQuatrainPictureCount'");
    target.tvQuatrainPictureCount = ((TextView)finder.castView(localView, R.id.tv_quatrain_picture_count, "field 'tvQuatrainPictureCount'"));
    // The description names both the field and the method, so a missing view reports both uses in
    // its error.
    localView = (View)finder.findRequiredView(source, R.id.vp_quatrain_guide, "field 'vpQuatrainGuide' and method 'onClick'");
    target.vpQuatrainGuide = ((ImageSwitcher)finder.castView(localView, R.id.vp_quatrain_guide, "field 'vpQuatrainGuide'"));
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any of its listeners until
    // the main thread re-enables them after the accepted click, so a double tap calls onClick
    // once.
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
    localView = (View)finder.findRequiredView(source, R.id.ll_quatrain_guide_bottom_bts, "field 'llQuatrain'");
    target.llQuatrain = ((LinearLayout)finder.castView(localView, R.id.ll_quatrain_guide_bottom_bts, "field 'llQuatrain'"));
    ((View)finder.findRequiredView(source, R.id.tv_quatrain_guide_cancel, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
    ((View)finder.findRequiredView(source, R.id.tv_quatrain_album, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
    ((View)finder.findRequiredView(source, R.id.tv_quatrain_camera, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
    ((View)finder.findRequiredView(source, R.id.tv_quatrain_cloud, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
    ((View)finder.findRequiredView(source, R.id.ll_quatrain_guide_album, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
    ((View)finder.findRequiredView(source, R.id.tv_quatrain_tip_choose, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View p0)
      {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three stored fields are cleared; the views that were used only for clicks still
   * forward to the target until they are discarded.
   */
  public void unbind(T target)
  {
    target.tvQuatrainPictureCount = null;
    target.vpQuatrainGuide = null;
    target.llQuatrain = null;
  }
}
