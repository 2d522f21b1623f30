/*
 * Shows a single Weiyu post with its author header and a paged comment list, and lets a logged-in
 * user reply to, post and delete comments. The post comes from the launching intent's extras or
 * from saved state; if neither holds it, getWeeYuu fetches it by id. Either way, initBaseData then
 * fills the header and initCommentData starts the comment list. Comments collect in mList, which
 * the CommentAdapter renders: getCommentList appends pages of 15 through setItem, postComment
 * appends a locally built comment, and a deletion ends in onDismiss after the fling animation. The
 * fields toId, toName and preContent carry the current reply target from the row-click handler to
 * the send button and postComment.
 */
package me.quavitor.act.www.weiyu;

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
import PrideVel.SharedPreferencesUtil;
import PrideVel.StringUtil;
import PrideVel.TextViewLinkUtils;

import MivoLio.LinearLayoutEx;
import MivoLio.WeiyuContentPop;

import adapter.CommentAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listviewitemdeleteanimationlib.FlingDismissListener;
import listviewitemdeleteanimationlib.MyListViewWrapper;
import listviewitemdeleteanimationlib.OnDismissCallback;

import me.quavitor.act.www.BaseActivity;
import me.quavitor.act.www.R;
import me.quavitor.act.www.article.ArticlePicActivity;
import me.quavitor.act.www.login.LoginActivity;

/**
 * 优美语录
 */
