/*
 * Searches for books by the text typed into a keyword field and hands the chosen book back through
 * EventBus. After every edit the page counter goes back to 1. A blank keyword only shows the
 * keyboard, while a non-blank one starts getRefreshData. loadData passes the current keyword and
 * page to the presenter's searchBook. When results arrive, showData hides the keyboard, and
 * tapping a row posts that book and closes the activity.
 */
package me.quavitor.act.www.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.tools.KeyboardUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.SearchBookAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.model.DbBook;
import me.quavitor.act.www.mvp.search.SearchMusicPresenter;

public class SearchBookActivity extends BaseListActivity<SearchMusicPresenter<DbBook>, DbBook> implements IBaseListView<DbBook> {

  @BindView(R.id.etKeyWord)
  EditText etKeyWord;

  /**
   * This field has no initializer, so it stays null until the first edit. It then holds the
   * trimmed text, or "" when the field is blank.
   */
  String keyWord;

  @Override
  protected int getContentViewRes() {
    return R.layout.activity_baselist_search;
  }

  @Override
  protected boolean hasDivider() {
    return true;
  }

  @Override
  public void showData(List<DbBook> data) {
    super.showData(data);
    // The keyboard is hidden after each result set so that it does not cover the list.
    KeyboardUtils.hideSoftInput(mContext, etKeyWord);
  }

  @Override
  protected void initEvent() {
    super.initEvent();
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position indexes dataList, which is the same list given to the adapter in
        // getAdapter.
        DbBook book = dataList.get(position);
        // The book is posted on the default EventBus before finish(), so a subscriber receives it
        // as this screen closes.
        EventBus.getDefault().post(new Event.DbBookEvent(book));
        finish();
      }
    });
    etKeyWord.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The page is reset before branching, so both clearing the field and typing a new keyword
        // start again from the first page.
        page = 1;
        // Input of "  " trims to "", which clears keyWord and sends no request. The keyboard is
        // brought back up instead.
        if (editable.toString().trim().equals("")) {
          keyWord = "";
          KeyboardUtils.showSoftInput(mContext, etKeyWord);
        } else {
          keyWord = editable.toString().trim();
          getRefreshData();
        }
      }
    });
  }

  @Override
  protected void initData() {
    initToolbar("");
    etKeyWord.setHint("搜索喜欢的书籍");
  }

  @Override
  protected SearchMusicPresenter createPresenter() {
    // The same presenter class serves the book, music and site screens. This screen uses only its
    // searchBook call.
    return new SearchMusicPresenter(this);
  }

  @Override
  protected void loadData() {
    // The request uses whatever keyWord and page hold at this moment, so a refresh after an edit
    // sends the new text with page 1.
    mvpPresenter.searchBook(keyWord, page);
  }

  @Override
  protected BaseQuickAdapter<DbBook, BaseViewHolder> getAdapter() {
    return new SearchBookAdapter(mContext, dataList);
  }
}
