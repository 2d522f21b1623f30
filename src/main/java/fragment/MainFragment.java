package fragment;

import PubStatic.CommonValue;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Article;
import UmModel.Catalog;
import UmModel.QueryResult;

import UmSqlite.ArticleManager;

import PrideVel.SharedPreferencesUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solradex.common.tools.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.quavitor.act.www.ArticleListActivity;
import me.quavitor.act.www.R;

/**
 * 旧版主界面 (article.MainActivity) 的一页: 一个板块的栏目封面。第 position 页是板块 which = position + 1
 * (1 文章, 2 电台, 3 图片, 与主界面的三个标签对应)。栏目取本地库 (ArticleManager), 本地没有或已隔一天时向服务器取。
 * 每个栏目的封面是本地缓存里它最新一篇的封面, 没有缓存文章时用栏目自己的图; 点栏目打开 ArticleListActivity。
 * 列表页拿到新文章后广播 "UPDATECOVER" (带 which), 本页收到自己板块的广播就重画封面。
 */
public class MainFragment extends Fragment {

    /** 栏目表上次更新的时间, 与 MyApplication 用的是同一个键 */
    private static final String UPDATETIME = "updateCatalogTime";
    private static final long ONEDAY = 24 * 60 * 60 * 1000;

    private int position;
    private int which = 1;
    private Context context;
    private GridView gridView;
    private View ll_nodata;
    private final List<Catalog> mList = new ArrayList<Catalog>();
    private CoverAdapter adapter;

    private final BroadcastReceiver coverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getIntExtra("which", 0) == which && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 主界面的适配器在 instantiateItem 里调用, 此时视图可能已经建好 (页面被复用), 那就按新的页重新取栏目。
     */
    public void setThings(int position) {
        this.position = position;
        this.which = position + 1;
        if (gridView != null) {
            loadCatalogs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setThings(savedInstanceState.getInt("position"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_old_main, container, false);
        gridView = (GridView) view.findViewById(R.id.gridview);
        ll_nodata = view.findViewById(R.id.ll_nodata);
        adapter = new CoverAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // 与分类目录页一样, 整个栏目以 JSON 放在 "catalog" 里交给列表页
                Intent intent = new Intent(context, ArticleListActivity.class);
                intent.putExtra("catalog", new Gson().toJson(mList.get(pos)));
                startActivity(intent);
            }
        });
        context.registerReceiver(coverReceiver, new IntentFilter("UPDATECOVER"));
        loadCatalogs();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(coverReceiver);
        gridView = null;
    }

    /** 先显示本地的栏目; 本地没有或已过一天时再向服务器取 */
    private void loadCatalogs() {
        showLocal();
        long updateTime = SharedPreferencesUtil.getLong(UPDATETIME, context);
        if (mList.isEmpty() || System.currentTimeMillis() - updateTime > ONEDAY) {
            updateCatalog();
        }
    }

    private void showLocal() {
        mList.clear();
        mList.addAll(ArticleManager.getInstance(context).getCatalogList(which));
        adapter.notifyDataSetChanged();
        ll_nodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 取全部栏目存入本地库 (替换旧的), 再显示本板块的 */
    private void updateCatalog() {
        // 每页用自己的 tag, 免得三页同时取时互相取消
        VolleyRequest.RequestPost(context, CommonValue.getCatalogUrl, "MainFragment" + which,
                new HashMap<String, String>(), new VolleyInterface(context) {
                    @Override
                    public void onMySuccess(String result) {
                        QueryResult qr;
                        try {
                            qr = new Gson().fromJson(result, QueryResult.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        if (qr == null || qr.getCode() != 200 || qr.getCatalogs() == null
                                || qr.getCatalogs().isEmpty()) {
                            return;
                        }
                        SharedPreferencesUtil.putLong(UPDATETIME, System.currentTimeMillis(), context);
                        ArticleManager manager = ArticleManager.getInstance(context);
                        manager.delectCatalog();
                        for (Catalog catalog : qr.getCatalogs()) {
                            manager.saveCatalog(catalog);
                        }
                        if (gridView != null) {
                            showLocal();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    /** 栏目的封面: 本地最新一篇 (电台取电台表) 的封面, 没有时用栏目的图 */
    private String coverOf(Catalog catalog) {
        ArticleManager manager = ArticleManager.getInstance(context);
        List<Article> articles = which == 2 ? manager.getRadioList(catalog.getType())
                : manager.getArticleList(catalog.getType());
        if (!articles.isEmpty()) {
            Article newest = articles.get(0);
            if (!TextUtils.isEmpty(newest.cover)) {
                return newest.cover;
            }
            if (!TextUtils.isEmpty(newest.getImage())) {
                return newest.getImage();
            }
        }
        return catalog.image;
    }

    private class CoverAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Catalog getItem(int pos) {
            return mList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_catalog_pic, parent, false);
            }
            Catalog catalog = mList.get(pos);
            ImageView ivCover = (ImageView) convertView.findViewById(R.id.ivCover);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvName.setText(catalog.getTitle());
            GlideUtils.loadImage(context, coverOf(catalog), ivCover);
            return convertView;
        }
    }
}
