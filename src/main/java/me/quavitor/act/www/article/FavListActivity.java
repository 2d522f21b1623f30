/*
 * Lists the user's favourites for one category at a time, chosen from a drop-down panel opened
 * from an action-bar item. which holds the category as 1 to 3, matching titles by index plus one,
 * and selects marks the highlighted row that SelectAdapter draws. loadWebData fetches page after
 * page into mList for the current category; choosing another category clears the list and starts
 * again at page 1. Tapping an entry opens RadioActivity for category 2 and ArticleActivity
 * otherwise. open and close show or hide the panel and its overlay view, and isOpen records which
 * state is showing.
 */
package me.quavitor.act.www.article;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmMenuItem.SelectActionProvider;

import UmModel.Article;
import UmModel.DataEntry;

import PrideVel.BaseViewHolder;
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;

@ContentView(R.layout.activity_fav)
public class FavListActivity extends BaseActivity {

    @ViewInject(R.id.listView)
    ListView listView;
    @ViewInject(R.id.ll_loading)
    LinearLayout ll_loading;
    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @ViewInject(R.id.ll_select)
    LinearLayout ll_select;
    @ViewInject(R.id.select_listView)
    ListView selectListview;
    @ViewInject(R.id.view)
    View view;
    List<Article> mList;
    List<Article> articles;
    ArticleAdapter adapter;

    SelectAdapter selectAdapter;
    /**
     * Category labels; a row's position plus one is the which value sent to the server.
     */
    String[] titles = new String[]{"美文", "电台", "图片"};
    /**
     * A 1 marks the highlighted category, so SelectAdapter shows the theme colour and the tick
     * icon for that row.
     */
    int[] selects = new int[]{1, 0, 0};
    int which = 1;
    /**
     * Last page requested; loadWebData increments it first, so page numbers start at 1.
     */
    int pageNo = 0;
    int pageSize = 15;
    boolean hasNextPage = true;
    SelectActionProvider selectActionProvider;
    boolean isOpen;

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
        setSwipeBackEnable(false);
        initTitleWithBack("我的收藏");
    }

    @Override
    public void initEvent() {
        // Tapping the overlay view outside the panel closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        selectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                close();
                // Picking the category that is already shown only closes the panel. For example,
                // tapping "电台" (position 1) while which is 1 sets which to 2, clears the list,
                // resets paging and loads page 1 of that category.
                if (position + 1 != which) {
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
                    }
                    // The action provider exists only once onCreateOptionsMenu has run, so the
                    // title update is skipped before then.
                    if (selectActionProvider != null) {
                        selectActionProvider.setTitle(titles[position]);
                    }
                    which = position + 1;
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    pageNo = 0;
                    hasNextPage = true;
                    loadWebData();
                    // Refreshes the panel rows so the highlight follows the new selects array.
                    selectAdapter.notifyDataSetChanged();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mintent;
                // Radio entries also receive the whole Article and the type "fav"; every target
                // gets aid, which and author.
                if (which == 2) {  //2表示是电台
                    mintent = new Intent(FavListActivity.this, RadioActivity.class);
                    mintent.putExtra("article", mList.get(position));
                    mintent.putExtra("type", "fav");
                } else {
                    mintent = new Intent(FavListActivity.this, ArticleActivity.class);
                }
                mintent.putExtra("aid", mList.get(position).getAid());
                mintent.putExtra("which", which);
                mintent.putExtra("author", mList.get(position).getAuthor());
                startActivity(mintent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // hasNextPage is cleared before the request, so repeated scroll events cannot load
                // a page twice. A reply with a full page, or a failed request, sets it again.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (hasNextPage) {
                        hasNextPage = false;
                        loadWebData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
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

    /**
     * 获取数据,返回美文，图片，电台列表数据
     */
    public void loadWebData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("which", which + "");
        pageNo++;
        params.put("pageNo", pageNo + "");
        params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
        VolleyRequest.RequestPost(context, CommonValue.getMyFavUrl, TAG, params, new VolleyInterface(context) {
            @Override
            public void onLoadingStart() {
                // The loading layout is shown only for an empty list, so later pages load without
                // covering the rows already shown.
                if (mList.size() == 0)
                    ll_loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMySuccess(String result) {
                DataEntry dataEntry = new Gson().fromJson(result, DataEntry.class);
                if (dataEntry.getFlag().equals("success")) {
                    articles = dataEntry.getResult();
                    // An empty or missing result shows the no-data layout and leaves hasNextPage
                    // unchanged, so after a scroll-started request it stays false and loading
                    // stops.
                    if (articles != null && articles.size() > 0) {
                        ll_nodata.setVisibility(View.GONE);
                        for (Article m : articles) {
                            mList.add(m);
                        }
                        adapter.notifyDataSetChanged();
                        // A page shorter than pageSize is taken as the last one; for example, 15
                        // rows keeps loading enabled and 9 rows stops it.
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
            public void onMyError(VolleyError error) {
                // Restores the page number and the flag so the next scroll to the bottom retries
                // the same page.
                pageNo--;
                hasNextPage = true;
            }

            @Override
            public void onLoadingFinish() {
                // Runs after success or failure, so the loading layout never stays visible.
                ll_loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fav_article, menu);
        MenuItem item = menu.findItem(R.id.menu_select);
        // Keeps the provider so close, open and the category handler can change its icon and
        // title.
        selectActionProvider = (SelectActionProvider) MenuItemCompat.getActionProvider(item);
        selectActionProvider
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // isOpen decides whether the action-bar item opens or closes the panel.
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
     * Hides the panel and the overlay at once and then plays the exit animations on them; isOpen
     * is cleared so the next tap on the item opens the panel again.
     */
    private void close() {
        isOpen = false;
        selectActionProvider.seDownIcon();
        ll_select.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        ll_select.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.top_out));
        view.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.fade_out));
    }

    /**
     * Mirrors close: makes the panel and overlay visible, switches to the up icon and plays the
     * enter animations.
     */
    private void open() {
        isOpen = true;
        selectActionProvider.setUpIcon();
        ll_select.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        ll_select.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.top_enter));
        view.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.fade_in));
    }

    /**
     * Draws one row per entry in titles; getItem and getItemId return placeholders because the
     * click handler only uses the position.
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new row only when convertView
            // is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.select_list_item, null);
            }
            TextView textView = BaseViewHolder.get(convertView, R.id.title);
            ImageView iv_icon = BaseViewHolder.get(convertView, R.id.iv_icon);
            textView.setText(titles[position]);
            // Picks the colour and the icon visibility from selects, so the adapter must be
            // notified whenever selects changes.
            textView.setTextColor(selects[position] == 1 ? getResources()
                    .getColor(R.color.main_theme_color) : getResources()
                    .getColor(R.color.main_text_color2));
            iv_icon.setVisibility(selects[position] == 1 ? View.VISIBLE
                    : View.GONE);
            return convertView;
        }

    }
}
