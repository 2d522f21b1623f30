/*
 * Shows one Weiyu post with its author header and a paged list of comments. A logged-in user can
 * post a comment, reply to one, or delete their own. The post comes from the launching Intent
 * extras or, if they hold none, from a server fetch by id. Either path ends in initBaseData
 * filling the header view and initCommentData creating the list and adapter. Comments arrive page
 * by page through getCommentList as the list is scrolled to its end, and are appended to mList,
 * which the adapter, the click handlers and the swipe-dismiss callback all share. A posted comment
 * is built locally from the server reply, while a deleted one is confirmed by the server, animated
 * out and then removed in onDismiss.
 */
package me.quavitor.act.www;

import EventMode.UpdateCommentCountEvent;

import PubStatic.CommonValue;
import PubStatic.DownLoaderDir;

import UmHttp.VolleyInterface;
import UmHttp.VolleyRequest;

import UmModel.Code;
import UmModel.Comment;
import UmModel.CommentEntry;
import UmModel.Cover;
import UmModel.MyUserInfo;
import UmModel.OperationInfo;
import UmModel.QueryResult;
import UmModel.Result;
import UmModel.Weiyu;

import PrideVel.DateTimeUtil;
import PrideVel.MD5Util;
import PrideVel.NetUtils;
import PrideVel.NetWorkUtil;
import PrideVel.SharedPreferencesUtil;
import PrideVel.StringUtil;
import PrideVel.TextViewLinkUtils;

import MivoLio.HeadImageView;
import MivoLio.LinearLayoutEx;
import MivoLio.WeiyuContentPop;

import adapter.CommentAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listviewitemdeleteanimationlib.FlingDismissListener;
import listviewitemdeleteanimationlib.MyListViewWrapper;
import listviewitemdeleteanimationlib.OnDismissCallback;

/**
 * Serves as the dismiss callback of its own FlingDismissListener, so each delete animation ends in
 * onDismiss at the bottom of this class.
 */
public class WeeYuuInfoActivity extends BaseActivity implements OnDismissCallback {

