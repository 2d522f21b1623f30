/*
 * Wraps a dialog from the material-dialogs library so that callers written against this package's
 * types keep working. The Builder forwards each setting to the library's builder. For callbacks it
 * installs adapters that replace the library's dialog and DialogAction with this class's wrapper
 * and this package's DialogAction. build() creates the wrapper and records it in the Builder, and
 * the adapters pass that recorded wrapper on when a button or an item is tapped.
 */
package MivoLio.materialdialogs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.Collection;

/**
 * Material风格对话框 of the old screens, handing on to the served material-dialogs
 * (com.afollestad.materialdialogs): the same Builder calls, with callbacks that receive this
 * class and this package's DialogAction.
 */
public class MaterialDialog {

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    private final com.afollestad.materialdialogs.MaterialDialog mDialog;

    /**
     * Protected, so instances come from Builder.build() or from a subclass.
     */
    protected MaterialDialog(com.afollestad.materialdialogs.MaterialDialog dialog) {
        this.mDialog = dialog;
    }

    /**
     * Calls go straight to the wrapped library dialog.
     */
    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public static class Builder {

        private final com.afollestad.materialdialogs.MaterialDialog.Builder mBuilder;
        /**
         * Null until build() runs. Every adapter reads this field when it fires, so it hands out
         * the wrapper from the latest build().
         */
        private MaterialDialog mDialog;

        public Builder(@NonNull Context context) {
            mBuilder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        }

        public Builder title(int titleRes) {
            mBuilder.title(titleRes);
            return this;
        }

        public Builder title(@NonNull CharSequence title) {
            mBuilder.title(title);
            return this;
        }

        public Builder content(int contentRes) {
            mBuilder.content(contentRes);
            return this;
        }

        public Builder content(@NonNull CharSequence content) {
            mBuilder.content(content);
            return this;
        }

        public Builder items(@NonNull CharSequence... items) {
            mBuilder.items(items);
            return this;
        }

        public Builder items(@NonNull Collection collection) {
            mBuilder.items(collection);
            return this;
        }

        public Builder itemsCallback(@NonNull final ListCallback callback) {
            // Drops the library's dialog argument and passes the wrapper instead; the position is
            // passed on as which.
            mBuilder.itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                @Override
                public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView,
                                        int position, CharSequence text) {
                    callback.onSelection(mDialog, itemView, position, text);
                }
            });
            return this;
        }

        public Builder positiveText(int positiveRes) {
            mBuilder.positiveText(positiveRes);
            return this;
        }

        public Builder positiveText(@NonNull CharSequence message) {
            mBuilder.positiveText(message);
            return this;
        }

        public Builder negativeText(int negativeRes) {
            mBuilder.negativeText(negativeRes);
            return this;
        }

        public Builder negativeText(@NonNull CharSequence message) {
            mBuilder.negativeText(message);
            return this;
        }

        public Builder neutralText(int neutralRes) {
            mBuilder.neutralText(neutralRes);
            return this;
        }

        public Builder neutralText(@NonNull CharSequence message) {
            mBuilder.neutralText(message);
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            // Each button callback goes through handOn, so callers never see the library's types.
            mBuilder.onPositive(handOn(callback));
            return this;
        }

        public Builder onNegative(@NonNull SingleButtonCallback callback) {
            mBuilder.onNegative(handOn(callback));
            return this;
        }

        public Builder onNeutral(@NonNull SingleButtonCallback callback) {
            mBuilder.onNeutral(handOn(callback));
            return this;
        }

        public Builder onAny(@NonNull SingleButtonCallback callback) {
            mBuilder.onAny(handOn(callback));
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mBuilder.cancelable(cancelable);
            return this;
        }

        /**
         * Maps the action by constant name. Enum.valueOf throws IllegalArgumentException if this
         * package's DialogAction has no constant with that name.
         */
        private com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback handOn(
                final SingleButtonCallback callback) {
            return new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog,
                                    @NonNull com.afollestad.materialdialogs.DialogAction which) {
                    callback.onClick(mDialog, DialogAction.valueOf(which.name()));
                }
            };
        }

        public MaterialDialog build() {
            // Stores the wrapper before returning it, so callbacks fired after show() receive it.
            mDialog = new MaterialDialog(mBuilder.build());
            return mDialog;
        }

        public MaterialDialog show() {
            // Builds a new dialog on each call, shows it and returns its wrapper.
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
