/*
 * Shows a single post in a list, with a likes row and its comments, and lets the user reply to it,
 * delete or report comments, and follow the author. The arguments carry the post, an optional
 * reply target, a source code and a list position. A post with blank content is fetched first, and
 * showWeiyuData then builds the list in place of initView. loadData sets the row order: post,
 * optional likes row, then comments. It requests likes first when there are any, and showData then
 * requests comments; otherwise it requests comments directly. Presenter callbacks update the rows
 * and post EventBus events carrying from and position, so other screens can update counts and
 * follow state.
 */
package me.quavitor.act.www.fragment;

import PubStatic.Event;

import IxroLia.WeiyuListAdapter;
import IxroLia.base.DataManager;
import IxroLia.factory.WeiyuListFactory;

import UmModel.CommentBean;
import UmModel.ToCommentBean;
import UmModel.Weiyu;
import UmModel.ZanBean;
import UmModel.ZanData;

import UmPresenter.CommentPresenter;
import UmPresenter.WeiyuPresenter;
import UmPresenter.WeiyuZanPresenter;

import PrideVel.KeyBoardUtil;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;
import PrideVel.SystemUtils;

import MivoLio.materialdialogs.MaterialDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.quavitor.act.www.IView.ICommentView;
import me.quavitor.act.www.IView.IWeiyuView;
import me.quavitor.act.www.IView.IZanView;
import me.quavitor.act.www.R;

public class WeiyuInfoFragment extends BaseList2Fragment implements ICommentView, IWeiyuView, IZanView {