    private ListView listView;
    private LinearLayoutEx mainLayout;
    /**
     * id is the post id sent to the single-post fetch. toId is the user a new comment is addressed
     * to, reset to the post author after each posted comment. uid is re-read from preferences on
     * every resume, and a value below 1 counts as no logged-in user.
     */
    private int id, toId, uid;
    private View headView, footView;
    private ImageView iv_userCover, iv_dingstate, iv_userGender, iv_send;
    private TextView userName, postDate, userSign, tv_content, tv_dingcount;
    private TextView tv_phoneModel;
    private HeadImageView userHead;
    private List<File> images;
    private String shareContent, shareTitle, shareHtml;
    /**
     * commentList holds only the page most recently returned by the server, while mList
     * accumulates every loaded or posted comment and backs the adapter; mList index 0 is the first
     * row below the header.
     */
    private List<Comment> commentList, mList;
    private CommentAdapter adapter;
    /**
     * Holds the last page requested: getCommentList pre-increments it, so the first request sends
     * 1, and a failed request decrements it again so the same page is asked for next time.
     */
    private int pageNo = 0;
    private EditText et_comment;
    /**
     * isOpen mirrors soft keyboard visibility as reported by LinearLayoutEx. hasNextPage gates
     * loading on scroll; it is false until a page of 15 arrives.
     */
    private boolean isOpen, hasNextPage;
    private String toName = "", preContent = "", content = "", TYPE = "weeyuu";
    private LinearLayout ll_comment, ll_noData;
    private Weiyu wenzi;
    /**
     * Position of this post in the list that launched the activity, -1 when none was passed; only
     * a value of 0 or more makes postComment publish the comment-count event.
     */
    private int pos = -1;
    /**
     * Sent as "which" with both the comment list request and the post comment request; the cover
     * preview passes its own local value of 6 instead.
     */
    private int which = 5;
    private TextView tip_text;
    private int type;
    private FlingDismissListener flingDismissListener;
    private WeiyuContentPop weiyuContentPop;
    /**
     * Index into mList of the last tapped comment, read later by the delete popup button and by
     * the delete reply handler.
     */
    private int selectPos;
    private OperationInfo operationInfo;
    /**
     * Identifies the loading dialog of the current comment post, so the later status and dismiss
     * calls update that same dialog.
     */
    private int notifyId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the post after recreation; initData runs afterwards and, whenever the Intent
        // has extras, replaces this with whatever they hold under the same key.
        if (savedInstanceState != null) {
            wenzi = (Weiyu) savedInstanceState.getSerializable(TYPE);
        }
        // The order matters: initView must look up views before initData fills them and before
        // initEvent attaches listeners to them.
        setContentView(R.layout.weeyuu);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current post so onCreate can read it back if the activity is recreated.
        outState.putSerializable(TYPE, wenzi);
    }

    @Override
    public void initView() {
        operationInfo = new OperationInfo();
        initTitleWithBack("优美语录");
        mainLayout = (LinearLayoutEx) findViewById(R.id.mainLayout);
        listView = (ListView) findViewById(R.id.listView);
        // Wraps the list so a delete can animate its row away and then report back through
        // onDismiss on this activity.
        flingDismissListener = new FlingDismissListener(new MyListViewWrapper(listView), this);
        // The load-more footer is inflated once here and later added or removed by getCommentList,
        // depending on how many comments a page returns.
        footView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ll_loadmore, null, false);
        headView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.weeyuuinfo_head, null, false);    //风格头部
        iv_userCover = (ImageView) headView.findViewById(R.id.usercover);
        iv_dingstate = (ImageView) headView.findViewById(R.id.iv_dingstate);
        tv_dingcount = (TextView) headView.findViewById(R.id.tv_dingcount);
        tv_phoneModel = (TextView) headView.findViewById(R.id.tv_phoneModel);

        userName = (TextView) headView.findViewById(R.id.username);
        postDate = (TextView) headView.findViewById(R.id.date);
        userSign = (TextView) headView.findViewById(R.id.usersign);
        iv_userGender = (ImageView) headView.findViewById(R.id.usergender);
        tv_content = (TextView) headView.findViewById(R.id.content);
        userHead = (HeadImageView) headView.findViewById(R.id.head);

        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_noData = (LinearLayout) findViewById(R.id.ll_nodata);
        tip_text = (TextView) findViewById(R.id.tip_text);
        tip_text.setText("当前微语内容已被作者删除。");
        iv_send = (ImageView) findViewById(R.id.iv_send);
        et_comment = (EditText) findViewById(R.id.et_comment);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setFooterDividersEnabled(false);
        // The header is added as a non-selectable row before any adapter is set, so list positions
        // run one ahead of mList indexes; onItemClick corrects for this.
        listView.addHeaderView(headView, null, false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so that, after returning from LoginActivity, the comment bar
        // appears and postComment sends the new id.
        uid = SharedPreferencesUtil.getInt("uid", context);
        if (uid < 1) {
            ll_comment.setVisibility(View.GONE);
        } else {
            ll_comment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initEvent() {
        // Keeps isOpen in step with the keyboard so a touch scroll only tries to hide the input
        // while it is actually shown.
        mainLayout.setOnSoftKeyboardListener(new LinearLayoutEx.OnSoftKeyboardListener() {
            @Override
            public void onShown() {
                isOpen = true;
            }

            @Override
            public void onHidden() {
                isOpen = false;
            }
        });
        /*发送评论*/
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips the reply prefix so only the typed text is checked and sent; for example
                // "@Name：hi" with preContent "@Name：" becomes "hi".
                content = et_comment.getText().toString().trim().replace(preContent,
                        "");
                // Any entry of CommonValue.words found as a substring blocks the send with a
                // toast; this check runs before the empty-text check.
                for (int i = 0; i < CommonValue.words.length; i++) {// 匹配广告敏感词汇
                    if (content.contains(CommonValue.words[i])) {
                        showMsg("含有广告敏感词汇~");
                        return;
                    }
                }
                if (TextUtils.isEmpty(content)) {
                    return;
                } else {
                    // Login here is judged by the stored loginState flag, whereas onResume judges
                    // it by uid.
                    if (SharedPreferencesUtil.getBoolean("loginState", context)) {
                        postComment();
                    } else {
                        startIntent(LoginActivity.class);
                    }

                }
            }
        });
        /*优质文字图片预览*/
        iv_userCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a one-item Cover list for the post image; its path is the MD5Util string
                // of the URL with ".1" appended.
                List<Cover> images = new ArrayList<Cover>();
                Cover cover = new Cover();
                String image = wenzi.getImage();
                String path = MD5Util.getMD5String(image) + ".1";
                cover.setUrl(image);
                cover.setPath(path);
                images.add(cover);

                Intent intent = new Intent(context, ArticlePicActivity.class);
                intent.putExtra("images", (ArrayList) images);
                int which = 6;
                intent.putExtra("which", which);
                intent.putExtra("shareContent", content);
                intent.putExtra("aid", wenzi.getId());
                intent.putExtra("type", 0);
                intent.putExtra("position", 0);
                context.startActivity(intent);
            }
        });
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /*微语点击复制*/
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtil.copy(wenzi.getContent(), context);
            }
        });
        /*回复评论*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header row, so list position 1 maps to mList index 0.
                selectPos = position - 1;
                Comment comment = mList.get(selectPos);
                int fid = comment.getUid();
                int uid = SharedPreferencesUtil.getInt("uid", context);
                if (SharedPreferencesUtil.getBoolean("loginState", context) && uid > 0) {
                    // Tapping another user's comment prepares a reply to it; tapping your own
                    // opens a popup whose button deletes it.
                    if (fid != uid) {
                        openAndClose();
                        getFocus(et_comment);
                        // preContent is first set to the bare name and then replaced by "@name："
                        // only when that name is non-empty, so an empty name leaves preContent
                        // empty.
                        preContent = comment.getUserName();
                        toId = comment.getUid();
                        toName = comment.getUserName();
                        if (!TextUtils.isEmpty(toName)) {
                            preContent = "@" + toName + "：";
                        }
                        et_comment.setText(preContent);
                        // Puts the cursor after the prefix so typing continues after the mention.
                        et_comment.setSelection(et_comment.length());

                    } else {
                        // The popup button reads selectPos when it is clicked, not when the popup
                        // is created.
                        weiyuContentPop = new WeiyuContentPop(WeeYuuInfoActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                weiyuContentPop.dismiss();
                                delComment(selectPos);
                            }
                        });
                        weiyuContentPop.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    startIntent(LoginActivity.class);
                }
            }
        });

        //判断按钮是否可用
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send icon turns active for any non-empty text, the reply prefix alone
                // included; whether there is real text is decided in the send handler after
                // stripping.
                if (s.toString().length() > 0) {
                    iv_send.setImageResource(R.drawable.icon_send_ok);
                } else {
                    iv_send.setImageResource(R.drawable.icon_send_default);
                }
            }
        });
        et_comment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Swallows the delete key while the field holds exactly the reply prefix, so the
                // mention cannot be erased one character at a time; once more text is typed,
                // delete works normally.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && (preContent.equals(et_comment.getText().toString()))) {
                    return true;
                }
                return false;
            }
        });

        //加载更多
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a touch scroll while the keyboard is open hides it.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && isOpen) {
                    closeInput(et_comment);
                }
                // hasNextPage is cleared before the request so repeated scroll-state callbacks at
                // the bottom cannot start the same page twice. A successful page of 15 or a
                // failed request sets it again.
                if (view.getLastVisiblePosition() == (view.getCount() - 1) && hasNextPage) {
                    hasNextPage = false;
                    // getCommentList() advances pageNo itself
                    getCommentList();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initData() {
        // Extras may carry the whole post under TYPE, its list position under "pos", and a "type"
        // value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wenzi = (Weiyu) bundle.getSerializable(TYPE);
            pos = bundle.getInt("pos", -1);
            type = bundle.getInt("type", 0);

        }

        // With no post passed in, the id comes from "dataId" and everything else waits for the
        // reply to getWeeYuu. Otherwise the header and comments are built at once, and toId
        // defaults to the author so a plain comment is addressed to them.
        if (wenzi == null) {
            id = bundle.getInt("dataId");
            getWeeYuu();
        } else {
            id = wenzi.getId();
            toId = wenzi.getUid();
            initBaseData();
            initCommentData();
        }
    }

    /*删除评论***/
    private void delComment(final int pos) {
        // The request names the comment, the post, the current uid and the type "weiyu".
        Comment comment = mList.get(pos);
        String url = CommonValue.delCommentUrl;
        Map<String, String> map = new HashMap<>();
        map.put("id", comment.getId() + "");
        map.put("dataId", wenzi.getId() + "");
        map.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
        map.put("type", "weiyu");
        VolleyRequest.RequestPost(context, url, TAG, map, new VolleyInterface(context) {
            @Override
            public void onMySuccess(String result) {
                Code code = new Gson().fromJson(result, Code.class);
                // Only code 200 starts the animation, so on other codes or errors the row stays.
                // The row and item are taken from selectPos and mList when the reply arrives, and
                // onDismiss later removes that item.
                if (code.getCode() == 200) {
                    flingDismissListener.dismissOne(selectPos, mList.get(selectPos));
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }

            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onLoadingFinish() {
            }
        });
    }

    /*初始化评论数据*/
    private void initCommentData() {
        // A fresh mList and adapter are made on each call. The first page is requested only if the
        // post reports comments; otherwise hasNextPage stays false and scrolling never loads
        // anything.
        mList = new ArrayList<Comment>();
        adapter = new CommentAdapter(context, mList);
        listView.setAdapter(adapter);
        if (wenzi.getCommentcount() > 0) {
            getCommentList();// 获取评论数据
        }
    }

    /**
     * 加载基础数据
     */
    private void initBaseData() {
        String imageHead =wenzi.getUserHead();
        String imageUri = wenzi.getImage();
        // A missing image hides the cover view, and a missing avatar falls back to the app icon.
        if (TextUtils.isEmpty(imageUri)) {
            iv_userCover.setVisibility(View.GONE);
        } else {
            loadImage(imageUri, iv_userCover, true);

        }

        if (TextUtils.isEmpty(imageHead)) {
            userHead.setImageResource(R.drawable.appicon);
        } else {
            loadImage(imageHead, userHead, true);
        }
        int hot = wenzi.getHot();
        // The like count is written only when positive; otherwise the layout's own text is kept.
        if (hot > 0) {
            tv_dingcount.setText(hot + "");
        }
        int dingstate = wenzi.getDinged();
        // A dinged value of 0 shows the unliked icon, and any other value the liked one.
        iv_dingstate.setImageResource(dingstate == 0 ? R.drawable.timeline_icon_unlike : R.drawable.timeline_icon_like);
        userName.setText(wenzi.getUserName());
        String phoneModel = wenzi.getPhoneModel();
        if (!TextUtils.isEmpty(phoneModel)) {
            tv_phoneModel.setText("来自 " + phoneModel);
        }
        int userGender = wenzi.getUserGender();
        // 1 shows the male icon, 2 the female icon, and any other value hides the gender icon.
        if (userGender == 1) {
            iv_userGender.setImageResource(R.drawable.userinfo_icon_male);
        } else if (userGender == 2) {
            iv_userGender.setImageResource(R.drawable.userinfo_icon_female);
        } else {
            iv_userGender.setVisibility(View.GONE);
        }
        String sign = wenzi.getUserSign();
        if (!TextUtils.isEmpty(sign)) {
            userSign.setText(sign);
        } else {
            userSign.setVisibility(View.GONE);
        }
        postDate.setText(DateTimeUtil.getTime(wenzi.getPubdate()));
        tv_content.setText(wenzi.getContent());
        new TextViewLinkUtils().SetLinkClickIntercept(tv_content, context);

    }

    /**
     * 服务器获取微语
     */
    private void getWeeYuu() {
        RequestParams params = new RequestParams();
        try {
            int uid = SharedPreferencesUtil.getInt("uid", context);
            params.put("dataId", id + "");
            params.put("uid", uid + "");
        } catch (Exception e) {
        }
        NetUtils.getAsync().post(CommonValue.getOneWyUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                QueryResult qr = new Gson().fromJson(result, QueryResult.class);
                // The page is built only for code 200 with a non-empty author name. An empty name
                // or any other code shows the deleted-content tip set in initView and hides the
                // list.
                if (qr.getCode() == 200) {
                    wenzi = qr.getWeeyuu();
                    if (TextUtils.isEmpty(wenzi.getUserName())) {
                        ll_noData.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        initBaseData();
                        initCommentData();
                    }
                } else {
                    ll_noData.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String result) {
                // On a request failure only the base handler runs, and the header stays unfilled.
                super.onFailure(throwable, result);

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        RequestParams params = new RequestParams();
        params.put("dataId", wenzi.getId() + "");
        params.put("which", which + "");
        // Pre-incremented, so the first call sends page 1 and the next one page 2.
        params.put("pageNo", ++pageNo + "");
        NetUtils.getAsync().post(context, CommonValue.getCommentListUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(String jsonResult) {
                        CommentEntry commentEntry = new Gson().fromJson(
                                jsonResult, CommentEntry.class);
                        // Only the flag "success" counts as data. Any other flag shows a toast,
                        // and pageNo stays advanced while hasNextPage keeps its current value.
                        if (commentEntry.getFlag().equals("success")) {
                            commentList = commentEntry.getResult();
                            // A page of fewer than 15 comments is treated as the last one, so
                            // paging stops and the footer is removed. For example, pages of 15, 15
                            // and 7 load three times and then stop.
                            if (commentList.size() < 15) {
                                hasNextPage = false;
                                listView.removeFooterView(footView);
                            } else {
                                hasNextPage = true;
                            }
                            // The footer is added only when the first page is full; this is
                            // checked before setItem appends, while mList is still empty, so later
                            // pages never add it a second time.
                            if (mList.size() == 0 && commentList.size() == 15) {
                                listView.addFooterView(footView, null, false);
                            }

                            setItem();
                        } else {
                            showMsg("加载失败！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String error1) {
                        // Undoes the increment and re-enables paging, so the next scroll to the
                        // end retries the same page.
                        pageNo--;
                        hasNextPage = true;
                        if (NetWorkUtil.isNetworkAvailable(context)) {
                            showNoServerMsg();
                        } else {
                            showNoNetMsg();
                        }
                    }
                });
    }

    /**
     * 发布评论
     */
    private void postComment() {
        RequestParams params = new RequestParams();
        params.put("which", which + "");
        params.put("dataId", wenzi.getId() + "");
        params.put("uid", uid + "");
        params.put("toId", toId + "");
        params.put("content", content);
        NetUtils.getAsync().post(context, CommonValue.postCommentUrl,
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Takes a new id for each post, so the status text and dismissal below
                        // address this request's dialog.
                        notifyId = (int) System.currentTimeMillis() / 1000;
                        showLoadingDialog("评论中...", notifyId);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(String jsonResult) {
                        Result result = new Gson().fromJson(
                                jsonResult, Result.class);
                        // On success the dialog shows the status text and is dismissed 1000 ms
                        // later through a Handler.
                        if (result.getFlag().equals("success")) {
                            showLoadingDialog("评论成功", notifyId);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog(notifyId);
                                }
                            }, 1000);
                            operationInfo = result.getResult();
                            et_comment.setText("");
                            closeInput(et_comment);
                            // Builds the new comment locally, from stored user data plus the
                            // server's pubdate and id, instead of reloading the list; toUser is
                            // set only when replying.
                            Comment comment = new Comment();
                            if (!TextUtils.isEmpty(toName)) {
                                MyUserInfo userInfo = new MyUserInfo();
                                userInfo.setUid(toId);
                                userInfo.setUserName(toName);
                                comment.setToUser(userInfo);
                            }
                            comment.setUserHead(SharedPreferencesUtil
                                    .getString("userHead", context));
                            comment.setUserName(SharedPreferencesUtil
                                    .getString("userName", context));
                            comment.setUid(uid);
                            comment.setContent(content);
                            comment.setPubdate(operationInfo.getPubdate());
                            comment.setId(operationInfo.getCommentId());
                            // Resets the reply target to the author so the next comment is not
                            // sent as a reply.
                            toName = "";
                            toId = wenzi.getUid();
                            // Appended at the end of mList even if server pages after the loaded
                            // ones have not been fetched yet.
                            mList.add(comment);
                            adapter.notifyDataSetChanged();
                            listView.smoothScrollToPosition(listView.getCount() - 1);
                            // Published only when the activity was opened from a list position.
                            if (pos >= 0) {
                                //更新评论数量
                                EventBus.getDefault().post(new UpdateCommentCountEvent(0, pos,""));
                            }
                        } else {
                            showLoadingDialog("评论失败", notifyId);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog(notifyId);
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String error1) {
                        // Network availability chooses between the server-error and no-network
                        // messages, both tied to notifyId.
                        if (NetWorkUtil.isNetworkAvailable(context)) {
                            showNoServerMsg(notifyId);
                        } else {
                            showNoNetMsg(notifyId);
                        }
                    }
                });
    }

    public void setItem() {
        // Appends the most recently fetched page; an empty page leaves the list and adapter
        // untouched.
        if (commentList.size() > 0) {
            mList.addAll(commentList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the share fields. When the post has an image, the file path is the cache dir plus
     * generate(imageUrl); without one, a File with an empty path is still added. shareHtml is
     * always the same fixed address.
     */
    public void shareContent(View cv, Weiyu wenzi) {
        images = new ArrayList<File>();
        String imageUrl = wenzi.getImage();
        String imagePath = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            imagePath = DownLoaderDir.cacheDir + generate(imageUrl);
        }
        images.add(new File(imagePath));
        shareContent = wenzi.getContent();
        shareTitle = wenzi.getUserName() + "的文字语录";
        shareHtml = "http://www.sample-app.example/";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDismiss(@NonNull ViewGroup listView, @NonNull FlingDismissListener.DeleteItemWrapper[] reverseSortedPositions) {
        // Removes items by object rather than index, so each removal does not shift the positions
        // of the items that follow in the array.
        for (FlingDismissListener.DeleteItemWrapper deleteItem : reverseSortedPositions) {
            mList.remove(deleteItem.item);
        }
        adapter.notifyDataSetChanged();
    }
}
