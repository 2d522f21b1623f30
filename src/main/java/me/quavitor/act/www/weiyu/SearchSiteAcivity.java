/*
 * Searches places around a stored or newly found location. Every edit of the box rebuilds the
 * query and asks SearchSitePresenter for page one, and loading more asks for the next page. With a
 * keyword the query filters by it in pages of 25; with a blank box it asks for nearby places and
 * expects pages of 30. showData replaces or appends results depending on action, and tapping a row
 * posts a LocationEvent on the default EventBus and closes the screen. No query is sent until
 * locationBean is set, either from preferences in initView or in onLocationSuccess.
 */
package me.quavitor.act.www.weiyu;

import PubStatic.Event;

import UmModel.LocationBean;
import UmModel.PoisBean;

import UmPresenter.SearchSitePresenter;

import PrideVel.KeyBoardUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;

import MivoLio.ClearableEditText;
import MivoLio.pull.BaseViewHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.IView.IBaseListView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseListActivity;

public class SearchSiteAcivity extends BaseListActivity<PoisBean> implements IBaseListView<PoisBean> {
    String keyWord = "";
    @Bind(R.id.et_keyword)
    ClearableEditText etKeyWord;
    SearchSitePresenter searchSitePresenter;

    /*地址信息*/
    LocationBean locationBean;

    public static void toSearchSiteAcivity(Context context) {
        Intent intent = new Intent(context, SearchSiteAcivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_site;
    }

    @Override
    public String getMainTitle() {
        return "搜索地点";
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Shows the list as refreshing as soon as the data setup finishes.
        recycler.setRefreshing();
    }

    @Override
    public void initView() {
        recycler.setNoDataTxt("附近两公里内无结果!");
        recycler.enablePullToRefresh(false);
        // A saved location lets searches start right away. Without one, location updates start and
        // onLocationSuccess fills it in.
        locationBean = PrefsUtil.getLocation(context);
        if (locationBean == null) {
            initLocation();
            startLocation();
        }
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the music search, a blank box still sends a query, which then asks for
                // nearby places with no keyword.
                if (s.toString().trim().equals("")) {
                    keyWord = "";
                    page = 1;
                    KeyBoardUtil.showSoftInput(context, etKeyWord);
                } else {
                    keyWord = s.toString().trim();
                    page = 1;
                }
                // action 1 marks a fresh search, so showData replaces the list.
                action = 1;
                searchPoi();
            }
        });
    }

    @Override
    protected void initPresenter() {
        searchSitePresenter = new SearchSitePresenter(context, this);
        searchSitePresenter.init();
    }


    /**
     * The query map is reused between searches. pageSize is the page length the last query
     * expected, and showData compares against it to decide whether more pages exist.
     */
    Map<String, String> params;
    int pageSize;

    public void searchPoi() {
        // Without a location nothing is sent, and the list stays as it was until
        // onLocationSuccess.
        if (locationBean != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            // drop parameters left over from the previous search
            params.clear();
            params.put("key", "YOUR_API_KEY");
            // Coordinates go longitude first, then latitude, joined by a comma; the 2000 radius
            // limits the area searched.
            params.put("location", locationBean.longitude + "," + locationBean.latitude);
            params.put("radius", "2000");
            params.put("extensions", "all");
            // Sends the current page and then increments it, so the first request after a reset is
            // page 1.
            params.put("page", page++ + "");
            if (StringUtil.isBlank(keyWord)) {
                // The no-keyword query sends no offset but expects 30 results per page.
                params.put("homeorcorp", "1");
                pageSize = 30;
            } else {
                // Keyword queries ask for 25 per page through offset, limit results to the city
                // and order them by weight.
                params.put("keywords", keyWord);
                pageSize = 25;
                params.put("offset", pageSize + "");
                params.put("citylimit", "true");
                params.put("sortrule", "weight");
            }
            searchSitePresenter.searchAround(params);
        }
    }

    @Override
    public void onLocationSuccess() {
        // Updates stop once a fix arrives. The inherited location is copied into locationBean so
        // that searchPoi can run.
        stopLocation();
        locationBean = location;
        recycler.setRefreshing();
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        if (!isDestroy) {
            adapter.loadMore();
            searchPoi();
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the right layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_old_search_poi, parent, false);
        return new PoiViewHolder(view);
    }

    @Override
    public void showData(List<PoisBean> poiItems) {
        // A fresh search waits 1000 ms before replacing the list, and a load-more appends at once.
        // The runnable checks isDestroy again because the screen can close during the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy) {
                    if (action == 1) {
                        if (mDataList != null && mDataList.size() > 0) {
                            mDataList.clear();
                        }
                    }
                    mDataList.addAll(poiItems);
                    adapter.notifyDataSetChanged();
                    recycler.onRefreshCompleted();
                    // For example, a keyword search that returns 25 keeps load-more on and 24 ends
                    // it; a blank search needs 30.
                    recycler.enableLoadMore(poiItems.size() >= pageSize);
                }
            }
        }, action == 1 ? 1000 : 0);
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void loadError() {
        if (!isDestroy) {
            recycler.onRefreshCompleted();
            showNetError();
        }
    }

    public class PoiViewHolder extends BaseViewHolder {

        @Bind(R.id.tv_name)
        TextView tvName;

        @Bind(R.id.llMain)
        LinearLayout llMain;

        public PoiViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(final int position) {
            tvName.setText(mDataList.get(position).name);
            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the chosen place on the default EventBus for any subscriber, then
                    // closes the search.
                    EventBus.getDefault().post(new Event.LocationEvent(mDataList.get(position)));
                    finish();
                }
            });
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }
}