    /**
     * Static, so it is shared by every instance and overwritten by each onCreate. Events back to
     * the list are only posted when it is greater than -1.
     */
    public static int position;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.layout_feed_editertitle)
    LinearLayout feedEditerTitle;
    @Bind(R.id.tv_feed_editertitle)
    TextView tvFeedEditerTitle;

    private int from;
    private Weiyu weiyu;
    private ToCommentBean toCommentBean;
    /**
     * Reply target; 0 means no comment was picked, and onClick then replies to the post author.
     */
    private int toId = 0;
    private String toName = "";
    /**
     * Passed unchanged as the first argument of addComment.
     */
    private int which = 5;
    /**
     * A page with at least 15 comments keeps loading more enabled; fewer turns it off.
     */
    private int pageSize=15;
    private WeiyuListAdapter adapter;
    private DataManager dataManager;
    private WeiyuListFactory weiyuListFactory;
    private WeiyuPresenter weiyuPresenter;
    private WeiyuZanPresenter weiyuZanPresenter;
    private CommentPresenter commentPresenter;
    private ZanData zanData;
    private List<CommentBean> commentBeens;
    /**
     * Index into dataManager.dataList, saved by DelWyComment and read back in delSuccess, so only
     * one pending delete is tracked.
     */
    private int delPos;//删除评论的位置


    /**
     * The keys WEIYU, DATA, POSITION and FROM must match the ones onCreate reads.
     */
    public static WeiyuInfoFragment newInstance(Weiyu dataBean, ToCommentBean toCommentBean, int from, int position) {
        WeiyuInfoFragment fragment = new WeiyuInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("WEIYU", dataBean);
        args.putSerializable("DATA", toCommentBean);
        args.putInt("POSITION", position);
        args.putInt("FROM", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            weiyu = (Weiyu) getArguments().getSerializable("WEIYU");
            toCommentBean = (ToCommentBean) getArguments().getSerializable("DATA");
            position = getArguments().getInt("POSITION");
            from = getArguments().getInt("FROM");
        }
        weiyuPresenter = new WeiyuPresenter(context, this);
        // A blank content means the post is only a stub, so the full post is fetched and
        // showWeiyuData finishes the setup.
        if (StringUtil.isBlank(weiyu.content)) {
            weiyuPresenter.getOneWy(weiyu.id);
        }
    }

    @Override
    protected String getMainTitle() {
        return "微语详情";
    }

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_comment_list;
    }

    /**
     * commentPresenter must exist before loadData, onRefresh or showData request comments.
     */
    @Override
    protected void initPresenter() {
        commentPresenter = new CommentPresenter(context, this);
        commentPresenter.init();
    }

    @Override
    public boolean hasPadding() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        enablePullToRefresh(false);
        // Opened as a reply to a comment, so the reply header is shown and toId and toName are set
        // in advance.
        if (toCommentBean != null && toCommentBean.toId > 0) {
            feedEditerTitle.setVisibility(View.VISIBLE);
            tvFeedEditerTitle.setText("回复" + toCommentBean.toName + ":" + toCommentBean.content);
            toId = toCommentBean.toId;
            toName = toCommentBean.toName;
        }
        initEvent();
        // Without content the list is built later, in showWeiyuData.
        if (StringUtil.isNotBlank(weiyu.content)) {
            initRightButton();
            loadData();
        }

    }

    @Override
    public void initEvent() {
        super.initEvent();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The post row and the likes row fail this cast, and the catch leaves the
                    // reply target unchanged.
                    CommentBean commentBean = (CommentBean) dataManager.dataList.get(position);
                    toId = commentBean.uid;
                    toName = commentBean.userName;
                    // The header and keyboard only appear while the keyboard is closed; the target
                    // is updated either way.
                    if (!isOpen) {
                        feedEditerTitle.setVisibility(View.VISIBLE);
                        tvFeedEditerTitle.setText("回复" + toName + ":" + commentBean.content);
                        KeyBoardUtil.showSoftInput(context, etComment);
                    }
                } catch (Exception e) {

                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Row 0 is the post, and only comment rows open the dialog, for a logged-in user.
                if (position > 0 && SystemUtils.isLogin(context)
                        && dataManager.dataList.get(position) instanceof CommentBean) {
                    final CommentBean commentBean = (CommentBean) dataManager.dataList.get(position);
                    final boolean isMe = PrefsUtil.getUid(context).equals("" + commentBean.uid);
                    new MaterialDialog.Builder(context)
                            .title(R.string.dialog_title)
                            .items("复制文本", isMe ? "删除" : "举报")
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // Item 0 copies the text; the second item deletes the user's
                                    // own comment, or reports anyone else's.
                                    if (which == 0) {
                                        StringUtil.copy(commentBean.content, context);
                                    } else {
                                        if (isMe) {
                                            DelWyComment(position);
                                        } else {
                                            weiyuPresenter.reportWyComment(commentBean.uid, commentBean.id, weiyu.id, 0);
                                        }
                                    }
                                }
                            })
                            .show();
                }
                return false;
            }
        });

    }

    public void initRightButton() {
        boolean isMe = PrefsUtil.getUid(context).equals("" + weiyu.uid);
        // Hidden for the user's own post or an author already followed (followed != 0).
        if (isMe || weiyu.followed != 0) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setText("关注");
            tvRight.setVisibility(View.VISIBLE);
        }
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemUtils.isLogin(context)) {
                    // The current followed value is sent, and followSuccess flips it.
                    weiyuPresenter.followStatus(weiyu.uid, weiyu.followed);
                }

            }
        });
    }

    public void loadData() {
        // The list is rebuilt from scratch, and dataList and viewTypeAllList get one entry per row
        // in step: the post uses weiyu.type, likes use 8 and comments use 7.
        dataManager = new DataManager();
        dataManager.weiyuListType = 5;
        weiyuListFactory = new WeiyuListFactory();

        dataManager.dataList.add(weiyu);
        dataManager.viewTypeAllList.add(weiyu.type);

        boolean isMe = PrefsUtil.getUid(context).equals("" + weiyu.uid);
        // Cached likes are only shown for the user's own post when it has likes.
        if (isMe && weiyu.zancount > 0) {
            List<ZanBean> zanBeans = PrefsUtil.getFirstZanList(context, weiyu.id);
            //没有获取到权限的情况下，点赞列表为null
            if (zanBeans != null && zanBeans.size() > 0) {
                zanData = new ZanData();
                zanData.zanBeanList = zanBeans;
                zanData.count = weiyu.zancount;
                zanData.wid = weiyu.id;
                dataManager.dataList.add(zanData);
                dataManager.viewTypeAllList.add(8);
            }
        }

        commentBeens = PrefsUtil.getFirstCommentList(context, weiyu.id);
        if (commentBeens.size() > 0) {
            for (CommentBean commentBean : commentBeens) {
                dataManager.dataList.add(commentBean);
                dataManager.viewTypeAllList.add(7);
            }
        }
        adapter = new WeiyuListAdapter(getActivity(), dataManager, weiyuListFactory);
        listView.addFooterView(footerView);
        // The footer is only shown when the cached page was full, for example 15 of 15.
        llFooter.setVisibility(commentBeens.size() >= pageSize ? View.VISIBLE : View.GONE);
        listView.setAdapter(adapter);

        if (weiyu.zancount > 0) {//点赞数大于0时请求点赞接口，否则请求评论接口
            if (weiyuZanPresenter == null) {
                weiyuZanPresenter = new WeiyuZanPresenter(context, this);
            }
            // showData then requests the comments, so in both branches page++ sends the current
            // page and then advances it.
            weiyuZanPresenter.getWyZanList(weiyu.id, 1);
        } else {
            commentPresenter.getCommentList(weiyu.uid, weiyu.id, 0, page++);
        }

    }

    @Override
    public void showCommentData(List<CommentBean> commentBeans) {
        if (!isDestroy) {
            // An empty page ends paging, and the footer is only removed while exactly one footer
            // is attached.
            if (commentBeans.size() == 0) {
                if (listView.getFooterViewsCount() == 1) {
                    listView.removeFooterView(footerView);
                }
                isLoadMoreEnabled = false;
            } else {
                // page is 2 right after the request sent with page 1. More rows than the post (and
                // the likes row, if any) means cached comments are showing, so they are replaced.
                // Example: post, likes and 3 cached comments make 5 rows, and 5 > 2, so the list
                // is reset to the post and likes before the fetched comments are added.
                if (page == 2 && dataManager.dataList.size() > (zanData == null ? 1 : 2)) {
                    //重新拉第一页数据
                    dataManager.clearData();
                    dataManager.dataList.add(weiyu);
                    dataManager.viewTypeAllList.add(weiyu.type);
                    if (zanData != null) {
                        dataManager.dataList.add(zanData);
                        dataManager.viewTypeAllList.add(8);
                    }
                }
                for (CommentBean commentBean : commentBeans) {
                    dataManager.dataList.add(commentBean);
                    dataManager.viewTypeAllList.add(7);
                }
                adapter.notifyDataSetChanged();
                // Example: 15 comments returned keeps loading more enabled, while 14 turns it off
                // and drops the footer.
                isLoadMoreEnabled = commentBeans.size() >= pageSize;
                if (isLoadMoreEnabled && llFooter.getVisibility() == View.GONE) {
                    llFooter.setVisibility(View.VISIBLE);
                } else if (!isLoadMoreEnabled && listView.getFooterViewsCount() == 1) {
                    listView.removeFooterView(footerView);
                }
            }
        }
    }

    @Override
    public void showNoData() {

    }


    @Override
    public void onRefresh(int action) {
        super.onRefresh(action);
        // Each refresh asks for the next comment page.
        commentPresenter.getCommentList(weiyu.uid, weiyu.id, 0, page++);
    }

    //弹出键盘
    public void onEvent(Event.AddComment event) {
        // Only reacts to an event with position -1 while the fragment is visible and the keyboard
        // is closed.
        if (isVisible && event.getPos() == -1 && !isOpen) {
            KeyBoardUtil.showSoftInput(context, etComment);
        }
    }

    public void DelWyComment(int position) {
        delPos = position;
        // The long-click position is used directly as the dataList index.
        commentPresenter.delComment(weiyu.id, ((CommentBean) dataManager.dataList.get(delPos)).id, 0);
    }

    /// 微语删除成功
    public void onEvent(Event.DelMyWySuccess event) {
        // Asks the list screen to drop the post at its position, then closes this screen.
        if (position > -1) {
            EventBus.getDefault().post(new Event.RemoveWyByPos(position));
        }
        getActivity().finish();
    }


    @Override
    public void delSuccess() {
        showMsg("删除成功!");
        weiyu.commentcount--;
        dataManager.dataList.remove(delPos);
        adapter.notifyDataSetChanged();
        if (position > -1) {
            //删除评论
            EventBus.getDefault().post(new Event.CommentStatusEvent(from, -1, position));
        }
    }

    @Override
    public void delFail() {
        showMsg("删除失败!");
    }


    @Override
    public void addSuccess(CommentBean commentBean) {
        showMsg("评论成功!");
        etComment.setText("");
        if (position > -1) {
            //评论成功
            EventBus.getDefault().post(new Event.CommentStatusEvent(from, 1, position));
        }
        weiyu.commentcount++;
        adapter.notifyDataSetChanged();
        //评论成功直接把评论添加到末尾
        dataManager.dataList.add(commentBean);
        dataManager.viewTypeAllList.add(7);
        listView.smoothScrollToPosition(dataManager.dataList.size() - 1);
        adapter.notifyDataSetChanged();
        //保存评论文案到本地
        List<CommentBean> commentBeens = PrefsUtil.getFirstCommentList(context, weiyu.id);
        if (commentBeens == null) {
            commentBeens = new ArrayList<>();
        }
        commentBeens.add(commentBean);
        PrefsUtil.saveFirstCommentList(commentBeens, weiyu.id, context);
    }

    @Override
    public void addFail() {
        showMsg("评论失败!");
    }

    //更新pp状态
    public void onEvent(Event.PPStatusEvent event) {
        adapter.notifyDataSetChanged();
    }


    @OnClick(R.id.tv_send)
    public void onClick(View view) {
        // Only the send view is bound to this handler.
        switch (view.getId()) {

            case R.id.tv_send://发送评论
                if (isOpen) {
                    //关闭键盘
                    KeyBoardUtil.toggleSoftInput(getActivity(), etComment);
                }
                String content = etComment.getText().toString().trim();
                // With no comment picked, the comment goes to the post author.
                if (toId == 0 && weiyu != null) {
                    toId = weiyu.uid;
                }
                boolean isOk = commentPresenter.addComment(which, weiyu.id, toId, toName, content);
                // The reply target is only reset when addComment accepts the comment; otherwise
                // the header and target stay.
                if (isOk) {
                    feedEditerTitle.setVisibility(View.GONE);
                    tvFeedEditerTitle.setText("");
                    toId = 0;
                    toName = "";
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void showWeiyuData(final Weiyu mWeiyu) {
        // A null post or an id of 0 means the post is gone, so the screen closes.
        if (mWeiyu == null || mWeiyu.id == 0) {
            getActivity().finish();
            showMsg("该动态已经被删除");
        } else {
            weiyu = mWeiyu;
            //初始化类型
            //初始化多种状态字段
            weiyu.images = new ArrayList<>();
            // The type follows from the content: 1 image gives 2, 2 give 11, 3 give 12, and more
            // give 13. Example: "a.jpg,b.jpg" splits into 2 images, giving type 11. Otherwise an
            // article gives 4, music 3 and a book 5, and with none of these the received type
            // stays.
            if (StringUtil.isNotBlank(weiyu.image)) {//图片
                weiyu.images.addAll(Arrays.asList(weiyu.image.split(",")));
                if (weiyu.images.size() == 1) {
                    weiyu.type = 2;
                } else if (weiyu.images.size() == 2) {
                    weiyu.type = 11;
                } else if (weiyu.images.size() == 3) {
                    weiyu.type = 12;
                } else {
                    weiyu.type = 13;
                }
            } else if (StringUtil.isNotBlank(weiyu.article)) {//文章
                weiyu.type = 4;
            } else if (StringUtil.isNotBlank(weiyu.xmMusic)) {//音乐
                weiyu.type = 3;
            } else if (StringUtil.isNotBlank(weiyu.dbBook)) {
                weiyu.type = 5;
            }
            initRightButton();
            loadData();
        }
    }

    @Override
    public void followSuccess() {
        // Flips 0 and 1, matching the value sent to followStatus.
        weiyu.followed = 1 - weiyu.followed;
        if (from == 3) {
            EventBus.getDefault().post(new Event.ChangeFollowStatusEvent(weiyu.followed));
        }
        EventBus.getDefault().post(new Event.ChangeHomeFollowStatusEvent(weiyu.uid, weiyu.followed));
        // The key is built as 1_<uid>_0_<uid> from the stored user id and reset to 0.
        String key = 1 + "_" + PrefsUtil.getUid(context) + "_0_" + PrefsUtil.getUid(context);
        PrefsUtil.putLong(key, 0L, context);//重置为0


        tvRight.setVisibility(View.GONE);
    }


    @Override
    public void showData(List<ZanBean> data) {
        if (zanData == null) {
            zanData = new ZanData();
            zanData.zanBeanList = data;
            zanData.count = weiyu.zancount;
            zanData.wid = weiyu.id;
            dataManager.dataList.add(1, zanData);
            dataManager.viewTypeAllList.add(1, 8);
        } else {
            zanData.zanBeanList = data;
            dataManager.dataList.set(1, zanData);
        }
        adapter.notifyDataSetChanged();
        commentPresenter.getCommentList(weiyu.uid, weiyu.id, 0, page++);
    }

}
