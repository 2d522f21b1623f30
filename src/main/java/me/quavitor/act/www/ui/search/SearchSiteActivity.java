/*
 * Searches for places near the device's current position and returns the chosen one through
 * EventBus. initView checks the two location permissions and starts location at once if they are
 * held. Otherwise it requests them, and onPermissionsGranted starts location after approval.
 * onLocationSuccess stops location and refreshes the list. loadData sends "longitude,latitude",
 * the keyword and the page to searchSite, but sends nothing while location is null. Edits to the
 * keyword reset the page and refresh in the same way as the other search screens.
 */
package me.quavitor.act.www.ui.search;

import android.Manifest;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.tools.KeyboardUtils;
import com.solradex.common.tools.LogUtils;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.SearchSiteAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.model.PoisBean;
import me.quavitor.act.www.mvp.search.SearchMusicPresenter;

import pub.devrel.easypermissions.EasyPermissions;

public class SearchSiteActivity extends BaseListActivity<SearchMusicPresenter<PoisBean>, PoisBean>
    implements IBaseListView<PoisBean>, EasyPermissions.PermissionCallbacks {

  @BindView(R.id.etKeyWord)
  EditText etKeyWord;

  /**
   * keyWord starts as "" rather than null, so a load that runs after the first location fix,
   * before any typing, searches with an empty keyword.
   */
  private String keyWord = "";

  /**
   * Both coarse and fine location are checked together. hasPermissions is true only when every
   * permission in this array is granted.
   */
  private String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
  /**
   * This code is sent with the request and checked again in onPermissionsGranted, so grants for
   * other requests do not start location.
   */
  public static final int READ_LOCATION_REQUEST_CODE = 4;

  @Override
  protected int getContentViewRes() {
    return R.layout.activity_baselist_search;
  }

  @Override
  protected boolean hasDivider() {
    return true;
  }

  @Override
  public void showData(List<PoisBean> data) {
    super.showData(data);
    KeyboardUtils.hideSoftInput(mContext, etKeyWord);
  }

  @Override
  public void onLocationSuccess() {
    // Location is stopped after the first success, so one position is used for the list and later
    // searches.
    stopLocation();
    getRefreshData();
  }

  @Override
  protected void initView() {
    super.initView();
    // The empty-list message is set only when the base class provides an empty view.
    if(hasEmptyView()) tvEmpty.setText("附近两公里内无结果!");
    // The permission check runs during initView, so location can start before initData asks for
    // the first load.
    verifyLocPermissions(this);
  }

  /**
   * initLocation must come before startLocation. The result is delivered through
   * onLocationSuccess.
   */
  public void getLocation(){
    initLocation();
    startLocation();
  }

  @Override
  protected void initEvent() {
    super.initEvent();
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position indexes dataList, which is the same list the adapter displays.
        PoisBean poisBean = dataList.get(position);
        // A place with a blank location is ignored on click, and the activity stays open.
        if (StringUtils.isNotBlank(poisBean.location)) {
          EventBus.getDefault().post(new Event.LocationEvent(poisBean));
          finish();
        }
      }
    });
    etKeyWord.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The page is reset on every edit, so a new keyword starts from page 1 around the same
        // stored location.
        page = 1;
        if (editable.toString().trim().equals("")) {
          keyWord = "";
          KeyboardUtils.showSoftInput(mContext, etKeyWord);
        } else {
          keyWord = editable.toString().trim();
          getRefreshData();
        }
      }
    });
  }

  @Override
  protected void initData() {
    initToolbar("");
    etKeyWord.setHint("搜索附近的位置");
    // On the first run this asks for a load right away. If no location is known yet, loadData
    // sends nothing, and the list is filled after onLocationSuccess refreshes.
    if(isFirst)getRefreshData();
  }

  @Override
  protected SearchMusicPresenter createPresenter() {
    return new SearchMusicPresenter(this);
  }

  @Override
  protected void loadData() {
    if(location!=null){
      // Longitude comes first. For example, longitude 116.4 and latitude 39.9 are sent as
      // "116.4,39.9".
      mvpPresenter.searchSite(location.longitude+","+location.latitude, keyWord, page);
    }
  }

  @Override
  protected SearchSiteAdapter getAdapter() {
    return new SearchSiteAdapter(mContext, dataList);
  }

  public void verifyLocPermissions(Activity activity) {
    if (EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
      getLocation();
    } else{
      EasyPermissions.requestPermissions(activity, "优美时光需要获取您手机的位置权限。", READ_LOCATION_REQUEST_CODE, perms);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The result is also handed to EasyPermissions, which calls onPermissionsGranted or
    // onPermissionsDenied on this activity.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    // Only the location request code starts location. Grants for any other code are ignored.
    if(requestCode==READ_LOCATION_REQUEST_CODE){
      LogUtils.i(TAG, "获取了定位的权限");
      getLocation();
    }
  }

  /**
   * On denial nothing is started, so location is not set here and loadData sends no search.
   */
  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) { }
}
