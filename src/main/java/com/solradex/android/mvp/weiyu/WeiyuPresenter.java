/*
 * Turns server responses for short posts and their comments into view calls. Each fetch method
 * builds a request from the signed-in user's uid and subscribes it through addSubscription. On
 * success, every post gets a display type from format before the list goes to the attached view,
 * and non-empty first pages are also cached locally under a caller-chosen key. Comment and like
 * operations follow the same pattern, reporting failures through getDataFail and clearing loading
 * state in onFinish. The view must be attached, which the constructor does, before any callback
 * runs.
 */
package com.solradex.android.mvp.weiyu;

import com.google.gson.Gson;
import com.solradex.android.data.LocalDataManager;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.Weiyu;
import com.solradex.android.model.WeiyuComment;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeiyuPresenter extends AppPresenter<WeiyuView> {

    /**
     * Attaches the view at construction so mvpView is non-null whenever any callback below runs.
     */
    public WeiyuPresenter(WeiyuView view) {
        attachView(view);
    }

    /**
     * Mutates the list in place and assigns itemType in priority order: images win over article,
     * article over music, music over book, and anything else falls back to 1. For example, image
     * "a.jpg,b.jpg" with an article also set gives images [a.jpg, b.jpg] and type 2, and the
     * article is ignored. String.split drops trailing empty parts, so "a.jpg," yields one entry.
     */
    public void format(List<Weiyu> weiyus) {
        for (Weiyu wy : weiyus) {

            // Reset for every item so non-image posts carry an empty list rather than null or
            // stale entries.
            wy.images = new ArrayList<>();

            if (StringUtils.isNotBlank(wy.image)) {
                //组图类型
                wy.images.addAll(Arrays.asList(wy.image.split(",")));
                wy.itemType = 2;
            } else if (StringUtils.isNotBlank(wy.article)) {
                // Within articles, a non-blank playurl on getFeedArticle() is the only thing that
                // separates type 7 from type 4.
                if (StringUtils.isNotBlank(wy.getFeedArticle().playurl)) {
                    wy.itemType = 7;//播客
                } else {
                    wy.itemType = 4;//文章
                }
            } else if (StringUtils.isNotBlank(wy.xmMusic)) {
                wy.itemType = 3;//音乐
            } else if (StringUtils.isNotBlank(wy.dbBook)) {
                wy.itemType = 5;//豆瓣图书
            } else {
                wy.itemType = 1;
            }
        }
    }

    /**
     * Loads one page of the home feed for a channel; key names the local cache entry, and page
     * also decides whether the reply is cached.
     */
    public void getHomeWeiyuList(final int page, final String key, int channelId) {
        addSubscription(apiStores.getHomeWeiyuList(UserInfoDataManager.getUserInfo().uid, page, channelId),
                new ApiCallback<List<Weiyu>>() {
                    @Override
                    public void onSuccess(List<Weiyu> weiyuList) {
                        format(weiyuList);
                        // Only a non-empty first page replaces the cache, so an empty reply or a
                        // later page such as page 2 leaves the cached first page untouched;
                        // showData still receives the list either way.
                        if (page == 1 && weiyuList.size() > 0) {
                            LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), key, weiyuList);
                        }
                        mvpView.showData(weiyuList);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    /**
     * Search results are formatted but never cached and take no key; the API receives page,
     * keyword, then page size.
     */
    public void searchWeiyuList(int page, int pagesize, String k) {

        addSubscription(apiStores.searchWeiyuList(UserInfoDataManager.getUserInfo().uid, page, k, pagesize),
                new ApiCallback<List<Weiyu>>() {
                    @Override
                    public void onSuccess(List<Weiyu> weiyuList) {
                        format(weiyuList);
                        mvpView.showData(weiyuList);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    /**
     * Same caching flow as the home feed, filtered by another user and channel; the API receives
     * page before userId and channelId.
     */
    public void getUserChannelWeiyuList(final int userId, final int channelId, final String key,
                                        final int page) {

        addSubscription(
                apiStores.getUserChannelWeiyuList(UserInfoDataManager.getUserInfo().uid, page, userId,
                        channelId),
                new ApiCallback<List<Weiyu>>() {
                    @Override
                    public void onSuccess(List<Weiyu> weiyuList) {
                        format(weiyuList);
                        if (page == 1 && weiyuList.size() > 0) {
                            LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), key, weiyuList);
                        }
                        mvpView.showData(weiyuList);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    /**
     * Same caching flow for one user's posts.
     */
    public void getUserWeiyuList(final int userId, final int page, final String key) {

        addSubscription(
                apiStores.getUserWeiyuList(UserInfoDataManager.getUserInfo().uid, userId, page),
                new ApiCallback<List<Weiyu>>() {
                    @Override
                    public void onSuccess(List<Weiyu> weiyuList) {
                        format(weiyuList);
                        if (page == 1 && weiyuList.size() > 0) {
                            LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), key, weiyuList);
                        }
                        mvpView.showData(weiyuList);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    /**
     * Same caching flow, using the getUserZanWeiyuList endpoint.
     */
    public void getUserZanWeiyuList(final int userId, final int page, final String key) {

        addSubscription(
                apiStores.getUserZanWeiyuList(UserInfoDataManager.getUserInfo().uid, userId, page),
                new ApiCallback<List<Weiyu>>() {
                    @Override
                    public void onSuccess(List<Weiyu> weiyuList) {
                        format(weiyuList);
                        if (page == 1 && weiyuList.size() > 0) {
                            LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), key, weiyuList);
                        }
                        mvpView.showData(weiyuList);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    /**
     * Same caching flow for the getDyWeiyuList endpoint, which takes only the viewer's uid and
     * page.
     */
    public void getDyWeiyuList(final int page, final String key) {
        addSubscription(apiStores.getDyWeiyuList(UserInfoDataManager.getUserInfo().uid, page),
                new ApiCallback<List<Weiyu>>() {
                    @Override
                    public void onSuccess(List<Weiyu> weiyuList) {
                        format(weiyuList);
                        if (page == 1 && weiyuList.size() > 0) {
                            LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), key, weiyuList);
                        }
                        mvpView.showData(weiyuList);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    /**
     * Same caching flow for the getUserMp3WeiyuList endpoint.
     */
    public void getUserMp3WeiyuList(final int page, final String key) {
        addSubscription(apiStores.getUserMp3WeiyuList(UserInfoDataManager.getUserInfo().uid, page),
                new ApiCallback<List<Weiyu>>() {
                    @Override
                    public void onSuccess(List<Weiyu> weiyuList) {
                        format(weiyuList);
                        if (page == 1 && weiyuList.size() > 0) {
                            LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), key, weiyuList);
                        }
                        mvpView.showData(weiyuList);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    /**
     * Comments skip format and caching; each is tagged as type 8, the same type addComment sets,
     * and copied into a new list that goes to showData.
     */
    public void getWyCommentList(int weiyuId, int page, int pagesize) {
        addSubscription(apiStores.getWyCommentList(weiyuId, page, pagesize),
                new ApiCallback<List<WeiyuComment>>() {

                    @Override
                    public void onSuccess(List<WeiyuComment> weiyuCommentList) {
                        List<WeiyuComment> dtoList = new ArrayList<WeiyuComment>();

                        for (WeiyuComment comment : weiyuCommentList) {
                            comment.itemType = 8;
                            dtoList.add(comment);
                        }

                        mvpView.showData(dtoList);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    /**
     * Validates before sending: returns false silently when no user is signed in (uid 0), and with
     * a message when content is blank or fails the isAd check. A true result means the request was
     * submitted, not accepted; the outcome arrives later through addSuccess or getDataFail.
     */
    public boolean addComment(int weiyuId, int touid, String toname, String content) {
        if (UserInfoDataManager.getUserInfo().uid == 0) {
            return false;
        }

        if (StringUtils.isBlank(content)) {
            showMsg("请输入评论内容!");
            return false;
        } else {
            if (StringUtils.isAd(content)) {
                showMsg("评论内容包含敏感词汇!");
                return false;
            }
        }

        // Null becomes empty so the serialised JSON always carries toName, since Gson drops null
        // fields by default.
        if (toname == null) {
            toname = "";
        }

        try {
            final WeiyuComment comment = new WeiyuComment();
            comment.uid = UserInfoDataManager.getUserInfo().uid;
            comment.toId = touid;
            comment.toName = toname;
            comment.dataId = weiyuId;
            comment.content = content;
            // Loading is shown only after validation passes, so rejected input never leaves an
            // indicator that onFinish would have to clear.
            mvpView.showLoading("正在评论中...");

            // The comment is sent to the server as a JSON string built from the fields set above.
            addSubscription(apiStores.addComment(UserInfoDataManager.getUserInfo().uid,
                    new Gson().toJson(comment)), new ApiCallback<WeiyuComment>() {
                @Override
                public void onSuccess(WeiyuComment data) {
                    // The server's reply is completed locally with the current time and the
                    // signed-in user so the view can display it at once without a refetch.
                    data.pubdate = DateTimeUtils.getDateTime();
                    data.user = UserInfoDataManager.getUserInfo();
                    data.itemType = 8;//表示评论类型
                    mvpView.addSuccess(data);
                }

                @Override
                public void onFailure(String msg) {
                    mvpView.getDataFail(msg);
                }

                @Override
                public void onFinish() {
                    mvpView.hideLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shows loading before the request, and sends the literal "delComment" as the first argument.
     * delSuccess carries no data, so the view gets no reply identifying the removed comment.
     */
    public void delComment(int type, int weiyuId, int commentId) {
        mvpView.showLoading("正在删除中...");
        addSubscription(
                apiStores.delComment("delComment", UserInfoDataManager.getUserInfo().uid, type, weiyuId,
                        commentId),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        mvpView.delSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }

    /**
     * Sends the viewer's uid plus catalog, target uid and zan_flag unchanged. No loading is shown
     * here; onFinish calls zanFinish rather than hideLoading, and the server's string reply goes
     * to zanSuccess.
     */
    public void zanWeiyu(int catalog, int uid, int zan_flag) {
        addSubscription(apiStores.zanWeiyu(UserInfoDataManager.getUserInfo().uid, catalog, uid,
                zan_flag),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        mvpView.zanSuccess(data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.zanFinish();
                    }
                });
    }

}