public class WeeYuuInfoActivity extends BaseActivity implements OnDismissCallback {
    /**
     * Holds only the most recent page returned by getCommentList; setItem copies it into mList.
     */
    private List<Comment> commentList;
    private TextView tv_phoneModel, tip_text;
    private ImageView iv_userCover, iv_dingstate, userHead, iv_userGender;
    private ListView listView;
    /**
     * toId is the uid the next comment is addressed to, which defaults to the post author. pageNo
     * is the last page requested, starting at 0. selectPos is the tapped row's index in mList.
     * When type is 1, setItem scrolls to the end after each page.
     */
    private int toId, pageNo = 0, id, selectPos, type, uid;
    private String toName = "", preContent = "", content = "";
    private TextView tv_dingcount, tv_content, userName, postDate, userSign;
    private CommentAdapter adapter;
    private Weiyu wenzi;
    private View footView, headView;
    private OperationInfo operationInfo;
    private List<File> images;
    /**
     * TYPE is the key for the post in both the intent extras and the saved-state bundle.
     */
    private String shareHtml, shareTitle, shareContent, TYPE = "weeyuu";
    private LinearLayout ll_comment, ll_noData;
    private ImageView iv_send;
    private EditText et_comment;
    /**
     * hasNextPage gates loading on scroll. isOpen mirrors the soft keyboard state reported by
     * mainLayout.
     */
    private boolean hasNextPage, isOpen;
    private LinearLayoutEx mainLayout;
    /**
     * pos is this post's position in the caller's list, or -1 when none was passed; postComment
     * uses it to decide whether to post the count event. which is sent as the "which" parameter to
     * the comment list and post requests.
     */
    private int pos = -1, which = 5;
    private WeiyuContentPop weiyuContentPop;
    /**
     * Backing list of the adapter. It is created in initCommentData, so it stays null until the
     * post has loaded.
     */
    private List<Comment> mList;
    /**
     * Animates a row's removal and then calls this activity's onDismiss.
     */
    private FlingDismissListener flingDismissListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData reads the extras afterwards and overwrites wenzi whenever the intent has
        // extras, so this restored copy survives only when the launch carried none.
        if (savedInstanceState != null) {
            wenzi = (Weiyu) savedInstanceState.getSerializable(TYPE);
        }
        setContentView(R.layout.weeyuu);
        // initView must run first, because initData and initEvent both use the views it looks up.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(TYPE, wenzi);
    }

    @Override
    public void initView() {
        operationInfo = new OperationInfo();
        initTitleWithBack("优美语录");
        mainLayout = (LinearLayoutEx) findViewById(R.id.mainLayout);
        listView = (ListView) findViewById(R.id.listView);
        // Wraps the ListView so rows can be dismissed with an animation; this activity receives
        // the result as the OnDismissCallback.
        flingDismissListener = new FlingDismissListener(new MyListViewWrapper(listView), this);
        // The load-more footer is inflated here but added to the list only when the first comment
        // page comes back full.
        footView = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.ll_loadmore, null,
                false);
        headView = ((LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.weeyuuinfo_head, null,
                false);
        iv_userCover = (ImageView) headView.findViewById(R.id.usercover);
        iv_dingstate = (ImageView) headView.findViewById(R.id.iv_dingstate);
        tv_dingcount = (TextView) headView.findViewById(R.id.tv_dingcount);
        tv_phoneModel = (TextView) headView.findViewById(R.id.tv_phoneModel);
        userName = (TextView) headView.findViewById(R.id.username);
        postDate = (TextView) headView.findViewById(R.id.date);
        userSign = (TextView) headView.findViewById(R.id.usersign);
        iv_userGender = (ImageView) headView.findViewById(R.id.usergender);
        tv_content = (TextView) headView.findViewById(R.id.content);
        userHead = (ImageView) headView.findViewById(R.id.head);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        ll_noData = (LinearLayout) findViewById(R.id.ll_nodata);
        tip_text = (TextView) findViewById(R.id.tip_text);
        // This tip is visible only in the no-data panel that getWeeYuu shows.
        tip_text.setText("当前微语内容已被作者删除。");
        iv_send = (ImageView) findViewById(R.id.iv_send);
        et_comment = (EditText) findViewById(R.id.et_comment);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setFooterDividersEnabled(false);
        // The post header is added as a non-selectable first row, before initCommentData sets the
        // adapter. Every comment's list position is therefore one more than its index in mList.
        listView.addHeaderView(headView, null, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The uid is reread on every resume, so coming back from LoginActivity shows the comment
        // bar. A uid below 1 means no user is logged in. postComment also sends this field.
        uid = SharedPreferencesUtil.getInt("uid", context);
        if (uid < 1) {
            ll_comment.setVisibility(View.GONE);
        } else {
            ll_comment.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initEvent() {
        mainLayout.setOnSoftKeyboardListener(new LinearLayoutEx.OnSoftKeyboardListener() {
            @Override
            public void onShown() {
                // The scroll listener reads isOpen to decide whether to close the keyboard.
                isOpen = true;
            }

            @Override
            public void onHidden() {
                isOpen = false;
            }
        });
        iv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Removes the reply prefix so only the typed words are sent. For example,
                // "@Ann：hi" with preContent "@Ann：" gives "hi".
                content = et_comment.getText().toString().trim().replace(preContent, "");
                // 屏蔽敏感词汇
                for (int i = 0; i < CommonValue.words.length; i++) {
                    if (content.contains(CommonValue.words[i])) {
                        showMsg("含有广告敏感词汇~");
                        return;
                    }
                }
                // When only the prefix was in the box, the stripped text is empty and the tap does
                // nothing. Login is judged by the loginState flag here, not by uid.
                if (!TextUtils.isEmpty(content)) {
                    if (SharedPreferencesUtil.getBoolean("loginState", context)) {
                        postComment();
                    } else {
                        startIntent(LoginActivity.class);
                    }
                }
            }
        });
        iv_userCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Builds a one-image list for ArticlePicActivity from the post's first image URL.
                // The cover's path is the MD5 of that URL with ".1" appended.
                List<Cover> images = new ArrayList<Cover>();
                Cover cover = new Cover();
                String imageUrl = wenzi.getImages().size() > 0 ? wenzi
                        .getImages().get(0) : "";
                String imagePath = MD5Util.getMD5String(imageUrl) + ".1";
                cover.setUrl(imageUrl);
                cover.setPath(imagePath);
                images.add(cover);
                Intent intent = new Intent(context, ArticlePicActivity.class);
                intent.putExtra("images", (ArrayList<Cover>) images);
                intent.putExtra("which", 6);
                intent.putExtra("shareContent", content);
                intent.putExtra("aid", wenzi.getId());
                intent.putExtra("type", 0);
                intent.putExtra("position", 0);
                context.startActivity(intent);
            }
        });
        userHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping your own avatar does nothing. Any other author opens MyWeiYuActivity
                // with that author's uid and name.
                if (wenzi.getUid() != SharedPreferencesUtil.getInt("uid",
                        context)) {
                    Intent intent = new Intent(context,
                            MyWeiYuActivity.class);
                    intent.putExtra("uid", wenzi.getUid());
                    intent.putExtra("userName", wenzi.getUserName());
                    context.startActivity(intent);
                }
            }
        });
        tv_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the post text copies it through StringUtil.copy.
                StringUtil.copy(wenzi.getContent(), context);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // 回复他人的评论，或删除自己的评论
                selectPos = position - 1;
                // The position is reduced by one for the header row, so tapping the first comment
                // (position 1) reads mList index 0.
                Comment comment = mList.get(selectPos);
                int fid = comment.getUid();
                int uid = SharedPreferencesUtil.getInt("uid", context);
                // Replying or deleting needs both the loginState flag and a positive uid;
                // otherwise the login screen opens.
                if (SharedPreferencesUtil.getBoolean("loginState", context) && uid > 0) {
                    // Tapping someone else's comment enters reply mode. Tapping your own opens the
                    // delete popup.
                    if (fid != uid) {
                        openAndClose();
                        getFocus(et_comment);
                        preContent = comment.getUserName();
                        // Addressing the reply to the comment's author overrides the default
                        // target set in initData.
                        toId = comment.getUid();
                        toName = comment.getUserName();
                        if (!TextUtils.isEmpty(toName)) {
                            // The bare name assigned just above is replaced by "@name：" whenever
                            // the name is non-empty. This exact string is what the send handler
                            // strips and the DEL handler protects.
                            preContent = "@" + toName + "：";
                        }
                        et_comment.setText(preContent);
                        // Moves the cursor after the prefix so typing continues behind it.
                        et_comment.setSelection(et_comment.length());
                    } else {
                        weiyuContentPop = new WeiyuContentPop(WeeYuuInfoActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                weiyuContentPop.dismiss();
                                // The popup's confirm button deletes the row stored in selectPos
                                // when the popup opened.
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
                // The send icon turns active whenever the box holds any text, including the prefix
                // alone.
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
                // Returning true consumes Backspace only when the box holds exactly the reply
                // prefix, so the key cannot start erasing it. Once more text follows the prefix,
                // deletions pass through.
                return keyCode == KeyEvent.KEYCODE_DEL
                        && preContent.equals(et_comment.getText().toString());
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting to drag the list closes an open keyboard.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && isOpen) {
                    closeInput(et_comment);
                }
                // getCount includes the header and any footer, so this check fires when the last
                // row of the list is visible.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)
                        && hasNextPage) {
                    // Cleared before the request so repeated scroll-state events cannot fire a
                    // second load while one is in flight. A full page or a failed load sets it
                    // again.
                    hasNextPage = false;
                    // getCommentList advances pageNo itself
                    getCommentList();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            wenzi = (Weiyu) bundle.getSerializable(TYPE);
            // Defaults: pos -1 means no caller position to update, and type 0 means no auto-scroll
            // after a page loads.
            pos = bundle.getInt("pos", -1);
            type = bundle.getInt("type", 0);
        }
        // Without a post object, only its dataId is known, so the post is fetched first. With one,
        // the default reply target is the post author, so a plain comment is addressed to them.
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

    // 删除评论
    private void delComment(int pos) {
        // Reads the comment at the given index to build the request, which identifies it by
        // comment id, post id, current uid and type "weiyu".
        final Comment comment = mList.get(pos);
        String url = CommonValue.delCommentUrl;
        Map<String, String> map = new HashMap<>();
        map.put("id", comment.getId() + "");
        map.put("dataId", wenzi.getId() + "");
        map.put("uid", SharedPreferencesUtil.getInt("uid", context) + "");
        map.put("type", "weiyu");
        VolleyRequest.RequestPost(context, url, TAG, map, new VolleyInterface(context) {
            @Override
            public void onMySuccess(String result) {
                Gson gson = new Gson();
                Code code = gson.fromJson(result, Code.class);
                // A 200 code starts the dismiss animation for the row at selectPos. mList is
                // changed only later, in onDismiss. Any other code, or a network error, leaves the
                // list untouched.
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

    private void initCommentData() {
        // A fresh list and adapter are made on every call. The first page is requested only when
        // the post reports comments. Otherwise hasNextPage stays false and scrolling loads
        // nothing.
        mList = new ArrayList<>();
        adapter = new CommentAdapter(context, mList);
        listView.setAdapter(adapter);
        if (wenzi.getCommentcount() > 0) {
            getCommentList();
        }
    }

    private void initBaseData() {
        String userHeadUrl = wenzi.getUserHead();
        // Only the first image is used; with no images the URL is empty and the cover view is
        // hidden.
        String imageUrl = wenzi.getImages().size()> 0 ? wenzi
                .getImages().get(0) : "";
        if (TextUtils.isEmpty(imageUrl)) {
            iv_userCover.setVisibility(View.GONE);
        } else {
            loadImage(imageUrl, iv_userCover);
        }
        if (TextUtils.isEmpty(userHeadUrl)) {
            userHead.setImageResource(R.drawable.appicon);
        } else {
            loadHeadImage(userHeadUrl, userHead, 120, 120);
        }
        int dingcount = wenzi.getHot();
        // A hot count of 0 or less leaves the count text as laid out.
        if (dingcount > 0) {
            tv_dingcount.setText(dingcount + "");
        }
        int dingstate = wenzi.getDinged();
        // dinged 0 shows the unliked icon; any other value shows the liked one.
        iv_dingstate
                .setImageResource(dingstate == 0 ? R.drawable.timeline_icon_unlike
                        : R.drawable.timeline_icon_like);
        userName.setText(wenzi.getUserName());
        String phoneModel = wenzi.getPhoneModel();
        if (!TextUtils.isEmpty(phoneModel)) {
            tv_phoneModel.setText("来自 " + phoneModel);
        }
        int userGender = wenzi.getUserGender();
        // Gender 1 shows the male icon and 2 the female icon; any other value hides the icon.
        if (userGender == 1) {
            iv_userGender
                    .setImageResource(R.drawable.userinfo_icon_male);
        } else if (userGender == 2) {
            iv_userGender
                    .setImageResource(R.drawable.userinfo_icon_female);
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
        // Attaches TextViewLinkUtils' link-click interception to the post text.
        new TextViewLinkUtils().SetLinkClickIntercept(tv_content, context);
    }

    private void getWeeYuu() {
        Map<String, String> params = new HashMap<>();
        try {
            int uid = SharedPreferencesUtil.getInt("uid", context);
            params.put("dataId", id + "");
            params.put("uid", uid + "");
        } catch (Exception e) {
        }
        VolleyRequest.RequestPost(context, CommonValue.getOneWyUrl, "getWeiyu", params, new VolleyInterface(
                context) {
            @Override
            public void onMySuccess(String result) {
                QueryResult qr = new Gson().fromJson(result, QueryResult.class);
                // A 200 code with a non-empty author name renders the post. An empty name or any
                // other code shows the no-data panel and hides the list.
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


    private void getCommentList() {
        Map<String, String> params = new HashMap<>();
        params.put("dataId", wenzi.getId() + "");
        params.put("which", which + "");
        // Pre-increment: pageNo starts at 0, so the first request asks for page 1 and each later
        // call asks for the next page. The counter advances before the response arrives; a failed
        // request steps it back.
        params.put("pageNo", (++pageNo) + "");
        VolleyRequest.RequestPost(context, CommonValue.getCommentListUrl, "getCommentList", params,
                new VolleyInterface(context) {

                    @Override
                    public void onMySuccess(String jsonResult) {
                        CommentEntry commentEntry = new Gson().fromJson(jsonResult,
                                CommentEntry.class);
                        if (commentEntry.getFlag().equals("success")) {
                            commentList = commentEntry.getResult();

                            // 15 is the page size. A shorter page is the last one, so loading
                            // stops and the footer is removed. A page of 15 allows another load.
                            // For example, 15 then 7 comments: the first reply adds the footer and
                            // keeps loading on, and the second removes the footer and stops.
                            if (commentList.size() < 15) {
                                hasNextPage = false;
                                listView.removeFooterView(footView);
                            } else {
                                hasNextPage = true;
                            }
                            // The footer is added only for a full first page, while mList is still
                            // empty, just before setItem appends the page.
                            if (mList.size() == 0
                                    && commentList.size() == 15) {
                                listView.addFooterView(footView, null, false);
                            }
                            setItem();
                        } else {
                            // A non-success flag only shows a failure message.
                            showMsg("加载失败！");
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // On a network error, the early increment of pageNo is undone and loading
                        // is re-enabled, so the next scroll to the bottom retries the same page.
                        pageNo--;
                        hasNextPage = true;
                    }

                    @Override
                    public void onLoadingStart() {

                    }

                    @Override
                    public void onLoadingFinish() {

                    }
                });

    }

    private void postComment() {
        Map<String, String> params = new HashMap<>();
        params.put("which", which + "");
        params.put("dataId", wenzi.getId() + "");
        params.put("uid", uid + "");
        // toId is the reply target from a row tap, or the post author otherwise.
        params.put("toId", toId + "");
        params.put("content", content);
        VolleyRequest.RequestPost(context, CommonValue.postCommentUrl, "postComment", params,
                new VolleyInterface(context) {
                    @Override
                    public void onLoadingStart() {
                        showLoadingMsg("评论中...");
                    }

                    @Override
                    public void onMySuccess(String jsonResult) {
                        Result result = new Gson().fromJson(jsonResult, Result.class);
                        if (result.getFlag().equals("success")) {
                            showLoadingResult("评论成功");
                            operationInfo = result.getResult();
                            et_comment.setText("");
                            closeInput(et_comment);
                            Comment comment = new Comment();
                            // A comment gets a toUser only when it was a reply, which is known
                            // because toName is set only in reply mode.
                            if (!TextUtils.isEmpty(toName)) {
                                MyUserInfo userInfo = new MyUserInfo();
                                userInfo.setUid(toId);
                                userInfo.setUserName(toName);
                                comment.setToUser(userInfo);
                            }
                            // The reply state is reset here, so the next comment goes to the post
                            // author with no prefix.
                            toId = wenzi.getUid();
                            toName = "";
                            preContent = "";
                            comment.setUserHead(SharedPreferencesUtil.getString("userHead", context));
                            comment.setUserName(SharedPreferencesUtil.getString("userName", context));
                            comment.setUid(uid);
                            comment.setContent(content);
                            comment.setPubdate(operationInfo.getPubdate());
                            comment.setId(operationInfo.getCommentId());
                            // The new comment is appended locally instead of reloading the page.
                            // Only its id and publish date come from the server response; name,
                            // avatar and uid come from local preferences.
                            mList.add(comment);
                            adapter.notifyDataSetChanged();
                            // Scrolls to the new comment, which is the list's last row.
                            listView.smoothScrollToPosition(listView.getCount() - 1);
                            if (pos >= 0) {
                                // 发送事件
                                EventBus.getDefault().post(new UpdateCommentCountEvent(0, pos, ""));
                            }
                        } else {
                            showLoadingResult("评论失败");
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

    /**
     * Appends the last fetched page to mList. When type is 1, it scrolls to position mList.size(),
     * which because of the header row is the last comment. For example, with 15 comments, position
     * 15 is index 14.
     */
    public void setItem() {
        if (commentList.size() > 0) {
            mList.addAll(commentList);
            adapter.notifyDataSetChanged();
            if (type == 1) {
                listView.smoothScrollToPosition(mList.size());
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the menu has no entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fills the share fields from the given post: a one-item file list, the post text as content,
     * a title built from the author's name, and a fixed page link.
     */
    public void shareContent(View cv, Weiyu wenzi) {
        images = new ArrayList<File>();
        String imageUrl = wenzi.getImages().size() > 0 ? wenzi
                .getImages().get(0) : "";
        String imagePath = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            // The file path is built only when the post has an image. Otherwise the list holds a
            // File with an empty path.
            imagePath = DownLoaderDir.cacheDir + generate(imageUrl);
        }
        images.add(new File(imagePath));
        shareContent = wenzi.getContent();
        shareTitle = wenzi.getUserName() + "的文字语录";
        shareHtml = "http://www.quoteapp.example/";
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
        // Removes each dismissed comment by object rather than by index, so the order of the
        // wrappers does not matter. The adapter is then refreshed once.
        for (FlingDismissListener.DeleteItemWrapper deleteItem : reverseSortedPositions) {
            mList.remove(deleteItem.item);
        }
        adapter.notifyDataSetChanged();
    }
}
