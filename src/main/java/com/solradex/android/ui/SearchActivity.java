/*
 * Shows a search box over four tabs, each backed by its own fragment. Pressing the keyboard search
 * action, or switching tabs, passes the non-blank query text to the selected fragment's loadData.
 * The fragment list must follow the order of the tabs array, since the pager index picks both the
 * label and the fragment.
 */
package com.solradex.android.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.solradex.android.R;
import com.solradex.android.adapter.UserPageAdapter;
import com.solradex.android.ui.fragment.ArticleListFragment;
import com.solradex.android.ui.fragment.SearchUserFragment;
import com.solradex.android.ui.fragment.WeiyuListFragment;
import com.solradex.common.base.BaseActivity;
import com.solradex.common.base.BaseFragment;
import com.solradex.common.tools.KeyboardUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.etSearch)
    ClearEditText etSearch;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String[] tabs = {"文章", "图片", "微语", "用户"};
    private List<BaseFragment> fragmentList;
    private UserPageAdapter userPageAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        // The toolbar gets an empty title, leaving the search box as the header content.
        initToolbar("");
    }

    @Override
    protected void initEvent() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true for the search action even when the query is blank, so a blank
                // search is consumed with no effect; other actions return false.
                boolean disFocusable = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    disFocusable = true;
                    String keyword = etSearch.getText().toString();
                    if (StringUtils.isNotBlank(keyword)) {
                        KeyboardUtils.hideSoftInput(mContext, etSearch);
                        fragmentList.get(viewPager.getCurrentItem()).loadData(keyword);
                    }
                }
                return disFocusable;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs reruns the current query in the newly selected fragment, so each
                // tab shows results for the same text.
                String keyword = etSearch.getText().toString();
                if (StringUtils.isNotBlank(keyword)) {
                    KeyboardUtils.hideSoftInput(mContext, etSearch);
                    fragmentList.get(position).loadData(keyword);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        // The first two tabs reuse ArticleListFragment with different arguments; the third is a
        // WeiyuListFragment and the fourth searches users.
        fragmentList.add(ArticleListFragment.newInstance(null, 1, 3));
        fragmentList.add(ArticleListFragment.newInstance(null, 3, 3));
        fragmentList.add(WeiyuListFragment.newInstance(7));
        fragmentList.add(new SearchUserFragment());
        userPageAdapter = new UserPageAdapter(getSupportFragmentManager(), fragmentList, tabs);
        // The offscreen limit equals the fragment count, so all four fragments stay alive and keep
        // their loaded results across tab switches.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(userPageAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // TabLayout builds its tabs from the pager's adapter and keeps its selection in step with
        // the pager.
        tabLayout.setupWithViewPager(viewPager);
    }
}
