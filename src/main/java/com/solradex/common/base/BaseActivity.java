/*
 * Screens extend BaseActivity and supply their layout and three set-up hooks; in return they get
 * toolbar set-up, toasts, a single loading dialog and ButterKnife binding. bindViews is static so
 * that BaseFragment binds its fields the same way. The loading dialog and the binding are both
 * released in onDestroy, after isDestroy has been set, so late callbacks can check that flag
 * before touching views.
 */
package com.solradex.common.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solradex.common.R;
import com.solradex.common.views.LoadingDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import butterknife.Unbinder;

/**
 * Base of all screens. onCreate sets getContentViewRes() as content, binds the ButterKnife
 * fields, finds the toolbar views of base_toolbar (those missing stay null), then calls
 * initView(), initData() and initEvent() in that order; the last two not when initView finished it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the simple name of the concrete subclass, not of BaseActivity, because getClass() runs
     * on the real instance.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    /**
     * Left null when the layout has no Toolbar with id toolbar; setUpToolbar then falls back to
     * the window title.
     */
    protected Toolbar mToolbar;
    protected View appBar;
    protected TextView tvTitle;
    protected View line;

    /**
     * True from onDestroy on: answers that arrive later must not touch the views.
     */
    protected boolean isDestroy;

    private Unbinder mUnbinder;
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so that every hook that follows can use it.
        mContext = this;
        setContentView(getContentViewRes());
        // Binding runs after setContentView, because the generated binding looks its views up in
        // the decor view that now holds the layout.
        mUnbinder = bindViews(this, getWindow().getDecorView());
        findToolbarViews();
        initView();
        // A screen that finished itself in initView (a missing extra) is not set up further.
        if (isFinishing()) {
            return;
        }
        initData();
        initEvent();
    }

    protected abstract int getContentViewRes();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * Whether the toolbar shows the back arrow (it finishes the screen like the back key).
     */
    protected boolean canBack() {
        return true;
    }

    private void findToolbarViews() {
        // The view counts only when it really is a Toolbar; any other view with that id is
        // ignored.
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            mToolbar = (Toolbar) toolbar;
        }
        appBar = findViewById(R.id.appBar);
        // Title and line are searched inside the app bar, or inside the toolbar when there is no
        // app bar, so a view with the same id elsewhere in the content is not picked up.
        View parent = appBar != null ? appBar : mToolbar;
        View title = parent != null ? parent.findViewById(R.id.tvTitle) : null;
        if (title instanceof TextView) {
            tvTitle = (TextView) title;
        }
        line = parent != null ? parent.findViewById(R.id.line) : null;
    }

    /**
     * Makes the toolbar the action bar, with the title in the centred tvTitle and the back arrow
     * when canBack().
     */
    protected void initToolbar(String title) {
        setUpToolbar(title);
    }

    /**
     * Like initToolbar, for a toolbar that lies over the content: the app bar behind it gets no
     * background and no bottom line.
     */
    protected void initToolbarNoAppBar(String title) {
        if (appBar != null) {
            appBar.setBackgroundColor(Color.TRANSPARENT);
        }
        if (line != null) {
            line.setVisibility(View.GONE);
        }
        setUpToolbar(title);
    }

    private void setUpToolbar(String title) {
        // Without a toolbar the title goes to the activity's own title.
        if (mToolbar == null) {
            setTitle(title);
            return;
        }
        // The toolbar's built-in title is emptied, and the action bar shows it only when there is
        // no tvTitle, so the text never appears twice.
        mToolbar.setTitle("");
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(tvTitle == null);
            if (tvTitle == null) {
                actionBar.setTitle(title);
            }
            actionBar.setDisplayHomeAsUpEnabled(canBack());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed, so any override of the back key applies to
            // it as well.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showMsg(String msg) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMsg(int resId) {
        showMsg(getString(resId));
    }

    public void showLoading(String msg) {
        // No dialog is opened for a screen that is already finishing or destroyed.
        if (isDestroy || isFinishing()) {
            return;
        }
        // Any open dialog is closed first, so at most one exists and none is left without a
        // reference.
        hideLoading();
        mLoadingDialog = new LoadingDialog(this, msg);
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
    protected void onDestroy() {
        // Set before anything is released, so callbacks that arrive from here on see it.
        isDestroy = true;
        hideLoading();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    /**
     * Binds target's ButterKnife 8 fields: builds the generated {@code <class>_ViewBinding} of
     * target's class, or of its nearest superclass that has one, with (target, source). Returns
     * it for unbinding, or null when no class has a binding.
     */
    public static Unbinder bindViews(Object target, View source) {
        // Starts at the runtime class and climbs, so a subclass without bound fields still gets
        // its parent's binding; the first class that has a binding wins.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            // Framework and JDK classes never carry a binding, so the search stops there.
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            Class<?> bindingClass;
            try {
                bindingClass = Class.forName(name + "_ViewBinding", true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                // This class has no binding, so the superclass is tried next.
                continue;
            }
            try {
                // The constructor is looked up with the class that owns the binding, which may be
                // a superclass of target. Example: a Sub with no binding under a Base that has
                // Base_ViewBinding gets Base_ViewBinding(Base, View).
                Constructor<?> constructor = bindingClass.getConstructor(cls, View.class);
                return (Unbinder) constructor.newInstance(target, source);
            } catch (InvocationTargetException e) {
                // A failure inside the binding, such as a required view that is absent, is
                // rethrown as it was when it is unchecked, and otherwise wrapped with the class
                // name.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException("Unable to bind views for " + name, cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind views for " + name, e);
            }
        }
        // Null means there is nothing to unbind; onDestroy checks for it.
        return null;
    }
}
