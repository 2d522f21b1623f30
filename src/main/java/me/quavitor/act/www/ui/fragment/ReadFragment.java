/*
 * Shows a two-tab reading screen whose header and pages depend on a FROM mode, taken from the
 * arguments or from saved state. In mode 0 the header gets status-bar padding, a catalog icon and
 * a visible search button. In any other mode the icon becomes a back arrow that finishes the
 * activity, and search is hidden. initData builds one child fragment per entry of whichs, catalog
 * pages for mode 2 and article lists otherwise, and gives them with titles to a pager adapter tied
 * to the tab strip. titles and whichs must therefore keep the same length and order.
 */
package me.quavitor.act.www.ui.fragment;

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
import com.solradex.common.base.BaseFragment;
import com.solradex.common.tools.SystemBarHelper;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.TabPagerAdapter;
import me.quavitor.act.www.base.BaseFragmentActivity;
import me.quavitor.act.www.ui.SearchActivity;

/**
 * 阅读界面
 */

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

    private TabPagerAdapter mMyTabFragmentPagerAdapter;
    private List<Fragment> fragments;
    private int from = 0;//0:首页 2:目录
    private String[] titles = {"文章","图片"};
    /**
     * Page kinds, matched to titles by index; each value is passed to the page fragment built for
     * that tab.
     */
    private int[] whichs = {1,3};

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_read;
    }

    /**
     * Puts the mode into the arguments so it survives recreation of the fragment; onCreate reads
     * it back.
     */
    public static ReadFragment newInstance(int from) {
        ReadFragment fragment = new ReadFragment();
        Bundle args = new Bundle();
        args.putInt("FROM",from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Arguments take precedence over saved state, and getInt yields 0 when the key is
            // absent, which selects the home mode.
            from = getArguments().getInt("FROM");
        } else if (savedInstanceState != null){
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
        if(from == 0) {
            SystemBarHelper.setHeightAndPadding(mContext,rlHead);
            ivCatalog.setImageResource(R.drawable.ic_catalog);
            ivSearch.setVisibility(View.VISIBLE);
        } else {
            ivCatalog.setImageResource(R.drawable.ic_toolbar_back_gray_24dp);
            ivSearch.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        ivCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(from == 0) {
                    BaseFragmentActivity.toCatalogActivity(mContext,"catalog");
                } else {
                    getActivity().finish();
                }
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,SearchActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        if(from == 2){
            for (int which : whichs){
                fragments.add(CatalogFragment.newInstance(which));
            }
        } else {
            for (int which : whichs){
                fragments.add(ArticleListFragment.newInstance(null, which,from));
            }
        }

        mMyTabFragmentPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments,titles);
        // Keeps every page alive so tabs are not rebuilt when swiping; with two entries the limit
        // is 2.
        mViewPager.setOffscreenPageLimit(whichs.length);
        mViewPager.setAdapter(mMyTabFragmentPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }
}
