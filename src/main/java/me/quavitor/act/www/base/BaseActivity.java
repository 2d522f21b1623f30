/*
 * Base for the app's swipe-back pages: onCreate wires the layout, views and event registration and
 * decides when initPresenter runs, and onDestroy undoes the registrations. The IBaseView states
 * are empty here so a page overrides only what it shows. Location is a one-shot read:
 * startLocation stores a fix in location and posts onLocationSuccess to the main thread, and
 * stopLocation or onDestroy cancel a report still queued. fixInputMethodManagerLeak is a static
 * helper that takes the page whose references are to be cleared.
 */
package me.quavitor.act.www.base;

import PrideVel.NetWorkUtil;

import Swipeback.app.SwipeBackActivity;

import UmModel.LocationBean;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.lang.reflect.Field;

import me.quavitor.act.www.IView.IBaseView;
import me.quavitor.act.www.R;

/**
 * 中期版本的 Activity 基类：可右滑关闭。onCreate 设置 getLayoutResId() 的布局、绑定 ButterKnife 7
 * 的视图、登记 EventBus（有 onEvent 方法的页面），再调用 initPresenter()（Presenter 的 init() 回调
 * initView()）。BaseListActivity 在设好标题栏后自己调用 initPresenter()，这里不再调用；ToolbarActivity 在本类
 * onCreate 之后才设标题栏（右侧图标清零），它的页面在 onPostCreate 里调用 initPresenter()。
 * 定位：startLocation() 取设备最近的位置放进 location，再回调 onLocationSuccess()。
 */
public abstract class BaseActivity extends SwipeBackActivity implements IBaseView {

    protected Context context;
    /**
     * Full class name of the page from onCreate on; empty before that.
     */
    protected String TAG = "";
    /**
     * 从 onDestroy 起为 true：之后到达的回调不能再碰视图。
     */
    protected boolean isDestroy;
    /**
     * 当前位置：定位结果（在 onLocationSuccess() 之前设置），或用户选的地点（带地址名 adress）。
     */
    protected LocationBean location = new LocationBean();

    private LocationManager mLocationManager;
    /**
     * Main-thread handler made in initLocation; also marks whether initLocation has run.
     */
    private Handler mHandler;
    /**
     * The report still waiting in mHandler's queue, or null when none is.
     */
    private Runnable mLocationCallback;

    /**
     * Inflated in onCreate before ButterKnife.bind, so every bound view must be in this layout.
     */
    protected abstract int getLayoutResId();

    protected abstract void initPresenter();

    public abstract void onLocationSuccess();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        TAG = getClass().getName();
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 页面没有 onEvent 方法，不需要登记
        }
        if (!(this instanceof BaseListActivity) && !(this instanceof ToolbarActivity)) {
            initPresenter();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (this instanceof ToolbarActivity) {
            initPresenter();
        }
    }

    public void showMsg(String msg) {
        // Null and empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求失败时的提示：没有网络时提示检查网络，否则提示稍后再试。
     */
    public void showNetError() {
        showMsg(NetWorkUtil.isNetworkAvailable(context) ? "网络请求失败，请稍后再试" : getString(R.string.nonet));
    }

    /**
     * InputMethodManager 的这几个字段会一直引用最后获得焦点的视图；属于 context 这个页面的引用在页面
     * 关闭时清掉，页面才能被回收。
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                // These are private framework fields, read and written through reflection.
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View) {
                    if (((View) view).getContext() != context) {
                        // 这个视图属于别的页面，后面的字段也不用再看
                        break;
                    }
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                // 这个系统版本没有该字段，或不许改
            }
        }
    }

    // ------------------------------------------------------------------ IBaseView

    @Override
    public void initView() {
    }

    /**
     * These IBaseView methods, like initView, do nothing by default; a page overrides only the
     * states it shows.
     */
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

    // ------------------------------------------------------------------ location

    protected void initLocation() {
        // The LocationManager is fetched again on each call, the handler only once.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Takes the newest last known fix of the device's providers (when location may be read) and
     * reports it through onLocationSuccess(). Without a fix nothing is reported.
     */
    protected void startLocation() {
        if (mHandler == null) {
            initLocation();
        }
        LocationBean bean = lastKnownLocation();
        if (bean == null) {
            return;
        }
        // 用户选过地点（有地址名）时保留所选的地点
        if (TextUtils.isEmpty(location.adress)) {
            location = bean;
        }
        // Drops a report still queued from an earlier call, so only one onLocationSuccess is
        // pending at a time.
        stopLocation();
        mLocationCallback = new Runnable() {
            @Override
            public void run() {
                // Cleared first so a later stopLocation does not try to remove a Runnable that has
                // already run, and onLocationSuccess may start another run.
                mLocationCallback = null;
                if (!isDestroy) {
                    onLocationSuccess();
                }
            }
        };
        // Posted rather than called: onLocationSuccess runs after the current main-thread work
        // finishes.
        mHandler.post(mLocationCallback);
    }

    protected void stopLocation() {
        if (mHandler != null && mLocationCallback != null) {
            mHandler.removeCallbacks(mLocationCallback);
            mLocationCallback = null;
        }
    }

    private LocationBean lastKnownLocation() {
        com.solradex.common.model.LocationBean fix =
                com.solradex.common.base.BaseListActivity.lastKnownLocation(context, mLocationManager);
        if (fix == null) {
            return null;
        }
        // Only latitude and longitude are copied; adress stays as a new LocationBean has it.
        LocationBean bean = new LocationBean();
        bean.latitude = fix.latitude;
        bean.longitude = fix.longitude;
        return bean;
    }

    @Override
    protected void onDestroy() {
        // Set first; together with stopLocation it keeps onLocationSuccess from running on a
        // destroyed page.
        isDestroy = true;
        stopLocation();
        // Registration may have failed in onCreate, so only a registered page is unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears the ButterKnife-bound view fields before the framework tears the activity down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
