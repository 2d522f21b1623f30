/*
 * Subclass of ClearEditText adding no behaviour; its three constructors forward unchanged, so
 * layouts can inflate it under this package's class name.
 */
package MivoLio;

import android.content.Context;
import android.util.AttributeSet;

import com.solradex.common.views.ClearEditText;

/**
 * 带清除按钮的输入框, the same view as the current ClearEditText.
 */
public class ClearableEditText extends ClearEditText {

    public ClearableEditText(Context context) {
        super(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
