/*
 * Shows a two-tab pager screen whose header and tab contents depend on an integer "FROM" passed in
 * by newInstance. onCreate restores that value, initView sets the header icons from it, initEvent
 * wires the two header buttons, and initData builds one child fragment per entry in whichs and
 * attaches them to the pager and tab strip. When from is 2 the tabs hold CatalogFragment pages,
 * otherwise ArticleListFragment pages.
 */
package com.solradex.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.solradex.android.R;
import com.solradex.android.adapter.TabPagerAdapter;
import com.solradex.android.base.BaseFragmentActivity;
import com.solradex.android.ui.SearchActivity;
import com.solradex.common.base.BaseFragment;
import com.solradex.common.tools.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

public class ReadFragment extends BaseFragment {


    @BindView(R.id.tab_main)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.vp_menu_pager)
    ViewPager mViewPager;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.ivCatalog)
    ImageView ivCatalog;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    /**
     * Adapter built in initData from fragments and titles; fragments and titles are matched by
     * index, so both arrays must stay the same length.
     */
    private TabPagerAdapter mMyTabFragmentPagerAdapter;
    private List<Fragment> fragments;
    private int from = 0;
    private String[] titles = new String[]{"文章","图片"};
    /**
     * Values handed one per tab to the child fragments, in the same order as titles.
     */
    private int[] whichs = new int[]{1,3};

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_read;
    }

    /**
     * Stores from under "FROM" in the arguments, where onCreate reads it back.
     */
    public static ReadFragment newInstance(int from) {
        ReadFragment fragment = new ReadFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FROM", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments win over saved state; saved state is read only when the fragment has no
        // arguments.
        if (getArguments() != null) {
            from = getArguments().getInt("FROM");
        } else if (savedInstanceState != null) {
            from = savedInstanceState.getInt("FROM");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("FROM", from);
    }

    @Override
    protected void initView() {
        // With from 0 the header gets status-bar padding, the catalog icon and a visible search
        // button; any other value shows a back arrow and hides search.
        if (from==0) {
            SystemBarHelper.setHeightAndPadding(mContext, rlHead);
            ivCatalog.setImageResource(R.drawable.ic_catalog);
            ivSearch.setVisibility(View.VISIBLE);
        }else{
            ivCatalog.setImageResource(R.drawable.ic_toolbar_back_gray_24dp);
            ivSearch.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        ivCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches initView: the same icon opens the catalog screen when from is 0 and
                // closes the hosting activity otherwise.
                if (from==0)
                    BaseFragmentActivity.toCatalogActivity(mContext,"catalog");
                else
                    getActivity().finish();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        // Only from 2 builds catalog pages; from 0, 1 or any other value builds article lists that
        // also receive from.
        if (from==2) {//目录
            for (int which : whichs)
                fragments.add(CatalogFragment.newInstance(which));
        }else{
            for (int which : whichs)
                fragments.add(ArticleListFragment.newInstance(null, which, from));
        }

        mMyTabFragmentPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        // The limit equals the page count, so with two pages both stay alive when the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(whichs.length);
        mViewPager.setAdapter(mMyTabFragmentPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

}
