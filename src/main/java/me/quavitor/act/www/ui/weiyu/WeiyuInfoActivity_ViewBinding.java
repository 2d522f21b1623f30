/*
 * Binds five views of the post detail layout to WeiyuInfoActivity's @BindView fields through
 * ButterKnife and clears them in unbind. No listeners are attached here; the activity sets its own
 * in initEvent.
 */
package me.quavitor.act.www.ui.weiyu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solradex.common.views.LinearLayoutEx;

import me.quavitor.act.www.R;

public class WeiyuInfoActivity_ViewBinding implements Unbinder {
  private WeiyuInfoActivity target;

  @UiThread
  public WeiyuInfoActivity_ViewBinding(WeiyuInfoActivity target) {
    // Searches the whole window by using the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeiyuInfoActivity_ViewBinding(WeiyuInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source, naming the field in the message.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayoutEx.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.etComment, "field 'etComment'", EditText.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
    target.feedEditerTitle = Utils.findRequiredViewAsType(source, R.id.layout_feed_editertitle, "field 'feedEditerTitle'", LinearLayout.class);
    target.tvFeedEditerTitle = Utils.findRequiredViewAsType(source, R.id.tv_feed_editertitle, "field 'tvFeedEditerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiyuInfoActivity target = this.target;
    // A second call throws because the target reference is already gone; otherwise the fields are
    // set to null so the activity no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.etComment = null;
    target.tvSend = null;
    target.feedEditerTitle = null;
    target.tvFeedEditerTitle = null;
  }
}
