/*
 * Implements a SmartRefreshLayout pull-down header that shows only a status line, while an
 * ImageView owned by the caller serves as the spinner. The layout drives it through its callbacks.
 * During the pull, onMoving sets the text and turns the icon by the pull percent. onReleased and
 * onStartAnimator switch to the refreshing text and an endless spin, and onFinish shows the result
 * and hides the icon. Every icon step is skipped when the caller passes no ImageView.
 */
package me.quavitor.act.www.helper;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.solradex.common.tools.DisplayUtils;

import me.quavitor.act.www.R;

/**
 * 用户主页的下拉头：头部只显示一行状态文字，刷新的转圈放在标题栏右侧的 ivRight 上
 * （下拉时随距离转动，刷新中一直转，结束后隐藏）。
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private static final String REFRESH_HEADER_PULLDOWN = "下拉刷新";
    private static final String REFRESH_HEADER_RELEASE = "释放刷新";
    private static final String REFRESH_HEADER_REFRESHING = "正在刷新...";
    private static final String REFRESH_HEADER_FINISH = "刷新完成";
    private static final String REFRESH_HEADER_FAILED = "刷新失败";

    private TextView mTitleText;
    private ImageView ivRight;

    /**
     * ivRight lives in the title bar, outside this view; the header changes only its image,
     * rotation, animation and visibility.
     */
    public ClassicsHeader(Context context, ImageView ivRight) {
        super(context);
        this.ivRight = ivRight;
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // 16 dp is converted to pixels for the screen density and used as both top and bottom
        // padding.
        int padding = DisplayUtils.dip2px(context, 16);
        setPadding(0, padding, 0, padding);

        mTitleText = new TextView(context);
        mTitleText.setText(REFRESH_HEADER_PULLDOWN);
        mTitleText.setTextSize(14);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (ivRight != null) {
            ivRight.setImageResource(R.drawable.ic_refresh_white);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * The first color, if any, fills the background and the second colors the text. Further colors
     * are ignored, and an empty array changes nothing.
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Motion not caused by the finger, such as the rebound after a refresh, leaves the text
        // alone. It hides the icon only once the header is fully closed, at offset 0 or less.
        if (!isDragging) {
            if (offset <= 0 && ivRight != null) {
                ivRight.clearAnimation();
                ivRight.setRotation(0);
                ivRight.setVisibility(View.GONE);
            }
            return;
        }
        // For example, percent 0.5 shows "下拉刷新" and turns the icon 180 degrees; from percent 1 the
        // text switches to "释放刷新".
        mTitleText.setText(percent >= 1f ? REFRESH_HEADER_RELEASE : REFRESH_HEADER_PULLDOWN);
        if (ivRight != null) {
            // Clearing first stops any leftover spin, so the rotation follows the finger.
            ivRight.clearAnimation();
            ivRight.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
            ivRight.setRotation(percent * 360);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mTitleText.setText(REFRESH_HEADER_REFRESHING);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
            // Rotates around the icon's centre, one full turn every 800 ms, repeating until
            // onFinish or onMoving clears it.
            RotateAnimation rotate = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(800);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            ivRight.startAnimation(rotate);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        if (ivRight != null) {
            ivRight.clearAnimation();
            ivRight.setRotation(0);
            ivRight.setVisibility(View.GONE);
        }
        // The 300 is how many milliseconds the layout keeps the finished text shown before it
        // closes the header.
        return 300;
    }
}
