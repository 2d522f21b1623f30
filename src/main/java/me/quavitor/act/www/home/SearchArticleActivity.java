/*
 * Search screen for articles or pictures over a paged list. WHICH from the intent picks the hint
 * and the which request parameter. Each keyword edit cancels the running request, resets to page 1
 * and starts a refresh, and onRefresh sends the keyword with the current page. showData adds
 * results to the shared DataManager, replacing them on a refresh, and switches load-more and the
 * footer on or off by page size.
 */
package me.quavitor.act.www.home;

import IxroLia.OneListAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.OneListFactory;

import UmModel.Article;

import UmPresenter.BaseListPresenter;

import PrideVel.KeyBoardUtil;

import MivoLio.ClearableEditText;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import me.quavitor.act.www.IView.IBaseListView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseList2Activity;

public class SearchArticleActivity extends BaseList2Activity implements IBaseListView<Article> {

    private String keyWord;
    private OneListAdapter adapter;
    private OneListFactory oneListFactory;
    private BaseListPresenter baseListPresenter;
    private Type dateType;

    /**
     * Read from the WHICH extra. It is also sent as a request parameter and set as the list data's
     * article type.
     */
    private int which;//1文章 2图片
    @Bind(R.id.et_keyword)
    ClearableEditText etKeyword;

    public static void toSearchArticleActivity(Context context, int which) {
        Intent intent = new Intent(context, SearchArticleActivity.class);
        intent.putExtra("WHICH", which);
        context.startActivity(intent);
    }

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected boolean hasPadding() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_list;
    }

    @Override
    protected void initPresenter() {
        // WHICH 1 gives the article hint; any other value gives the picture hint.
        which = getIntent().getExtras().getInt("WHICH");
        etKeyword.setHint(which == 1 ? "搜索感兴趣的文章" : "搜索感兴趣的图片");

        params = new HashMap<>();
        // The TypeToken captures List<Article> so the presenter can parse responses into articles.
        dateType = new TypeToken<List<Article>>() {
        }.getType();
        url = "searchArticle";
        key = "";
        params.put("which", "" + which);
        params.put("type", "");
        // The page stored here is its value at setup time; later pages are passed to search
        // directly in onRefresh.
        params.put("page", "" + page);
        baseListPresenter = new BaseListPresenter(context, this, dateType, url, params);
        baseListPresenter.init();
    }

    @Override
    public void initView() {
        super.initView();
        // Pull-to-refresh is off, so refreshes start from keyword edits. The footer is added but
        // hidden until showData finds a full page.
        enablePullToRefresh(false);
        initEvent();
        dataManager = new DataManager();
        dataManager.articleType = which;
        oneListFactory = new OneListFactory();
        adapter = new OneListAdapter(this, dataManager, oneListFactory);
        listView.addFooterView(footerView);
        llFooter.setVisibility(View.GONE);
        listView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit first cancels any running request. Non-empty text then restarts from
                // page 1 as a refresh (action 1), while clearing the field only brings the
                // keyboard back.
                baseListPresenter.cancleRequest();
                if (s.length() > 0) {
                    // The keyword is trimmed, so text of only spaces searches with an empty
                    // keyword.
                    keyWord = s.toString().trim();
                    page = 1;
                    action = 1;
                    setRefreshing();
                } else {
                    KeyBoardUtil.showSoftInput(context, etKeyword);
                }
            }
        });
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        // Post-increment sends the current page, then advances it: a fresh search asks for page 1
        // and leaves page at 2 for the next load.
        baseListPresenter.search(page++, this.keyWord);
    }

    @Override
    public void showData(final List<Article> datas) {
        // Refresh results land after a one-second delay and later pages at once. isDestroy stops
        // the update if the activity has gone away in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroy) {
                    if (action == 1) {
                        // A refresh replaces the list; a later page appends to it.
                        dataManager.clearData();
                    }
                    for (int i = 0; i < datas.size(); i++) {
                        // viewTypeAllList keeps one entry per item, parallel to dataList, and
                        // every article here uses view type 12.
                        dataManager.viewTypeAllList.add(12);
                    }
                    dataManager.dataList.addAll(datas);
                    adapter.notifyDataSetChanged();
                    // A full page means more may follow and puts back a removed footer. A shorter
                    // page ends paging and removes the footer once, guarded by the footer count.
                    isLoadMoreEnabled = datas.size() >= pageSize;
                    if (isLoadMoreEnabled && listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                    }
                    if (isLoadMoreEnabled && llFooter.getVisibility() == View.GONE) {
                        llFooter.setVisibility(View.VISIBLE);
                    } else if (!isLoadMoreEnabled && listView.getFooterViewsCount() == 1) {
                        listView.removeFooterView(footerView);
                    }
                    onRefreshCompleted();
                }
            }
        }, action == 1 ? 1000L : 0L);
    }
}
