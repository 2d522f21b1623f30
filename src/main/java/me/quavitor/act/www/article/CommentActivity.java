/*
 * Shows the comments on one item, identified by aid and which, and lets a logged-in user post a
 * new one. onCreate resolves the ids, then initView, initEvent and initData run in that order;
 * initData creates mList and the adapter that the listeners later use, and it requests the first
 * page. loadCommentList appends each page to mList, and a scroll to the last row asks for the next
 * page while hasNextPage allows it. The typed draft is kept in SharedPreferences under "comment" +
 * aid, so reopening the same item restores it. A successful post puts the new comment at the top
 * of the list and clears the draft.
 */
package me.quavitor.act.www.article;

import EventMode.CommentCountEvent;

import PubStatic.CommonValue;

import UmAnnotation.ContentView;
import UmAnnotation.ViewInject;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Comment;
import UmModel.CommentEntry;
import UmModel.OperationInfo;
import UmModel.Result;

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

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;

@ContentView(R.layout.comment_list)
public class CommentActivity extends BaseActivity {
    @ViewInject(R.id.listView)
    ListView mListView;
    @ViewInject(R.id.et_comment)
    EditText et_comment;
    @ViewInject(R.id.iv_send)
    ImageView iv_send;
    @ViewInject(R.id.ll_nodata)
    LinearLayout ll_noData;

