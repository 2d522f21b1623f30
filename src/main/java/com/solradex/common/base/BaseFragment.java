/*
 * Fragments extend BaseFragment the way screens extend BaseActivity, and they share its bindViews;
 * the differences follow the fragment's view lifecycle. The view can be destroyed and created
 * again while the fragment lives on. For that reason isDestroy is cleared in onCreateView and set
 * in onDestroyView, and the toolbar fields are found afresh for each new view. The host screen
 * reaches list fragments through loadData(String).
 */
package com.solradex.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solradex.common.R;
import com.solradex.common.views.LoadingDialog;

import butterknife.Unbinder;

/**
 * Base of all fragments. onCreateView inflates getContentViewRes() into mRootView, binds the
 * ButterKnife fields and finds the toolbar views of base_toolbar (those missing stay null);
 * then initView(), initData() and initEvent() run in that order.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View mRootView;

    protected Toolbar mToolbar;
    protected View appBar;
    protected TextView tvTitle;
    protected View line;
    protected ImageView ivRight;

    /**
     * True while the fragment has no view: answers that arrive then must not touch the views.
     */
    protected boolean isDestroy;

    private Unbinder mUnbinder;
    private LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is the host passed to onAttach, so mContext is null before attaching, and
        // showMsg then shows nothing.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cleared here because a fragment may get a new view after onDestroyView.
        isDestroy = false;
        mRootView = inflater.inflate(getContentViewRes(), container, false);
        // Uses BaseActivity's reflective ButterKnife binding, with the inflated root as the
        // source.
        mUnbinder = BaseActivity.bindViews(this, mRootView);
        findToolbarViews();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run after onCreateView has returned, so mRootView and the toolbar fields are
        // already set.
        initView();
        initData();
        initEvent();
    }

    protected abstract int getContentViewRes();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * A search from the host screen (keyWord is not null). Lists that search override it.
     */
    public void loadData(String keyWord) {
    }

    private void findToolbarViews() {
        View toolbar = mRootView.findViewById(R.id.toolbar);
        // Every field is reassigned, and set to null when its view is absent, so no view of an
        // earlier root is kept.
        mToolbar = toolbar instanceof Toolbar ? (Toolbar) toolbar : null;
        appBar = mRootView.findViewById(R.id.appBar);
        View parent = appBar != null ? appBar : mToolbar;
        View title = parent != null ? parent.findViewById(R.id.tvTitle) : null;
        tvTitle = title instanceof TextView ? (TextView) title : null;
        View right = parent != null ? parent.findViewById(R.id.ivRight) : null;
        ivRight = right instanceof ImageView ? (ImageView) right : null;
        line = parent != null ? parent.findViewById(R.id.line) : null;
    }

    /**
     * Shows the toolbar with a back arrow that acts as the back key; the title goes in tvTitle.
     */
    protected void initToolbar() {
        if (appBar != null) {
            appBar.setVisibility(View.VISIBLE);
        }
        if (mToolbar == null) {
            return;
        }
        mToolbar.setVisibility(View.VISIBLE);
        mToolbar.setTitle("");
        // The back-arrow drawable is read from the theme's homeAsUpIndicator attribute, and the
        // TypedArray is recycled right after.
        TypedArray a = mContext.obtainStyledAttributes(new int[]{R.attr.homeAsUpIndicator});
        mToolbar.setNavigationIcon(a.getDrawable(0));
        a.recycle();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check covers a click that lands after the fragment has been detached.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * For a fragment inside a screen that has its own toolbar.
     */
    protected void hideToolbar() {
        // With an app bar the whole bar goes, toolbar included; otherwise only the toolbar is
        // hidden.
        if (appBar != null) {
            appBar.setVisibility(View.GONE);
        } else if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the icon at the right end of the toolbar (ivRight).
     */
    protected void initIvRight(int drawableRes) {
        if (ivRight != null) {
            ivRight.setImageResource(drawableRes);
            ivRight.setVisibility(View.VISIBLE);
        }
    }

    public void showMsg(String msg) {
        if (mContext != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading(String msg) {
        // No dialog is shown without a live view and a host activity; the activity is also the
        // dialog's context.
        if (isDestroy || getActivity() == null) {
            return;
        }
        hideLoading();
        mLoadingDialog = new LoadingDialog(getActivity(), msg);
        mLoadingDialog.showDialog();
    }

    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissDialog();
            mLoadingDialog = null;
        }
    }

    public void getDataFail(String msg) {
        showMsg(msg);
    }

    @Override
    public void onDestroyView() {
        // Set first so that answers arriving during teardown already see it; the dialog and the
        // binding belong to this view and are released with it.
        isDestroy = true;
        hideLoading();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }
}
