/*
 * Hosts a WeiyuListFragment for one user and runs searches in it from the keyboard's search
 * action. initData reads UID and FROM from the intent extras and uses them to build the fragment.
 * The fragment is then put into the container view. A search action with non-blank text hides the
 * keyboard and passes the text to the fragment's loadData.
 */
package me.quavitor.act.www.ui.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.solradex.common.base.BaseActivity;
import com.solradex.common.tools.KeyboardUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.ClearEditText;

import me.quavitor.act.www.R;
import me.quavitor.act.www.ui.fragment.WeiyuListFragment;

public class SearchUserWeiyuActivity extends BaseActivity {

  /**
   * userid keeps its default of 0 when there are no extras or no "UID" key.
   */
  int userid;
  @BindView(R.id.etSearch)
  ClearEditText etSearch;

  /**
   * The fragment is null until initData builds it from the extras, and searches are skipped while
   * it is null.
   */
  WeiyuListFragment fragment;

  @Override
  protected int getContentViewRes() {
    return R.layout.activity_search_userweiyu;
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
        // Only the search action is handled here. Every other editor action returns false and goes
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String name = etSearch.getText().toString();
          if(StringUtils.isNotBlank(name)){
            KeyboardUtils.hideSoftInput(mContext, etSearch);
            if(fragment!=null){
              fragment.loadData(name);
            }
          }
          // The search action is consumed even when the text is blank, in which case nothing is
          // loaded.
          return true;
        }
        return false;
      }
    });
  }

  @Override
  protected void initData() {
    Bundle bundle = getIntent().getExtras();
    // Without extras, no fragment is created or attached, so the null check below drops every
    // search.
    if(bundle!=null){
      userid = bundle.getInt("UID", 0);
      // FROM defaults to "", so the equals calls below cannot hit null when the key is missing.
      String form = bundle.getString("FROM", "");
      if(form.equals("zan")){
        etSearch.setHint("搜索我赞过的微语");
      }
      // The first argument is 8 when FROM is "zan" and 7 otherwise. The second argument is 0 and
      // the third is the user id read above.
      fragment = WeiyuListFragment.newInstance(form.equals("zan")?8:7, 0, userid);
      // replace puts this fragment in place of any fragment already in the container.
      getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
  }
}
