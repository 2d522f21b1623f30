/*
 * Defines a pulse animation that scales a view on both axes at the same time, from normal size up
 * to 1.25, down to 0.9, then back to 1.
 */
package me.quavitor.act.www.helper;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class ZanAnimator extends BaseViewAnimator {

    @Override
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleY", 1, 1.25f, 0.9f, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 1, 1.25f, 0.9f, 1)
        );
    }
}
