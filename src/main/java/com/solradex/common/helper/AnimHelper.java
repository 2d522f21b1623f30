/*
 * A thin entry point to YoYo: the caller picks an animator, then sets duration or listeners on the
 * returned composer before calling playOn.
 */
package com.solradex.common.helper;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.YoYo;

/**
 * 动画: {@code AnimHelper.with(animator).duration(800).playOn(view)} plays a
 * daimajia BaseViewAnimator on a view (through YoYo).
 */
public class AnimHelper {

    public static YoYo.AnimationComposer with(BaseViewAnimator animator) {
        return YoYo.with(animator);
    }
}
