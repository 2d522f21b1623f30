// Stand-in for Transferee, early API (com.hitomi.tilibrary, not served): written from the app's callers.
package com.hitomi.tilibrary.style.index;

import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hitomi.tilibrary.style.IIndexIndicator;

/**
 * "n/m" at the top of the viewer.
 */
public class NumberIndexIndicator implements IIndexIndicator {
    private TextView numberView;
    private ViewPager viewPager;

    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            showNumber(position);
        }
    };

    @Override
    public void attach(FrameLayout parent) {
        numberView = new TextView(parent.getContext());
        numberView.setTextColor(0xffffffff);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                parent.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = top;
        parent.addView(numberView, lp);
        numberView.setVisibility(View.GONE);
    }

    @Override
    public void onShow(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        showNumber(viewPager.getCurrentItem());
        if (numberView != null) {
            numberView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHide() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager = null;
        }
        if (numberView != null) {
            numberView.setVisibility(View.GONE);
        }
    }

    private void showNumber(int position) {
        if (numberView == null || viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        numberView.setText((position + 1) + "/" + viewPager.getAdapter().getCount());
    }
}
