/*
 * Same-named subclass of the library LinearLayoutEx adding nothing of its own; all three
 * constructors forward to the superclass, so layouts can refer to this package's class name.
 */
package MivoLio;

import android.content.Context;
import android.util.AttributeSet;

/**
 * LinearLayout that reports the soft keyboard opening and closing
 * (setOnSoftKeyboardListener / OnSoftKeyboardListener), the same view as the current one.
 */
public class LinearLayoutEx extends com.solradex.common.views.LinearLayoutEx {

    public LinearLayoutEx(Context context) {
        super(context);
    }

    public LinearLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
