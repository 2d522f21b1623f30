/*
 * Searches books by keyword as the user types and sends the chosen book to subscribers of the
 * default EventBus. Each text change resets page and action to 1 and cancels the pending request.
 * For non-blank text it then asks the presenter for the first page. onRefresh fetches the next
 * page when more is loaded. Results come back through showData, which replaces the list for a new
 * search or appends later pages, and keeps load-more on only after a full page. Tapping a row
 * posts a DbBookEvent with that book and closes the screen.
 */
package me.quavitor.act.www.weiyu;

import PubStatic.Event;

import UmModel.DbBook;

import UmPresenter.SearchBookPresenter;

import PrideVel.DensityUtil;
import PrideVel.ImageLoadUtil;
import PrideVel.KeyBoardUtil;
import PrideVel.StringUtil;

import MivoLio.ClearableEditText;
import MivoLio.pull.BaseViewHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.IView.IBaseListView;
import me.quavitor.act.www.R;
import me.quavitor.act.www.base.BaseListActivity;

public class SearchBookAcivity extends BaseListActivity<DbBook> implements IBaseListView<DbBook> {
    @Bind(R.id.et_keyword)
    ClearableEditText etKeyWord;
    @Bind(R.id.layout_search_music_placeholder)
    LinearLayout llPlaceHoler;
    SearchBookPresenter searchBookPresenter;
    /**
     * Holds the trimmed field text; it is empty when the field holds only whitespace.
     */
    String keyWord = "";
    /**
     * A reply shorter than this means there are no further pages.
     */
    int pageSize = 20;

    public static void toSearchBookAcivity(Context mContext) {
        Intent intent = new Intent(mContext, SearchBookAcivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_music;
    }

    @Override
    public String getMainTitle() {
        return "搜索感兴趣的书籍";
    }

    @Override
    protected void initPresenter() {
        searchBookPresenter = new SearchBookPresenter(context, this);
        searchBookPresenter.init();
    }

    @Override
    public void initView() {
        // The placeholder stays hidden for the whole screen.
        llPlaceHoler.setVisibility(View.GONE);
        recycler.setNoDataTxt("豆瓣书库里面没有找到该书籍!");
        // Only load-more paging is used; pull-to-refresh is off.
        recycler.enablePullToRefresh(false);
        etKeyWord.setHint(getMainTitle());
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // page and action are shared with searchBook and showData. Action 1 marks a new
                // search, so showData clears the previous results.
                page = 1;
                action = 1;
                // Drops the request for earlier text before anything new starts, so fast typing
                // leaves only the latest search pending.
                searchBookPresenter.cancleRequest();
                // Whitespace-only text counts as empty. No search is made, the current list is
                // left unchanged, and the keyboard is shown again.
                if (s.toString().trim().equals("")) {
                    keyWord = "";
                    KeyBoardUtil.showSoftInput(context, etKeyWord);
                } else {
                    keyWord = s.toString().trim();
                    searchBook();
                }
            }
        });
    }

    public void searchBook() {
        // The post-increment sends the current page and then advances it. For example, after a
        // text change page 1 is requested and page becomes 2, so the next onRefresh asks for page
        // 2.
        searchBookPresenter.searchBook(keyWord, page++);
    }

    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        // Returns before any request is started once the activity is destroyed.
        if (isDestroy) return;
        adapter.loadMore();
        searchBook();
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_old_search_music, parent, false);
        return new BookViewHolder(view);
    }
    public class BookViewHolder extends BaseViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_author)
        TextView tvAuthor;
        @Bind(R.id.llMain)
        LinearLayout llMain;
        @Bind(R.id.iv_cover)
        SimpleDraweeView ivCover;
        /**
         * Covers are loaded as a 40dp square, converted to pixels for this device.
         */
        int itemWidth = DensityUtil.dip2px(context, 40);
        public BookViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindViewHolder(final int position) {
            // The row's book is captured here so the click listener can check its id.
            final DbBook doubanBook = mDataList.get(position);

                if (StringUtil.isNotBlank(doubanBook.title))
                    tvName.setText(doubanBook.title);
                // Author and publication date are shown together. The text is only set when the
                // author is not blank.
                if (StringUtil.isNotBlank(doubanBook.author))
                    tvAuthor.setText(doubanBook.author+" "+doubanBook.pubdate);
                if (StringUtil.isNotBlank(doubanBook.image))
                    ImageLoadUtil.loadImage(doubanBook.image, ivCover, itemWidth, itemWidth);
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a book with a blank id does nothing; the screen stays open.
                        if(StringUtil.isNotBlank(doubanBook.id)){
                            EventBus.getDefault().post(new Event.DbBookEvent(mDataList.get(position)));
                            finish();
                        }
                    }
                });
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }

    @Override
    public void showData(final List<DbBook> data) {
        // Results for a new search are shown after 1000 ms, while later pages are shown at once.
        // The isDestroy check inside the runnable covers the activity closing during that delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isDestroy){
                    // action is read when the runnable runs, not when the data was delivered.
                    if (action == 1) {
                        mDataList.clear();
                    }
                    mDataList.addAll(data);
                    adapter.notifyDataSetChanged();
                    recycler.onRefreshCompleted();
                    // A page of fewer than 20 items turns load-more off. For example, 20 items
                    // keep it on and 7 turn it off.
                    recycler.enableLoadMore(data.size()<pageSize?false:true);
                }
            }
        }, action == 1 ? 1000 : 0);

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void loadError() {
        // Shows the network error only while the activity is still alive.
        if(!isDestroy)  showNetError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending search after the base teardown has run.
        if (searchBookPresenter != null) searchBookPresenter.cancleRequest();
    }
}
