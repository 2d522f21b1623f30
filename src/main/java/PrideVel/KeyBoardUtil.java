/*
 * Toggles the soft keyboard for a view, using the inherited KeyboardUtils.showSoftInput to open
 * it.
 */
package PrideVel;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.solradex.common.tools.KeyboardUtils;

/**
 * 软键盘: showSoftInput is the current KeyboardUtils'.
 */
public class KeyBoardUtil extends KeyboardUtils {

    /**
     * 软键盘开着就关上, 关着就为 view 打开
     */
    public static void toggleSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || view == null) {
            return;
        }
        // isActive(view) tells whether the view is the input method's current target. That is
        // taken as the sign that the keyboard is showing for it.
        if (imm.isActive(view)) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            showSoftInput(context, view);
        }
    }
}
