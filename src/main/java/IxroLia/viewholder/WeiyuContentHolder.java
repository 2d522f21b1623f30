/*
 * Binds one Weiyu post into a list row. The owning activity builds the holder with a DataManager,
 * findViews looks up the row's widgets once, and setData fills them for a position and attaches
 * the click handlers. The handlers read the holder's weiyu field when they fire, while the
 * position they pass is the one captured when setData ran. Server calls go through a lazily
 * created HttpUtil that each callback's onAfter sets back to null. Results go out as EventBus
 * events and as edits to the user info and a cached post list kept in PrefsUtil. The DataManager's
 * weiyuListType, with 5 handled apart, and its dataList size decide which dividers, line limits
 * and navigation apply.
 */
package IxroLia.viewholder;

import PubStatic.CommonValue;
import PubStatic.Event;

import IxroLia.base.DataManager;
import IxroLia.base.MyBaseViewHolder;

import UmHttp.AppJsonCalback;
import UmHttp.HttpUtil;

import UmModel.Channel;
import UmModel.JsonResponse;
import UmModel.LocationBean;
import UmModel.UserBean;
import UmModel.Weiyu;

import UmPresenter.AppConfigPresenter;

import PrideVel.DateTimeUtil;
import PrideVel.DensityUtil;
import PrideVel.DistributionUtils;
import PrideVel.ImageLoadUtil;
import PrideVel.IntentUtils;
import PrideVel.PrefsUtil;
import PrideVel.StringUtil;
import PrideVel.SystemUtils;
import PrideVel.TextViewLinkUtils;
import PrideVel.TipsUtil;
import PrideVel.ToastUtil;

import MivoLio.materialdialogs.DialogAction;
import MivoLio.materialdialogs.MaterialDialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.quavitor.act.www.R;
import me.quavitor.act.www.home.WeiyuGroupActivity;
import me.quavitor.act.www.mine.UserWeiyuListActivity;
import me.quavitor.act.www.ui.weiyu.WeiyuInfoActivity;

/**
 * setData dereferences every view field and textViewLinkUtils, all assigned in findViews, so
 * findViews must run on a row before setData binds data to it.
 */
public class WeiyuContentHolder extends MyBaseViewHolder {
    LinearLayout mainLayout;//整体布局
    SimpleDraweeView ivAvatar;//微语发布人头像
    TextView tvUserName;//微语发布人姓名
    TextView tvUserSign;//微语发布人签名
    ImageView ivGender;//微语发布人性别
    TextView tvFeedTime;//微语发布时间
    TextView tvFeedContent;//微语内容部分
    protected TextView tvFeedFrom;//微语来源
    protected TextView tvFeedChannel;//微语所属的分类
    TextView tvFeedDistence;//微语距离
    TextView tvFeedComment;//微语评论数目
    TextView tvFeedRead;//微语浏览数目
    TextSwitcher tvFeedLikeSwitcher;//赞扬文字开关
    ImageView btnFeedLike;
    ImageView btnFeedComment;
    protected ImageView btnFeedMore;
    ImageView likeDot;
    protected Weiyu weiyu;
    /**
     * Feeds only the gap term of the width formula in the constructor; that formula divides by a
     * literal 3, not by this field.
     */
    protected int column = 3;//列数
    protected int width;//公共宽度
    protected int avatarWidth;//头像宽度
    protected int defaultWidth;
    protected Activity mContext;
    protected TextViewLinkUtils textViewLinkUtils;
    /**
     * Shared by the like, delete and block requests; created on demand just before a post and
     * reset to null in that request's onAfter, so the next request builds a fresh instance.
     */
    protected HttpUtil httpUtil;
    protected DataManager mDataManaer;
    View footerDivider;
    View topLine;
    /**
     * Read once per findViews call; while it is null the distance label stays hidden for every
     * post bound to this row.
     */
    protected LocationBean locationBean;


    public WeiyuContentHolder(Activity context, DataManager dataManager) {
        mContext = context;
        mDataManaer = dataManager;
        // The same pixel size is used both to request a sized image URL from
        // CommonValue.getImageUrl and as the load size passed to ImageLoadUtil.
        avatarWidth = DensityUtil.dip2px(mContext, 42);
        // Integer math multiplies before dividing, e.g. a 1080 px wide screen gives 1080 * 2 / 5 =
        // 432 px.
        defaultWidth = DensityUtil.getScreenW(mContext) * 2 / 5;
        // Screen width minus a 20 dp margin plus 5 dp per gap between columns, split three ways;
        // with column 3 the gap term is 20 + 2 * 5 = 30 dp, so on a 1080 px screen where 30 dp is
        // 90 px each cell is (1080 - 90) / 3 = 330 px.
        width = (DensityUtil.getScreenW(mContext) - DensityUtil.dip2px(mContext, 20 + (column - 1) * 5)) / 3;
    }