    /**
     * Backs the adapter, so it must only be changed in place and followed by notifyDataSetChanged;
     * commentList holds only the most recent page.
     */
    List<Comment> mList;
    List<Comment> commentList;
    CommentAdapter adapter;
    /**
     * Starts true so the first scroll to the bottom may load more; it is set false while a request
     * is running or once a short page arrives.
     */
    boolean hasNextPage = true;
    int aid;
    int which;
    /**
     * Number of the last page requested, starting from 0; loadCommentList raises it before each
     * request.
     */
    int pageNo;//分页所需要的页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        // Values restored from the saved state are then replaced by intent extras when extras
        // exist, so a fresh launch always uses the caller's aid.
        if (savedInstanceState != null) {
            aid = savedInstanceState.getInt("aid");
            which = savedInstanceState.getInt("which");
        }
        if (getIntent().getExtras() != null) {
            aid = getIntent().getExtras().getInt("aid");
        }
        initView();   //初始化View
        initEvent();  //初始化事件
        initData();   //初始化数据
    }

    @Override
    public void initView() {
        initTitleWithBack("全部评论");
        // The draft key includes aid, so each item keeps its own unsent text; aid must therefore
        // be set before initView runs.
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
                // Fires only when the last row is visible. hasNextPage is cleared before the
                // request, so further scroll state changes cannot start a second load of the same
                // page; onMySuccess or onMyError sets it again.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (hasNextPage) {
                        hasNextPage = false;
                        loadCommentList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

        });
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty text switches to the active send icon and saves the draft on every
                // change. Clearing the field only resets the icon and leaves the stored draft as
                // it was, so the success path below clears it explicitly.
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
                // Posting needs the "loginState" flag; without it only a message is shown and no
                // request is sent.
                if (!SharedPreferencesUtil.getBoolean("loginState", context)) {
                    showMsg("请先登录APP!");
                    return;
                }
                if (et_comment.length() > 0) {
                    //添加一下输入敏感词汇的功能
                    String content = et_comment.getText().toString();
                    // Any entry of CommonValue.words found as a substring blocks the post before a
                    // request is made.
                    for (int i = 0; i < CommonValue.words.length; i++) {
                        if (content.contains(CommonValue.words[i])) {
                            showMsg("评论内容中包含敏感词汇！");
                            return;
                        }
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("which", "" + which);
                    params.put("dataId", "" + aid);
                    params.put("uid", "" + SharedPreferencesUtil.getInt("uid", context));
                    // toId "0" posts a top-level comment rather than a reply.
                    params.put("toId", "0");
                    params.put("content", et_comment.getText().toString());
                    // Adding the current time to the request tag gives each post its own tag,
                    // unlike the fixed tag used for list loading.
                    VolleyRequest.RequestPost(context, CommonValue.postCommentUrl, "postComment" + System.currentTimeMillis(), params, new VolleyInterface(context) {
                        @Override
                        public void onLoadingStart() {

                        }

                        @Override
                        public void onMySuccess(String result) {
                            // The draft is cleared as soon as any reply arrives, before the flag
                            // is checked.
                            SharedPreferencesUtil.putString("comment" + aid, "", context);
                            Result operation = new Gson().fromJson(result, Result.class);
                            if (operation.getFlag().equals("success")) {
                                OperationInfo info = operation.getResult();
                                EventBus.getDefault().post(new CommentCountEvent()); //添加事件,刷新文章评论数的显示
                                // When the list was empty, the no-data layout is still showing and
                                // has to be swapped for the list before the new row can be seen.
                                if (mList.size() == 0) {
                                    ll_noData.setVisibility(View.GONE);
                                    mListView.setVisibility(View.VISIBLE);
                                }
                                closeInput(et_comment);
                                // The new row is built locally from the stored user profile and
                                // the typed text, taking only the id and pubdate from the server,
                                // so the list is not reloaded.
                                Comment comment = new Comment();
                                comment.setUid(SharedPreferencesUtil.getInt("uid", context));
                                comment.setUserName(SharedPreferencesUtil.getString("userName", context));
                                comment.setUserHead(SharedPreferencesUtil.getString("userHead", context));
                                comment.setContent(et_comment.getText().toString());
                                comment.setId(info.getCommentId());
                                comment.setPubdate(info.getPubdate());
                                mList.add(0, comment);
                                adapter.notifyDataSetChanged();
                                // Runs after the text has been copied into the comment; clearing
                                // the field fires afterTextChanged, which restores the default
                                // send icon.
                                et_comment.setText("");
                            }
                        }

                        @Override
                        public void onMyError(VolleyError error) {

                        }

                        @Override
                        public void onLoadingFinish() {

                        }
                    });

                }
            }
        });
    }

    @Override
    public void initData() {
        // Reads aid again and also which from the extras, because onCreate only took which from
        // the saved state.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            aid = bundle.getInt("aid");
            which = bundle.getInt("which");
        }
        mList = new ArrayList<Comment>();
        commentList = new ArrayList<Comment>();
        // The adapter holds mList itself, so pages appended later appear after
        // notifyDataSetChanged.
        adapter = new CommentAdapter(context, mList);
        mListView.setAdapter(adapter);
        loadCommentList();
    }

    /**
     * 获取评论的列表
     */
    private void loadCommentList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("dataId", "" + aid);
        params.put("which", "" + which);
        // Incremented before the request, so the first call asks for page 1. A failed request
        // decrements it again.
        pageNo++;
        params.put("pageNo", "" + pageNo);
        VolleyRequest.RequestPost(context, CommonValue.getCommentListUrl, "loadCommentList", params, new VolleyInterface(context) {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onMySuccess(String result) {
                CommentEntry commentEntry = new Gson().fromJson(result, CommentEntry.class);
                if (commentEntry.getFlag().equals("success")) {
                    commentList = commentEntry.getResult();
                    if (commentList == null) {
                        commentList = new ArrayList<Comment>();
                    }
                    // The no-data layout is shown only when nothing has been shown yet and the
                    // page is empty; later empty pages leave the current list on screen.
                    if (mList.size() == 0 && (commentList == null || commentList.size() == 0)) {//没有任何评论
                        ll_noData.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    } else {
                        //如果一页没有15条数据就是最后一页
                        if (commentList.size() < 15) {
                            // Pages hold at most 15 rows, so a shorter page is the last one. For
                            // example, 15 rows keeps loading enabled, while 7 rows stops further
                            // requests.
                            hasNextPage = false;
                        } else {
                            hasNextPage = true;
                        }
                        for (Comment m : commentList) {
                            mList.add(m);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Undoing the increment and setting hasNextPage again lets the next scroll to the
                // bottom retry the same page.
                pageNo--;
                hasNextPage = true;
            }

            @Override
            public void onLoadingFinish() {

            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        aid = savedInstanceState.getInt("aid");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only aid is written here, and onRestoreInstanceState reads it back after onCreate has
        // run.
        outState.putInt("aid", aid);
    }
}
