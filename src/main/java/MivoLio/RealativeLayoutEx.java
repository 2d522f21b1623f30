/*
 * Plain RelativeLayout subclass with no overridden behaviour; its three constructors forward
 * unchanged, so it lays out exactly as RelativeLayout does.
 */
package MivoLio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root RelativeLayout of the user's post list screen.
 */
public class RealativeLayoutEx extends RelativeLayout {

    public RealativeLayoutEx(Context context) {
        super(context);
    }

    public RealativeLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealativeLayoutEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
