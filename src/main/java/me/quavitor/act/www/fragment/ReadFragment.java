/*
 * Hosts a two-tab screen whose pages come from an ArticleFavAdapter configured by a type string.
 * The type arrives as an argument or from saved state. It decides whether the search button shows
 * and whether a scroll-to-top event refreshes the article list. initPresenter wires the pager,
 * tabs and search button, and it needs the bound views.
 */
package me.quavitor.act.www.fragment;

import PubStatic.Event;

import IxroLia.ArticleFavAdapter;

import PrideVel.SystemBarHelper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.Arrays;

import me.quavitor.act.www.R;
import me.quavitor.act.www.home.SearchArticleActivity;

public class ReadFragment extends BaseFragment {
    @Bind(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.rlTab)
    RelativeLayout rlTab;
    @Bind(R.id.ivSearch)
    ImageView ivSearch;


    public static ReadFragment newInstance(String type) {
        ReadFragment fragment = new ReadFragment();
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    String type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence; saved state is read only when the fragment has no arguments.
        if (getArguments() != null) {
            type = getArguments().getString("TYPE");
        } else if (savedInstanceState != null) {
            type = savedInstanceState.getString("TYPE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("TYPE", type);
    }

    ArticleFavAdapter articleFavAdapter;

    @Override
    protected void initPresenter() {
        // The search button is hidden for the "fav" type and shown for every other type.
        ivSearch.setVisibility(type.equals("fav") ? View.GONE : View.VISIBLE);
        final String[] tabEntities = new String[]{"文章", "图片"};
        SystemBarHelper.setHeightAndPadding(context, rlTab);
        articleFavAdapter = new ArticleFavAdapter(getChildFragmentManager(), Arrays.asList(tabEntities), type);
        viewPager.setBackgroundColor(Color.WHITE);
        viewPager.setAdapter(articleFavAdapter);
        // A limit of 2 keeps both tab pages alive while switching, so neither is rebuilt.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager, tabEntities);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search from the first tab passes 1; a search from the second tab passes 3.
                SearchArticleActivity.toSearchArticleActivity(context, viewPager.getCurrentItem() == 0 ? 1 : 3);
            }
        });
    }

    /**
     * Index of the visible tab, used by onEvent to pick which child page to update.
     */
    public int getPos() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_read;
    }


    public void onEvent(Event.SmoothToTopEvent event) {
        // Acts only on events for position 0 and only for the "all" type. It then asks the page
        // currently shown to update its list, which assumes that page is an ArticleListFragment.
        if (event.getPos() == 0) {
            if (type.equals("all")) {
                ((ArticleListFragment) articleFavAdapter.getFragment(getPos())).updateList();
            }
        }
    }
}
