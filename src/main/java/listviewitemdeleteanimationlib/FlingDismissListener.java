/*
 * Chains two ValueAnimators of ANIMATION_TIME each for dismissOne: the slide's end listener starts
 * the collapse, and the collapse's end listener runs the callback and resets the view. Both
 * animators write to the View and LayoutParams captured at the start, so nothing else should
 * resize that row while they run.
 */
package listviewitemdeleteanimationlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 删除列表中的一行：行先淡出并向右滑出，再收起高度，结束后回调 OnDismissCallback，由回调从数据里
 * 移除该项并刷新列表。行不在屏幕上时直接回调。动画用过的行视图恢复原样，以便 ListView 复用。
 */
public class FlingDismissListener {

    /**
     * Milliseconds per phase, so a visible row takes about 600 ms to go.
     */
    private static final long ANIMATION_TIME = 300;

    private final MyListViewWrapper mWrapper;
    private final OnDismissCallback mCallback;

    public FlingDismissListener(MyListViewWrapper wrapper, OnDismissCallback callback) {
        mWrapper = wrapper;
        mCallback = callback;
    }

    /**
     * Animates the row of data position {@code position} out, then hands {@code item} to the
     * callback.
     */
    public void dismissOne(final int position, final Object item) {
        final DeleteItemWrapper[] deleted = {new DeleteItemWrapper(position, item)};
        final View view = mWrapper.getChildAt(position);
        if (view == null) {
            mCallback.onDismiss(mWrapper.getListView(), deleted);
            return;
        }
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int originalHeight = view.getHeight();
        // lp.height may be WRAP_CONTENT or MATCH_PARENT; restoring it, not originalHeight, gives
        // the row back its sizing mode.
        final int originalLpHeight = lp.height;
        final int width = view.getWidth();

        ValueAnimator slide = ValueAnimator.ofFloat(0f, 1f).setDuration(ANIMATION_TIME);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                // Example: on a 1080 px row at f = 0.5 the view sits 540 px to the right at alpha
                // 0.5.
                view.setTranslationX(f * width);
                view.setAlpha(1f - f);
            }
        });
        // Shrinks from the measured height to 1 px; each step reapplies the params so the list
        // lays the row out smaller.
        final ValueAnimator collapse = ValueAnimator.ofInt(originalHeight, 1).setDuration(ANIMATION_TIME);
        collapse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        collapse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs before the reset, so the item is handed off before the view regains its
                // height and opacity.
                mCallback.onDismiss(mWrapper.getListView(), deleted);
                // 恢复行视图，ListView 会把它复用给别的行
                view.setTranslationX(0f);
                view.setAlpha(1f);
                lp.height = originalLpHeight;
                view.setLayoutParams(lp);
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                collapse.start();
            }
        });
        slide.start();
    }

    /**
     * One removed row: its data position and the item it showed.
     */
    public static class DeleteItemWrapper {
        public final int position;
        public final Object item;

        public DeleteItemWrapper(int position, Object item) {
            this.position = position;
            this.item = item;
        }
    }
}
