/*
 * Base for fragments that build their view from a layout id, work through a presenter and load
 * data lazily. Creation runs binding, EventBus registration and initPresenter in that order, so a
 * presenter can touch bound views from its first call. Visibility callbacks wait on isPrepared,
 * which only onActivityCreated sets. A hint that arrives earlier is therefore acted on there,
 * through getUserVisibleHint. onDestroyView clears every flag and unregisters, so a recreated view
 * goes through the first-visible path again.
 */
package me.quavitor.act.www.fragment;

import PubStatic.Event;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.IView.IBaseView;

/**
 * 中期版本的 Fragment 基类。onCreateView 载入 getLayoutResId() 的布局、绑定 ButterKnife 7 的视图、
 * 登记 EventBus，再调用 initPresenter()（Presenter 的 init() 回调 initView()）；onDestroyView 之后
 * isDestroy 为 true、视图解绑。
 * 可见性：第一次对用户可见时调用 onFirstUserVisible()，之后每次再可见调用 onUserVisible()，
 * 不可见时调用 onUserInvisible()；isVisible 记着当前是否可见（不在 ViewPager 里的 Fragment 一直可见）。
 */
public abstract class BaseFragment extends Fragment implements IBaseView {

    /**
     * Set in onAttach; if that leaves it null, onCreate takes it from getActivity. showMsg checks
     * it for null.
     */
    protected Context context;
    /**
     * False from onCreateView until onDestroyView sets it to true.
     */
    protected boolean isDestroy;
    protected boolean isVisible;

    /**
     * True only between onActivityCreated and onDestroyView; setUserVisibleHint ignores hints
     * outside that span.
     */
    private boolean isPrepared;
    /**
     * Chooses between onFirstUserVisible and onUserVisible, and is reset to true with each new
     * view.
     */
    private boolean isFirstVisible = true;

    protected abstract int getLayoutResId();

    protected abstract void initPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        isDestroy = false;
        // The check is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Called last, after the views are bound and the fragment is registered.
        initPresenter();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // A fragment outside a ViewPager keeps the default hint of true, so it becomes visible
        // here and gets onFirstUserVisible once per view.
        if (getUserVisibleHint()) {
            userVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 放进 ViewPager 的页在创建视图之前就会收到这里；那时只记下，等 onActivityCreated
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            userVisible();
        } else if (isVisible) {
            isVisible = false;
            onUserInvisible();
        }
    }

    private void userVisible() {
        isVisible = true;
        // For example, shown, hidden, then shown again gives onFirstUserVisible, then
        // onUserInvisible, then onUserVisible.
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /**
     * 第一次对用户可见（懒加载数据在这里）。
     */
    public void onFirstUserVisible() {
    }

    /**
     * 又一次对用户可见。
     */
    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    public void showMsg(String msg) {
        // An empty message, or a fragment with no context, shows nothing.
        if (!TextUtils.isEmpty(msg) && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 网络连上或断开（NetworkReceiver 发出）；需要时子类覆盖。有了它每个 Fragment 都能登记到 EventBus。
     */
    public void onEvent(Event.NewChangeEvent event) {
    }

    // ------------------------------------------------------------------ IBaseView

    @Override
    public void initView() {
    }

    @Override
    public void showNoServer() {
    }

    @Override
    public void showNoNet() {
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void loadNoMore() {
    }

    @Override
    public void loadError() {
    }

    @Override
    public void loadFinish() {
    }

    @Override
    public void loadStart() {
    }

    @Override
    public void onDestroyView() {
        isDestroy = true;
        isPrepared = false;
        // 视图再建时（ViewPager 回收过这一页）重新当作第一次可见，数据重新载入
        isFirstVisible = true;
        isVisible = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The flags are reset first, then the views are unbound before super.onDestroyView.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
