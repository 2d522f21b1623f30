/*
 * Shows the favourites of the stored user, one of four kinds at a time, paged from the favourites
 * URL. which, ranging from 1 to 4, names the kind and is sent with each request together with
 * pageNo and the stored uid. selects marks the same kind in the drop-down. The action-bar provider
 * toggles that drop-down through open and close, and picking a new kind clears mList, resets
 * paging and loads page 1. A row opens the radio screen for kind 2 and the article screen
 * otherwise, and scrolling to the last row loads the next page.
 */
package me.quavitor.act.www;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmMenuItem.SelectActionProvider;

import UmModel.Article;
import UmModel.DataEntry;

import PrideVel.BaseViewHolder;
import PrideVel.NetUtils;
import PrideVel.NetWorkUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import adapter.ArticleAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

//我的收藏
@ContentView(R.layout.activity_fav)
public class FavListActivity extends BaseActivity {

    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.ll_loading)
    LinearLayout ll_loading;
    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @ViewInject(R.id.select_listView)
    ListView selectListview;
    @ViewInject(R.id.ll_select)
    LinearLayout ll_select;
    @ViewInject(R.id.rl_main)
    RelativeLayout rl_main;

    SelectAdapter selectAdapter;
    /**
     * titles and selects are indexed by drop-down position, and which equals that position plus
     * one, so position 0 is which 1. selects holds a single 1 at the chosen position, and
     * SelectAdapter uses it to colour that title and show its icon.
     */
    String[] titles = new String[]{"美文", "电台", "图片", "语录"};
    int[] selects = new int[]{1, 0, 0, 0};
    ArticleAdapter adapter;

    List<Article> articles;
    List<Article> mList;


    /**
     * Set in onCreateOptionsMenu and null until then, which is why the kind handler checks it
     * before setting the title.
     */
    SelectActionProvider selectActionProvider;

    /**
     * Records whether the drop-down is shown, so the action button can toggle it open or closed.
     */
    boolean isOpen;
    int which = 1;
    int pageNo = 0;
    /**
     * A page shorter than this is treated as the last page.
     */
    int pageSize = 15;
    /**
     * This is cleared by the scroll listener before each load so only one request is in flight,
     * and is set again from the result size or when the request fails.
     */
    boolean hasNextPage = true;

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
        initTitleWithBack("我的收藏");
    }

    @Override
    public void initEvent() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view behind the drop-down closes it when tapped.
                close();
            }
        });
        selectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                close();
                // Tapping the kind already shown only closes the drop-down. Otherwise the switch
                // rebuilds selects with the 1 at the new position.
                if ((position + 1) != which) {
                    switch (position) {
                        case 0:
                            selects = new int[]{1, 0, 0, 0};
                            break;
                        case 1:
                            selects = new int[]{0, 1, 0, 0};
                            break;
                        case 2:
                            selects = new int[]{0, 0, 1, 0};
                            break;
                        case 3:
                            selects = new int[]{0, 0, 0, 1};
                            break;
                    }
                    if (selectActionProvider != null) {
                        selectActionProvider.setTitle(titles[position]);
                    }
                    which = (position + 1);
                    // Old rows are cleared and pageNo is reset to 0 before loading, so loadWebData
                    // asks for page 1 of the new kind. hasNextPage is reopened so scrolling can
                    // page again.
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    hasNextPage = true;
                    pageNo = 0;
                    loadWebData();
                    // The drop-down rows are redrawn so the highlight follows the new selects.
                    selectAdapter.notifyDataSetChanged();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Kind 2 opens RadioActivity, and every other kind opens ArticleActivity. Both
                // receive the aid and author of the tapped row, plus the current which.
                if (which == 2) {
                    intent = new Intent(FavListActivity.this, RadioActivity.class);
                } else {
                    intent = new Intent(FavListActivity.this, ArticleActivity.class);
                }
                intent.putExtra("aid", mList.get(position).getAid());
                intent.putExtra("which", which);
                intent.putExtra("author", mList.get(position).getAuthor());
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops at the last row. hasNextPage is cleared
                // first so only one request runs until a reply resets it.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (hasNextPage) {
                        hasNextPage = false;
                        loadWebData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initData() {
        selectAdapter = new SelectAdapter();
        selectListview.setAdapter(selectAdapter);
        mList = new ArrayList<Article>();
        articles = new ArrayList<Article>();
        adapter = new ArticleAdapter(context, mList);
        listView.setAdapter(adapter);
        loadWebData();
    }

    public void loadWebData() {
        RequestParams params = new RequestParams();
        params.put("which", which + "");
        // Pre-increment, so after a reset to 0 this sends page 1.
        params.put("pageNo", (++pageNo) + "");
        params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
        NetUtils.getAsync().post(context, CommonValue.getMyFavUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // The loading view appears only while the list is empty, so later pages load
                // without it.
                if (mList.size() == 0) {
                    ll_loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                ll_loading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                DataEntry dataEntry = new Gson().fromJson(result, DataEntry.class);
                if (dataEntry.getFlag().equals("success")) {
                    articles = dataEntry.getResult();
                    // Rows are appended to the adapter's list. With pageSize 15, a page of 15
                    // keeps hasNextPage true and a page of 6 sets it false. A null or empty page
                    // shows the no-data view instead.
                    if (articles != null && articles.size() > 0) {
                        ll_nodata.setVisibility(View.GONE);
                        for (Article item : articles) {
                            mList.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        if (articles.size() < pageSize) {
                            hasNextPage = false;
                        } else {
                            hasNextPage = true;
                        }
                    } else {
                        ll_nodata.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // Stepping pageNo back and reopening paging means the next scroll asks for the
                // same page again.
                pageNo--;
                hasNextPage = true;
                if (NetWorkUtil.isNetworkAvailable(context)) {
                    showNoServerMsg();
                } else {
                    showNoNetMsg();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fav_article, menu);
        MenuItem selectItem = menu.findItem(R.id.menu_select);
        // The provider comes from the menu item's action provider, and its click opens or closes
        // the drop-down depending on isOpen.
        selectActionProvider = (SelectActionProvider) MenuItemCompat.getActionProvider(selectItem);
        selectActionProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    close();
                } else {
                    open();
                }
            }
        });
        return true;
    }

    /**
     * Hides the drop-down and the view behind it, then plays their exit animations. It runs from
     * the backdrop tap, from a kind pick and from the action button.
     */
    private void close() {
        isOpen = false;
        selectActionProvider.seDownIcon();
        ll_select.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        ll_select.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_out));
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
    }

    /**
     * Shows the drop-down and the view behind it, then plays their enter animations.
     */
    private void open() {
        isOpen = true;
        selectActionProvider.setUpIcon();
        ll_select.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        ll_select.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_enter));
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
    }

    /**
     * Builds the four drop-down rows from titles and selects. getItem and getItemId return fixed
     * values because the click handler uses only the position.
     */
    public class SelectAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when none is passed in for reuse. Each call sets the text,
            // colour and icon again, so a reused row never keeps an old highlight.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.select_list_item, null);
            }
            TextView textView = BaseViewHolder.get(convertView, R.id.title);
            ImageView iv_icon = BaseViewHolder.get(convertView, R.id.iv_icon);
            textView.setText(titles[position]);
            textView.setTextColor(selects[position] == 1 ? getResources().getColor(R.color.main_theme_color) : getResources().getColor(R.color.main_text_color2));
            iv_icon.setVisibility(selects[position] == 1 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
