/*
 * Binds the views of a ModifyUserInfoActivity to its fields with Butterknife and sends clicks from
 * nine rows to the activity's single onClick, and unbind later undoes all of it. The constructor
 * fills nine display fields: two ImageViews and seven TextViews. It then finds nine clickable rows
 * and gives each one a debouncing listener, keeping each row in a field of this class. Build the
 * binding on the UI thread once the activity's content is in place. unbind clears the fields and
 * detaches every listener, and it may run only once.
 */
package me.quavitor.act.www.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class ModifyUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private ModifyUserInfoActivity target;

  /**
   * Each of these fields holds one clickable row found in the constructor; they are kept only so
   * unbind can remove the row's listener and drop the reference.
   */
  private View view2131296601;

  private View view2131296610;

  private View view2131296632;

  private View view2131296612;

  private View view2131296619;

  private View view2131296602;

  private View view2131296598;

  private View view2131296630;

  private View view2131296634;

  @UiThread
  public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target) {
    // Searches the activity's whole window through its decor view, so the activity's content view
    // must already be set or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyUserInfoActivity_ViewBinding(final ModifyUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvDescpt = Utils.findRequiredViewAsType(source, R.id.tvDescpt, "field 'tvDescpt'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tvQQ, "field 'tvQQ'", TextView.class);
    target.tvWeibo = Utils.findRequiredViewAsType(source, R.id.tvWeibo, "field 'tvWeibo'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    // Each row is kept in a field of this class rather than on the activity, and all nine rows
    // call the same target.onClick, so onClick has to tell them apart by the id of the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.llAvatar, "method 'onClick'");
    view2131296601 = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // double tap does not open an editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCover, "method 'onClick'");
    view2131296610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llUserName, "method 'onClick'");
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDescpt, "method 'onClick'");
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The gender row is matched by the tvSex field bound above; the id and field names differ.
    view = Utils.findRequiredView(source, R.id.llGender, "method 'onClick'");
    view2131296619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBirthday, "method 'onClick'");
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddress, "method 'onClick'");
    view2131296598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llQQ, "method 'onClick'");
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llWeibo, "method 'onClick'");
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is cleared before any other work, so a repeated
    // call throws at the null check instead of clearing fields twice.
    ModifyUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.ivCover = null;
    target.tvUserName = null;
    target.tvDescpt = null;
    target.tvBirthday = null;
    target.tvSex = null;
    target.tvQQ = null;
    target.tvWeibo = null;
    target.tvAddress = null;

    // Removing each listener drops the anonymous listener that captures the activity, so the views
    // no longer keep it reachable after unbind.
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296610.setOnClickListener(null);
    view2131296610 = null;
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131296619.setOnClickListener(null);
    view2131296619 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
  }
}
