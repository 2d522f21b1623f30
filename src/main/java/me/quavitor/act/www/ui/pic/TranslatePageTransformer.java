/*
 * Gives ViewPager pages a parallax swipe: visible pages shift each child of their R.id.content
 * group sideways by that child's own factor, and pages more than one width away are hidden.
 */
package me.quavitor.act.www.ui.pic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import me.quavitor.act.www.R;

public class TranslatePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {

        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            page.setAlpha(1);
            View content = page.findViewById(R.id.content);
            if (content instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) content;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    // Each child draws a random factor in [0, 2) once and keeps it in its tag, so
                    // later frames reuse it and the child does not jitter.
                    float v = (float) (Math.random() * 2);
                    if (child.getTag() != null) {
                        v = (Float) child.getTag();
                    } else {
                        child.setTag(v);
                    }
                    // Offset = factor × position × page width; factor 1.5 at position 0.5 on a
                    // 1000 px page gives 750 px. At position 0 every child is back in place.
                    child.setTranslationX(v * position * pageWidth);
                }
            }
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }
}
