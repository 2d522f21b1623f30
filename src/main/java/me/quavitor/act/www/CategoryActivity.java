/*
 * Shows a grid of catalogs and opens an article list for the one tapped. initData first reads a
 * JSON list saved under the "catalogs" preference. Only when that is empty does loadWebData post
 * to the catalog URL, and a good reply is both saved under that key and appended to mList. mList
 * is the list the adapter was built on, so each load adds into it and calls notifyDataSetChanged
 * instead of building a new adapter.
 */
package me.quavitor.act.www;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmModel.Catalog;
import UmModel.QueryResult;

import PrideVel.NetUtils;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import adapter.CategoryAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

//分类目录
@ContentView(R.layout.gridview_main)
public class CategoryActivity extends BaseActivity {
    @ViewInject(R.id.gridview)
    GridView gridView;
    @ViewInject(R.id.ll_loading)
    LinearLayout ll_loading;

    CategoryAdapter adapter;
    /**
     * catalogs holds the list parsed from the cache. mList is the adapter's backing list and is
     * read by the click listener, so it must be filled in place and never replaced.
     */
    List<Catalog> catalogs;
    List<Catalog> mList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        this.setSwipeBackEnable(false);
        initMainTitle("分类目录");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initEvent() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CategoryActivity.this, ArticleListActivity.class);
                // The tapped catalog is passed as a JSON string under the "catalog" extra.
                // position indexes mList, which is the same list the adapter shows.
                intent.putExtra("catalog", new Gson().toJson(mList.get(position)));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        catalogs = new ArrayList<Catalog>();
        mList = new ArrayList<Catalog>();
        String jsonData = SharedPreferencesUtil.getString("catalogs", context);
        // A missing or empty cache means no fetch has yet succeeded, so the grid starts empty and
        // fills when the request returns.
        if (TextUtils.isEmpty(jsonData)) {
            loadWebData();
        } else {
            catalogs = new Gson().fromJson(jsonData, new TypeToken<List<Catalog>>() {
            }.getType());
            for (Catalog catalog : catalogs) {
                mList.add(catalog);
            }
        }
        // The adapter is created after either branch. The request is asynchronous, so its success
        // callback runs only after adapter has been set here.
        adapter = new CategoryAdapter(context, mList);
        gridView.setAdapter(adapter);
    }

    public void loadWebData() {
        RequestParams params = new RequestParams();
        NetUtils.getAsync().post(CommonValue.getCatalogUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                ll_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                // A reply that cannot be parsed is dropped with nothing shown. Only code 200 with
                // a non-empty catalog list is cached and displayed, so any other reply leaves the
                // cache empty and the next launch fetches again.
                QueryResult qr;
                try {
                    qr = new Gson().fromJson(result, QueryResult.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (qr != null && qr.getCode() == 200) {
                    List<Catalog> catalogs = qr.getCatalogs();
                    if (catalogs != null && catalogs.size() > 0) {
                        // The fetch time is stored beside the list, and nothing in this class
                        // reads it.
                        SharedPreferencesUtil.putLong("updateCatalogTime", System.currentTimeMillis(), context);
                        SharedPreferencesUtil.putString("catalogs", new Gson().toJson(catalogs), context);
                        for (Catalog catalog : catalogs) {
                            mList.add(catalog);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String s) {
            }
        });
    }
}
