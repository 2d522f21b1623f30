/*
 * Creates a SwipeBackLayout in onCreate and wraps the content in onPostCreate, after the
 * subclass's onCreate has set its content. The other methods pass straight through to that layout.
 */
package Swipeback.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import Swipeback.SwipeBackLayout;

/**
 * An AppCompatActivity that can be closed by dragging from the left edge (see SwipeBackLayout).
 */
public class SwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onPostCreate, so subclasses can call setSwipeBackEnable or
        // getSwipeBackLayout in their own onCreate after super.
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // the content is in place now, so it can be wrapped
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        // Can be changed at any time; it takes effect from the next touch event.
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
