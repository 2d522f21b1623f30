/*
 * Subclass of NoTouchViewPager adding nothing; the two-argument constructor is the one layout
 * inflation calls.
 */
package MivoLio;

import android.content.Context;
import android.util.AttributeSet;

import com.solradex.common.views.NoTouchViewPager;

/**
 * 分步页面的ViewPager: pages change only through setCurrentItem (next / back buttons), not by
 * swiping.
 */
public class IndexViewPager extends NoTouchViewPager {

    public IndexViewPager(Context context) {
        super(context);
    }

    public IndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
