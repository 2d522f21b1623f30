/*
 * Lists the comments on one item and lets a logged-in user post a new one. The item is named by
 * aid and which, taken from the launching intent, and both are sent with every page request and
 * every post. Comments load one page at a time into mList, the adapter's list: the first page from
 * initData, and later pages when scrolling stops at the last row. The draft text is kept in
 * preferences under "comment" plus aid so it survives leaving the screen. A posted comment is
 * built locally and inserted at the top.
 */
package me.quavitor.act.www;

import EventMode.CommentCountEvent;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmModel.Comment;
import UmModel.CommentEntry;
import UmModel.OperationInfo;
import UmModel.Result;

import PrideVel.NetUtils;
import PrideVel.NetWorkUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.ViewInjectUtils;

import adapter.CommentAdapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//评论列表
@ContentView(R.layout.comment_list)
public class CommentActivity extends BaseActivity {

    @ViewInject(R.id.listView)
    ListView mListView;
    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_noData;
    @ViewInject(R.id.et_comment)
    EditText et_comment;
    @ViewInject(R.id.iv_send)
    ImageView iv_send;

    /**
     * mList is the adapter's backing list and only grows. commentList holds just the latest page
     * as it came from the server.
     */
    List<Comment> mList;
    CommentAdapter adapter;
    List<Comment> commentList;
    /**
     * Counts the pages requested so far. loadCommentList raises it before each request, and
     * onFailure lowers it again.
     */
    int pageNo;
    /**
     * Starts true. The scroll listener sets it false before each load so a second scroll cannot
     * start a parallel request. A reply then sets it again from the page size.
     */
    boolean hasNextPage = true;
    int aid;
    int which;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        if (savedInstanceState != null) {
            aid = savedInstanceState.getInt("aid");
            which = savedInstanceState.getInt("which");
        }
        // initData must run before initView, because the draft key "comment" plus aid needs aid,
        // and initData reads aid from the intent.
        initData();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        initTitleWithBack("全部评论");
        String comment = SharedPreferencesUtil.getString("comment" + aid, context);
        if (!TextUtils.isEmpty(comment)) {
            et_comment.setText(comment);
        }
    }

    @Override
    public void initEvent() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Triggers when the scroll state changes while the last row is visible. For
                // example, with 15 rows loaded, position 14 must be on screen.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (hasNextPage) {
                        hasNextPage = false;
                        loadCommentList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is saved as the draft, so emptying the box by hand leaves
                // the old draft stored. The post success handler therefore clears the draft
                // explicitly.
                if (s.toString().length() > 0) {
                    iv_send.setImageResource(R.drawable.icon_send_ok);
                    SharedPreferencesUtil.putString("comment" + aid, s.toString(), context);
                } else {
                    iv_send.setImageResource(R.drawable.icon_send_default);
                }
            }
        });
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean loginState = SharedPreferencesUtil.getBoolean("loginState", context);
                // Posting needs the stored login flag. Without it the user only sees a message and
                // no request is made.
                if (!loginState) {
                    showMsg("请先登录APP!");
                    return;
                }
                // Empty text does nothing. The comment is rejected before any request if any
                // listed word appears in it as a substring.
                if (et_comment.length() > 0) {
                    String content = et_comment.getText().toString();
                    for (int i = 0; i < CommonValue.words.length; i++) {
                        if (content.contains(CommonValue.words[i])) {
                            showMsg("评论内容中包含敏感词汇！");
                            return;
                        }
                    }
                    RequestParams params = new RequestParams();
                    params.put("which", which + "");
                    params.put("dataId", aid + "");
                    params.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
                    params.put("toId", "0");
                    params.put("content", et_comment.getText().toString());
                    NetUtils.getAsync().post(context, CommonValue.postCommentUrl, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String jsonResult) {
                            // The draft is cleared on any successful HTTP reply, before the flag
                            // is checked.
                            SharedPreferencesUtil.putString("comment" + aid, "", context);
                            Result result = new Gson().fromJson(jsonResult, Result.class);
                            if (result.getFlag().equals("success")) {
                                OperationInfo operationInfo = result.getResult();
                                EventBus.getDefault().post(new CommentCountEvent());
                                // If the list was empty, the no-data view was showing, so it is
                                // swapped back for the list before the new row is added.
                                if (mList.size() == 0) {
                                    ll_noData.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                }
                                closeInput(et_comment);
                                Comment comment = new Comment();
                                comment.setUid(SharedPreferencesUtil.getInt("uid", context));
                                comment.setUserName(SharedPreferencesUtil.getString("userName", context));
                                comment.setUserHead(SharedPreferencesUtil.getString("userHead", context));
                                // The text is read from the box here, before setText("") below
                                // empties it. Swapping these two steps would add an empty comment.
                                comment.setContent(et_comment.getText().toString());
                                comment.setId(operationInfo.getCommentId());
                                comment.setPubdate(operationInfo.getPubdate());
                                // Index 0 puts the new comment at the top. Its id and publish time
                                // come from the server's OperationInfo, while the name and avatar
                                // come from preferences.
                                mList.add(0, comment);
                                adapter.notifyDataSetChanged();
                                et_comment.setText("");
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String s) {
                            if (NetWorkUtil.isNetworkAvailable(context)) {
                                showNoServerMsg();
                            } else {
                                showNoNetMsg();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            aid = bundle.getInt("aid");
            which = bundle.getInt("which");
        }
        mList = new ArrayList<Comment>();
        commentList = new ArrayList<Comment>();
        adapter = new CommentAdapter(context, mList);
        mListView.setAdapter(adapter);
        loadCommentList();
    }

    private void loadCommentList() {
        RequestParams params = new RequestParams();
        params.put("dataId", aid + "");
        params.put("which", which + "");
        // Pre-increment, so the first call asks for page 1 and each later call asks for the next
        // page.
        params.put("pageNo", (++pageNo) + "");
        NetUtils.getAsync().post(context, CommonValue.getCommentListUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // The dialog appears only while the list is empty, and onFinish dismisses it only
                // for page 1, so later pages load without it.
                if (mList.size() == 0) {
                    showLoadingDialog("加载中...");
                }
            }

            @Override
            public void onFinish() {
                if (pageNo == 1) {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String jsonResult) {
                CommentEntry commentEntry = new Gson().fromJson(jsonResult, CommentEntry.class);
                if (commentEntry.getFlag().equals("success")) {
                    commentList = commentEntry.getResult();
                    if (commentList == null) {
                        commentList = new ArrayList<Comment>();
                    }
                    // Both lists empty means this is a first page with no comments, so the no-data
                    // view replaces the list. Otherwise a full page of 15 may have more behind it:
                    // a page of 15 keeps hasNextPage true, and a page of 9 sets it false.
                    if (mList.size() == 0 && commentList.size() == 0) {
                        ll_noData.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        if (commentList.size() < 15) {
                            hasNextPage = false;
                        } else {
                            hasNextPage = true;
                        }
                        for (Comment comment : commentList) {
                            mList.add(comment);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showMsg("加载失败！");
                }
            }

            @Override
            public void onFailure(Throwable error, String s) {
                // The page was not loaded: step pageNo back and let the next scroll try again.
                // onFinish runs after this and may then miss pageNo == 1, so the dialog is closed
                // here.
                pageNo--;
                hasNextPage = true;
                dismissLoadingDialog();
                if (NetWorkUtil.isNetworkAvailable(context)) {
                    showNoServerMsg();
                } else {
                    showNoNetMsg();
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads aid back from the saved state. initData still overwrites it from the intent extras
        // whenever those are present.
        aid = savedInstanceState.getInt("aid");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // aid is written to the saved state so that a recreated activity can read it back in
        // onCreate.
        outState.putInt("aid", aid);
    }
}
