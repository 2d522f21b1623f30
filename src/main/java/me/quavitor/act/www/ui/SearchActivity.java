/*
 * Hosts a search screen of four tabbed fragments that share one search box. initData builds the
 * fragment list and wires the pager and tab bar, then initEvent sends the box's text to the
 * fragment being shown. That happens when the keyboard's search action fires and when the user
 * switches pages. Each fragment gets the query through loadData. The list is indexed by pager
 * position, so its order must match the titles in tabs.
 */
package me.quavitor.act.www.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.solradex.common.base.BaseActivity;
import com.solradex.common.base.BaseFragment;
import com.solradex.common.tools.KeyboardUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.UserPageAdapter;
import me.quavitor.act.www.ui.fragment.ArticleListFragment;
import me.quavitor.act.www.ui.fragment.SearchUserFragment;
import me.quavitor.act.www.ui.fragment.WeiyuListFragment;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.etSearch)
    ClearEditText etSearch;

    private UserPageAdapter userPageAdapter;
    private List<BaseFragment> fragmentList;
    /**
     * Tab titles, matched by index to fragmentList; adding a fragment needs a title at the same
     * position.
     */
    private String[] tabs = {"文章", "图片", "微语", "用户"};

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        initToolbar("");
    }

    @Override
    protected void initEvent() {

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the search action is consumed, and other editor actions return false so
                // default handling still runs. A blank query is consumed too, but it loads
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContent = etSearch.getText().toString();
                    if (StringUtils.isNotBlank(searchContent)) {
                        KeyboardUtils.hideSoftInput(mContext, etSearch);
                        // Picks the page by the pager's current index, which works only while
                        // fragmentList keeps the adapter's order.
                        fragmentList.get(viewPager.getCurrentItem()).loadData(searchContent);
                    }
                    result = true;
                }
                return result;
            }

        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Re-runs the current query on the newly selected page so every tab shows results
                // for the same text. With a blank box the page is left as it was.
                String searchContent = etSearch.getText().toString();
                if (StringUtils.isNotBlank(searchContent)) {
                    KeyboardUtils.hideSoftInput(mContext, etSearch);
                    fragmentList.get(position).loadData(searchContent);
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
        fragmentList.add(ArticleListFragment.newInstance(null, 1, 3));
        fragmentList.add(ArticleListFragment.newInstance(null, 3, 3));
        fragmentList.add(WeiyuListFragment.newInstance(7));
        fragmentList.add(new SearchUserFragment());
        userPageAdapter = new UserPageAdapter(getSupportFragmentManager(), fragmentList, tabs);

        // The limit equals the list size, 4 here, so every page stays alive off screen and keeps
        // its loaded results when the user swipes back.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(userPageAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds its tabs from the pager's adapter, so the adapter has to be
        // set on the pager first.
        tabLayout.setupWithViewPager(viewPager);

    }


}