    @Override
    public void findViews(View convertView) {
        mainLayout = (LinearLayout) convertView.findViewById(R.id.mainLayout);
        ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.ivAvatar);
        tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
        tvUserSign = (TextView) convertView.findViewById(R.id.tvUserSign);
        tvFeedTime = (TextView) convertView.findViewById(R.id.tvFeedTime);
        tvFeedContent = (TextView) convertView.findViewById(R.id.tvFeedContent);
        tvFeedComment = (TextView) convertView.findViewById(R.id.tvFeedComment);
        tvFeedDistence = (TextView) convertView.findViewById(R.id.tvFeedDistence);
        tvFeedRead = (TextView) convertView.findViewById(R.id.tvFeedRead);
        tvFeedChannel = (TextView) convertView.findViewById(R.id.tvFeedChannel);
        tvFeedFrom = (TextView) convertView.findViewById(R.id.tvFeedFrom);
        tvFeedLikeSwitcher = (TextSwitcher) convertView.findViewById(R.id.tvFeedLikeSwitcher);
        ivGender = (ImageView) convertView.findViewById(R.id.ivGender);
        btnFeedLike = (ImageView) convertView.findViewById(R.id.btnFeedLike);
        btnFeedComment = (ImageView) convertView.findViewById(R.id.btnFeedComment);
        btnFeedMore = (ImageView) convertView.findViewById(R.id.btnFeedMore);
        likeDot = (ImageView) convertView.findViewById(R.id.likeDot);
        footerDivider = convertView.findViewById(R.id.footerDivider);
        topLine = convertView.findViewById(R.id.topLine);
        textViewLinkUtils = new TextViewLinkUtils(mContext);
        // The location is taken as it is stored at the moment the row's views are found, not
        // re-read on each bind.
        locationBean = PrefsUtil.getLocation(mContext);
        //设置TextSwitcher工厂
        tvFeedLikeSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                //创建一个TextView对象
                TextView tv = new TextView(mContext);
                tv.setTextSize(11);
                tv.setTextColor(0xFFaaaaaa);
                return tv;
            }
        });
    }

    @Override
    public void setData(Object data, View convertView, final int position) {
        // Data of any other type is ignored and the row keeps whatever it showed from its last
        // bind.
        if (data instanceof Weiyu) {
            weiyu = (Weiyu) data;
            // The stored uid is a string, so the numeric uid is turned into text before comparing;
            // isMe chooses between the delete and report entries in the more menu.
            final boolean isMe = PrefsUtil.getUid(mContext).equals(weiyu.uid + "");
            // The first row has no line above it; every later row draws one to separate it from
            // the previous row.
            topLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            if (locationBean != null && StringUtil.isNotBlank(weiyu.location)) {
                // The post's location is a JSON string parsed afresh on every bind and measured
                // against the device location read in findViews.
                LocationBean endLocationBean = (new Gson()).fromJson(weiyu.location, LocationBean.class);
                tvFeedDistence.setText(DistributionUtils.getDistance(locationBean, endLocationBean));
                tvFeedDistence.setVisibility(View.VISIBLE);
            } else {
                tvFeedDistence.setVisibility(View.GONE);
            }
            //设置微语所属的分类
            if (StringUtil.isNotBlank(weiyu.cName)) {
                tvFeedChannel.setVisibility(View.VISIBLE);
                tvFeedChannel.setText(weiyu.cName);
            } else {
                tvFeedChannel.setVisibility(View.GONE);
            }
            /**
             * 获取该WY来源
             */
            if (weiyu.getHtmlFrom() != null && StringUtil.isNotBlank(weiyu.getHtmlFrom().link)) {
                tvFeedFrom.setText(weiyu.getHtmlFrom().title);
                tvFeedFrom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.openWebUrl(mContext, weiyu.getHtmlFrom().link);
                    }
                });
                tvFeedFrom.setVisibility(View.VISIBLE);
            } else {
                tvFeedFrom.setVisibility(View.GONE);
            }
            // The listener is attached even when the channel label is hidden; it opens the group
            // screen only for a positive channel id, building a Channel from the post's channel
            // name and id.
            tvFeedChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (weiyu.c_id > 0) {
                        Channel channel = new Channel();
                        channel.title = weiyu.cName;
                        channel.id = weiyu.c_id;
                        WeiyuGroupActivity.toWeiyuGroupActivity(mContext, 0, channel);
                    }
                }
            });
            //设置微语发布所属人头像
            if (StringUtil.isNotBlank(weiyu.userHead)) {
                ImageLoadUtil.loadImage(CommonValue.getImageUrl(weiyu.userHead, avatarWidth, avatarWidth), ivAvatar, avatarWidth, avatarWidth);
            } else {
                // Used when the post carries no avatar key, so a recycled row never keeps the
                // previous poster's picture.
                ImageLoadUtil.loadImage("res:///2130837658", ivAvatar, avatarWidth, avatarWidth);
            }
            tvUserName.setText(weiyu.userName);
            // A gender value of "2" shows the female icon; any other value shows the male icon.
            ivGender.setImageResource(weiyu.userGender.equals("2") ? R.drawable.userinfo_icon_female : R.drawable.userinfo_icon_male);
            if (StringUtil.isNotBlank(weiyu.userSign)) {
                tvUserSign.setText(weiyu.userSign);
            } else {
                tvUserSign.setText("最动听的声音叫时光。");
            }
            //列表类型不为5时设置最大展示行
            if (mDataManaer.weiyuListType != 5) {
                tvFeedContent.setMaxLines(weiyu.content.contains("http://") || weiyu.content.contains("https://") ? 6 : 3);
            }
            // The bottom divider is hidden under the last item of dataList and always in list type
            // 5.
            if (mDataManaer.weiyuListType == 5 || position == mDataManaer.dataList.size() - 1) {
                footerDivider.setVisibility(View.GONE);
            } else {
                footerDivider.setVisibility(View.VISIBLE);
            }
            //设置微语内容
            tvFeedContent.setText(weiyu.content);
            // Runs after setText so the link handling applies to the text just set.
            textViewLinkUtils.setLinkClickIntercept(tvFeedContent);
            // A long press offers a single copy item that copies the whole post text and confirms
            // with a toast; returning true keeps the press from also counting as a tap.
            tvFeedContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new MaterialDialog.Builder(mContext).title(R.string.dialog_title)
                            .items(new CharSequence[]{"复制"}).itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            StringUtil.copy(weiyu.content, mContext);
                            ToastUtil.showMessage(mContext, "已成功复制文本");
                        }
                    }).show();
                    return true;
                }
            });
            // Tapping the text does the same as tapping the row, since a clickable TextView would
            // otherwise take the tap before mainLayout gets it.
            tvFeedContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            if (StringUtil.isNotBlank(weiyu.pubdate)) {//设置微语发布时间
                tvFeedTime.setText(DateTimeUtil.getTime(mContext, weiyu.pubdate));
            }
            // A zero comment count hides the label entirely, while the read count below is always
            // shown, even at 0.
            if (weiyu.commentcount == 0) {//设置微语评论数目
                tvFeedComment.setVisibility(View.GONE);
            } else {
                tvFeedComment.setVisibility(View.VISIBLE);
                tvFeedComment.setText(weiyu.commentcount + "评论");
            }
            tvFeedRead.setText(weiyu.viewcount + "阅读");
            btnFeedLike.setImageResource(weiyu.dinged == 0 ? R.drawable.ic_feed_like_gray : R.drawable.ic_feed_like_green);
            // Clears any animations left from an earlier like tap so that binding a recycled row
            // changes the count text at once instead of playing the push-up transition.
            tvFeedLikeSwitcher.setInAnimation(null);
            tvFeedLikeSwitcher.setOutAnimation(null);
            if (weiyu.zancount == 0) {
                likeDot.setVisibility(View.GONE);
                tvFeedLikeSwitcher.setVisibility(View.GONE);
            } else {
                likeDot.setVisibility(View.VISIBLE);
                tvFeedLikeSwitcher.setVisibility(View.VISIBLE);
                // The count is drawn green (40bd55) when the current user has liked the post
                // (dinged 1) and grey otherwise, e.g. dinged 1 with zancount 5 shows a green "5赞".
                tvFeedLikeSwitcher.setText(Html.fromHtml("<font color=#" + (weiyu.dinged == 1 ? "40bd55" : "aaaaaa") + ">" + weiyu.zancount + "赞</font>"));
            }
            //查看用户WY详情
            ivAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 2 is passed when the tapped avatar belongs to the stored user and 3 for
                    // anyone else, along with the post and its row position.
                    int typeId = PrefsUtil.getUid(mContext).equals(weiyu.uid + "") ? 2 : 3;
                    UserWeiyuListActivity.toUserWeiyuListActivity(mContext, weiyu, typeId, position);
                }
            });
            //拉黑该用户
            ivAvatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The block dialog is offered only when the stored uid is exactly "1"; for
                    // every other user the long press does nothing.
                    if (PrefsUtil.getUid(mContext).equals("1")) {
                        TipsUtil.showDialog(mContext, "确定要拉黑该用户吗？", "拉黑", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Sends the post author's id with userState "0" to
                                // updateUserState; only a success toast is shown, and the row is
                                // not changed here.
                                Map<String, String> params = new HashMap<>();
                                params.put("userId", "" + weiyu.uid);
                                params.put("userState", "0");
                                if (httpUtil == null) {
                                    httpUtil = new HttpUtil(mContext);
                                }
                                httpUtil.post("updateUserState", params, new AppJsonCalback(mContext) {
                                    @Override
                                    public void onResult(JsonResponse<? extends Object> response) {
                                        ToastUtil.showMessage(mContext, "成功！");
                                    }

                                    @Override
                                    public void onAfter(int id) {
                                        super.onAfter(id);
                                        httpUtil = null;
                                    }

                                    @Override
                                    public void onResultError(String msg) {
                                        super.onResultError(msg);
                                    }
                                });
                            }
                        });
                    }
                    return false;
                }
            });
            // Does nothing unless SystemUtils.isLogin reports a logged-in user; in list type 5 the
            // event carries position -1 instead of the row position.
            btnFeedComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemUtils.isLogin(mContext)) {
                        if (mDataManaer.weiyuListType == 5) {
                            EventBus.getDefault().post(new Event.AddComment(-1, mDataManaer.weiyuListType));
                        } else {
                            EventBus.getDefault().post(new Event.AddComment(position, mDataManaer.weiyuListType));
                        }
                    }
                }
            });
            btnFeedMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.isLogin(mContext);
                    // Index 0 is "删除" (delete) for the user's own post or "举报" (report) otherwise;
                    // index 1, set as logo, is added only for stored uid "1".
                    List<String> list = new ArrayList<>();
                    list.add(isMe ? "删除" : "举报");
                    if (PrefsUtil.getUid(mContext).equals("1")) {
                        list.add("设为LOGO");
                    }
                    new MaterialDialog.Builder(mContext).title(R.string.dialog_title)
                            .items(list).itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Index 0 either deletes the user's own post on the server or, for
                            // another user's post, posts a ReportWyEvent with the row position and
                            // sends no request here.
                            if (which == 0) {
                                if (isMe) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("id", weiyu.id + "");
                                    if (httpUtil == null) {
                                        httpUtil = new HttpUtil(mContext);
                                    }
                                    httpUtil.post("delMyWy", params, new AppJsonCalback(mContext) {
                                        @Override
                                        public void onAfter(int id) {
                                            super.onAfter(id);
                                            httpUtil = null;
                                        }

                                        @Override
                                        public void onResult(JsonResponse<? extends Object> response) {
                                            super.onResult(response);
                                            // After a successful delete the cached user info has
                                            // its post count lowered by one, e.g. wyCount 7
                                            // becomes 6, and is saved back.
                                            UserBean userBean = PrefsUtil.getUserInfo(mContext);
                                            userBean.wyCount--;
                                            PrefsUtil.saveUserInfo(mContext, userBean);
                                            // List type 5 is told the delete succeeded as a whole;
                                            // any other list gets the row position so the row can
                                            // be removed.
                                            if (mDataManaer.weiyuListType == 5) {
                                                EventBus.getDefault().post(new Event.DelMyWySuccess());
                                            } else {
                                                EventBus.getDefault().post(new Event.RemoveWyByPos(position));
                                            }
                                            // Drops the deleted post from the cached list stored
                                            // under this key, matching by id; the loop stops at
                                            // the first match, so the list is saved once and no
                                            // index shifts after the removal.
                                            List<Weiyu> positionList = PrefsUtil.getFirstData(mContext, "0_0_0_1");
                                            for (int i = 0; i < positionList.size(); i++) {
                                                Weiyu temp = positionList.get(i);
                                                if (temp.id == weiyu.id) {
                                                    positionList.remove(i);
                                                    PrefsUtil.saveFirstData(positionList, "0_0_0_1", mContext);
                                                    break;
                                                }
                                            }
                                        }

                                        @Override
                                        public void onResultError(String msg) {
                                            super.onResultError(msg);
                                            ToastUtil.showMessage(mContext, "删除失败");
                                        }
                                    });
                                } else {
                                    EventBus.getDefault().post(new Event.ReportWyEvent(position));
                                }
                            } else if (which == 1) {
                                AppConfigPresenter presenter = new AppConfigPresenter(mContext);
                                // Only a post with at least one image can be set as the logo.
                                if (weiyu.images != null && weiyu.images.size() > 0) {
                                    presenter.addLogo(weiyu.images.get(0), weiyu.content);
                                }
                            }
                        }
                    }).show();
                }
            });
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            btnFeedLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like request is sent only for a logged-in user.
                    final boolean isLogin = SystemUtils.isLogin(mContext);
                    if (isLogin) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("uid", PrefsUtil.getUid(mContext));
                        params.put("dataId", weiyu.id + "");
                        params.put("toId", weiyu.uid + "");
                        // Sends the like state from before the tap, so the server sees 0 for a new
                        // like and 1 for removing one.
                        params.put("status", weiyu.dinged + "");
                        if (httpUtil == null) {
                            httpUtil = new HttpUtil(mContext);
                        }
                        httpUtil.post("wyZan", params, new AppJsonCalback(mContext) {
                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);
                                httpUtil = null;
                            }

                            @Override
                            public void onResult(JsonResponse<? extends Object> response) {
                                super.onResult(response);
                                // Flips 0 to 1 and 1 to 0 only after the server confirms, so a
                                // failed request leaves the icon and count unchanged.
                                weiyu.dinged = 1 - weiyu.dinged;
                                btnFeedLike.setImageResource(weiyu.dinged == 0 ? R.drawable.ic_feed_like_gray : R.drawable.ic_feed_like_green);
                                if (weiyu.dinged == 1) {
                                    // Liking pulses the icon to 1.5 times its size and back on
                                    // both axes over 618 ms; unliking plays no animation.
                                    ObjectAnimator animator1 = ObjectAnimator
                                            .ofFloat(btnFeedLike, "scaleX", new float[]{1, 1.50f, 1});
                                    ObjectAnimator animator2 = ObjectAnimator
                                            .ofFloat(btnFeedLike, "scaleY", new float[]{1, 1.50f, 1});
                                    AnimatorSet set = new AnimatorSet();
                                    set.setDuration(618);
                                    set.playTogether(animator1, animator2);
                                    set.start();
                                    // Example: zancount 4 with dinged going from 0 to 1 becomes 5;
                                    // going from 1 to 0 it drops back to 4, and at 0 the count and
                                    // its dot are hidden.
                                    weiyu.zancount++;
                                } else {
                                    weiyu.zancount--;
                                }
                                if (weiyu.zancount == 0) {
                                    likeDot.setVisibility(View.GONE);
                                    tvFeedLikeSwitcher.setVisibility(View.GONE);
                                } else {
                                    likeDot.setVisibility(View.VISIBLE);
                                    tvFeedLikeSwitcher.setVisibility(View.VISIBLE);
                                    // Animations are set here, unlike in setData, so the new count
                                    // slides in over the old one after a tap.
                                    tvFeedLikeSwitcher.setInAnimation(AnimationUtils
                                            .loadAnimation(mContext, R.anim.push_up_in));
                                    tvFeedLikeSwitcher.setOutAnimation(AnimationUtils
                                            .loadAnimation(mContext, R.anim.push_up_out));
                                    tvFeedLikeSwitcher.setText(Html.fromHtml("<font color=#" + (weiyu.dinged == 1 ? "40bd55" : "aaaaaa") + ">" + weiyu.zancount + "赞</font>"));
                                }
                                //修改SharedPreferences的值
                                List<Weiyu> positionList = PrefsUtil.getFirstData(mContext, "0_0_0_1");
                                for (int i = 0; i < positionList.size(); i++) {
                                    Weiyu temp = positionList.get(i);
                                    if (temp.id == weiyu.id) {
                                        positionList.set(i, weiyu);
                                        PrefsUtil.saveFirstData(positionList, "0_0_0_1", mContext);
                                        break;
                                    }
                                }
                            }

                        });
                    }
                }
            });
        }
    }

    /**
     * Opens the detail screen with a converted copy of the bound post, the row position and the
     * list type; list type 5 opens nothing.
     */
    public void onItemClick(int position) {
        if (mDataManaer.weiyuListType != 5) {
            WeiyuInfoActivity.toWeiyuInfoActivity(mContext, weiyu.toWeiyu(), null, position, mDataManaer.weiyuListType);
        }
    }
}
