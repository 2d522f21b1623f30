/*
 * Binds the three @BindView fields of TagsActivity to their views and clears them again. The
 * one-argument constructor looks the views up in the activity's window decor view, and the other
 * searches any given root. A missing id or a wrong type fails with the quoted field name. unbind
 * nulls the target first, so a second call throws IllegalStateException.
 */
package me.quavitor.act.www.ui.word;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.quavitor.act.www.R;

public class TagsActivity_ViewBinding implements Unbinder {
    private TagsActivity target;

    @UiThread
    public TagsActivity_ViewBinding(TagsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TagsActivity_ViewBinding(TagsActivity target, View source) {
        this.target = target;

        target.llPulish = Utils.findRequiredViewAsType(source, R.id.llPulish, "field 'llPulish'", LinearLayout.class);
        target.llFollow = Utils.findRequiredViewAsType(source, R.id.llFollow, "field 'llFollow'", LinearLayout.class);
        target.divideView = Utils.findRequiredView(source, R.id.divide_view, "field 'divideView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        TagsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llPulish = null;
        target.llFollow = null;
        target.divideView = null;
    }
}
