/*
 * Subclass of CircleImageView with no added behaviour; its three constructors forward unchanged,
 * so layouts can use this class name.
 */
package MivoLio;

import android.content.Context;
import android.util.AttributeSet;

import com.solradex.common.views.CircleImageView;

/**
 * 圆形头像, drawn by the current CircleImageView.
 */
public class HeadImageView extends CircleImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
