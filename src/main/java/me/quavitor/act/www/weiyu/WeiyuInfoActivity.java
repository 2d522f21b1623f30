/*
 * Shows one Weiyu item in a WeiyuInfoFragment, passing it the item, a comment target, a list
 * position and a from code read from the launching intent. Location updates run only between
 * onResume and onPause. Touch dispatch hides the soft keyboard when the fragment reports isOpen
 * and a tap falls above or below the focused EditText. Back opens SplashActivity when
 * MainTabActivity.visible is 0, and otherwise behaves normally.
 */
package me.quavitor.act.www.weiyu;

import UmModel.ToCommentBean;
import UmModel.Weiyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import me.quavitor.act.www.MainTabActivity;
import me.quavitor.act.www.R;
import me.quavitor.act.www.SplashActivity;
import me.quavitor.act.www.base.BaseActivity;
import me.quavitor.act.www.fragment.WeiyuInfoFragment;

public class WeiyuInfoActivity extends BaseActivity {
    private Weiyu weiyu;
    /**
     * Stays -1 only when the intent carries no extras at all.
     */
    private int position = -1;
    private int from;
    private ToCommentBean toCommentBean;
    private WeiyuInfoFragment weiyuInfoFragment;

    public static void toWeiyuInfoActivity(Context context, Weiyu weiyu, int position, int from) {
        // Overload for callers with no comment target; it passes an empty ToCommentBean.
        toWeiyuInfoActivity(context, weiyu, new ToCommentBean(), position, from);
    }

    public static void toWeiyuInfoActivity(Context context, Weiyu weiyu, ToCommentBean toCommentBean, int position, int from) {
        Intent intent = new Intent(context, WeiyuInfoActivity.class);
        // These keys must match the ones read in initPresenter.
        intent.putExtra("WEIYU", weiyu);
        intent.putExtra("DATA", toCommentBean);
        intent.putExtra("POSITION", position);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_framelayout;
    }

    @Override
    protected void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, weiyu and toCommentBean stay null and position stays -1, but the
        // fragment is still created. If a bundle lacks POSITION, getInt returns 0.
        if (bundle != null) {
            weiyu = (Weiyu) bundle.getSerializable("WEIYU");
            position = bundle.getInt("POSITION");
            from = bundle.getInt("FROM");
            toCommentBean = (ToCommentBean) bundle.getSerializable("DATA");
        }
        initFragment();
    }

    private void initFragment() {
        weiyuInfoFragment = WeiyuInfoFragment.newInstance(weiyu, toCommentBean, from, position);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, weiyuInfoFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location starts here and stops in onPause, so updates run only while the screen is in
        // the foreground.
        startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocation();
    }

    @Override
    public void onLocationSuccess() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch-down is checked.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The touch is consumed, so it does not reach the view underneath. A focused view
            // whose id is tv_send is excluded.
            if (weiyuInfoFragment != null && weiyuInfoFragment.isOpen && isShouldHideInput(v, ev) && v.getId() != R.id.tv_send) {
                hideSoftInput(v.getWindowToken());
                return true;
            }
        }
        // Otherwise the window's views get the event first, and onTouchEvent runs only if none of
        // them handled it.
        if (!getWindow().superDispatchTouchEvent(ev)) {
            return onTouchEvent(ev);
        }
        return true;
    }

    /**
     * Tests only the vertical bounds. For example, an EditText at top 800 with height 100 spans
     * 800 to 900: a touch at y 850 keeps the keyboard, while y 500 or 950 hides it. The bounds are
     * exclusive, so y 800 counts as outside, and x is ignored. A null or non-EditText focus
     * returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        boolean isShouldHide = false;
        if (v != null && (v instanceof EditText)) {
            Log.e("EditText", "2121");
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            Log.e("EditText", "left:" + left + "top:" + top + "bottom:" + bottom + "right:" + right);
            Log.e("EditText", "x:" + event.getX() + "y:" + event.getY());
            if (event.getY() > top && event.getY() < bottom) {
                Log.e("EditText", "false");
            } else {
                Log.e("EditText", "true");
                isShouldHide = true;
            }
            return isShouldHide;
        } else {
            return isShouldHide;
        }
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        // When visible is 0, Back starts SplashActivity with a fade and finishes this screen
        // instead of doing the default back step.
        if (MainTabActivity.visible == 0) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
