/*
 * Searches for music by the typed keyword and returns the chosen track through EventBus. Each edit
 * resets the page to 1. A non-blank trimmed keyword triggers getRefreshData, and loadData forwards
 * the keyword and page to the presenter's searchMusic. showData hides the keyboard once results
 * arrive. A tapped track is posted and the screen closes only when that track has a non-blank src.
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
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;
import me.quavitor.act.www.adapter.SearchMusicAdapter;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.model.XmMusic;
import me.quavitor.act.www.mvp.search.SearchMusicPresenter;

public class SearchMusicActivity extends BaseListActivity<SearchMusicPresenter<XmMusic>, XmMusic> implements IBaseListView<XmMusic> {

  @BindView(R.id.etKeyWord)
  EditText etKeyWord;

  /**
   * This field is null until the first edit. After that it holds the trimmed input, or "" when the
   * field is blank.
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
  public void showData(List<XmMusic> data) {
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
        XmMusic music = dataList.get(position);
        // A track whose src is blank is ignored on click, and the activity stays open.
        if (StringUtils.isNotBlank(music.src)) {
          EventBus.getDefault().post(new Event.XmMusicEvent(music));
          finish();
        }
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
        // The page is reset on every edit, so a changed keyword always starts from the first page.
        page = 1;
        // When the trimmed text is empty, no search is run and the keyboard is shown for more
        // typing.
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
    etKeyWord.setHint("搜索喜欢的音乐");
  }

  @Override
  protected SearchMusicPresenter createPresenter() {
    // This screen shares the presenter class with the book and site searches but calls only
    // searchMusic.
    return new SearchMusicPresenter(this);
  }

  @Override
  protected void loadData() {
    mvpPresenter.searchMusic(keyWord, page);
  }

  @Override
  protected BaseQuickAdapter<XmMusic, BaseViewHolder> getAdapter() {
    return new SearchMusicAdapter(mContext, dataList);
  }
}
