/*
 * Feeds post lists and comment lists into a WeiyuView. Each list loader sends the current user's
 * uid from UserInfoDataManager with its own paging and filter arguments, runs the result through
 * format to set each post's itemType, and passes it to showData. Most loaders also cache a
 * non-empty first page under the caller's cacheKey. Comments get itemType 8 so they can share the
 * same list. addComment checks the text before sending, comment deletion and likes report through
 * delSuccess and zanSuccess, and every failure goes to getDataFail.
 */
package me.quavitor.act.www.mvp.weiyu;

import com.google.gson.Gson;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.quavitor.act.www.data.LocalDataManager;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.Weiyu;
import me.quavitor.act.www.model.WeiyuComment;

public class WeiyuPresenter extends AppPresenter<WeiyuView> {
    public WeiyuPresenter(WeiyuView view){
        attachView(view);
    }

    /**
     * Uses the same priority as formatWeiyu in WeiyuDetailPresenter. Non-empty pics give 2;
     * otherwise an article gives 7 with a non-blank playurl and 4 without. Otherwise xmMusic gives
     * 3, dbBook gives 5, and a post with none of these gives 1. Items are changed in place, so the
     * list later passed to showData is the classified one.
     */
    public void format(List<Weiyu> data) {
        for (Weiyu weiyu : data) {
            if (weiyu.pics != null && weiyu.pics.size() > 0) {
                weiyu.itemType = 2;
            } else {
                if (weiyu.article != null) {
                    if (StringUtils.isNotBlank(weiyu.article.playurl)) {
                        weiyu.itemType = 7;
                    } else {
                        weiyu.itemType = 4;
                    }
                } else {
                    if (weiyu.xmMusic != null) {
                        weiyu.itemType = 3;
                    } else {
                        if (weiyu.dbBook != null) {
                            weiyu.itemType = 5;
                        } else {
                            weiyu.itemType = 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * channelId is passed straight to the API as a filter, together with page.
     */
    public void getHomeWeiyuList(final int page, final String cacheKey, int channelId) {
        addSubscription(apiStores.getHomeWeiyuList(UserInfoDataManager.getUserInfo().uid, page, channelId), new ApiCallback<List<Weiyu>>() {
            @Override
            public void onSuccess(List<Weiyu> response) {
                format(response);
                // Only page 1 is cached, and only when it is non-empty, so an empty first page
                // leaves whatever was saved under cacheKey before, and later pages never overwrite
                // it; for example, a page 1 of 20 posts is saved but page 2 is not.
                if (page == 1 && response.size() > 0) {
                    // The cache is written with the application context, not a context held by the
                    // view.
                    LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), cacheKey, response);
                }
                mvpView.showData(response);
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
     * Search results are formatted and shown but never cached, which is why no cacheKey is taken;
     * pageSize is sent after the keyword.
     */
    public void searchWeiyuList(final int page, final int pageSize, String keyword) {
        addSubscription(apiStores.searchWeiyuList(UserInfoDataManager.getUserInfo().uid, page, keyword, pageSize), new ApiCallback<List<Weiyu>>() {
            @Override
            public void onSuccess(List<Weiyu> response) {
                format(response);
                mvpView.showData(response);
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
     * Same flow as searchWeiyuList through a different API call; results are not cached.
     */
    public void searchUserZanWeiyuList(final int page, final int pageSize, String keyword) {
        addSubscription(apiStores.searchUserZanWeiyuList(UserInfoDataManager.getUserInfo().uid, page, keyword, pageSize), new ApiCallback<List<Weiyu>>() {
            @Override
            public void onSuccess(List<Weiyu> response) {
                format(response);
                mvpView.showData(response);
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
     * userId is the user whose posts are listed, separate from the current user's uid sent as the
     * first argument.
     */
    public void getUserChannelWeiyuList(final int userId, final int channelId, final String cacheKey, final int page) {
        addSubscription(apiStores.getUserChannelWeiyuList(UserInfoDataManager.getUserInfo().uid, page, userId, channelId), new ApiCallback<List<Weiyu>>() {
            @Override
            public void onSuccess(List<Weiyu> response) {
                format(response);
                if (page == 1 && response.size() > 0) {
                    LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), cacheKey, response);
                }
                mvpView.showData(response);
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
     * uid names the user whose posts are listed; the signed-in user's uid is read from
     * UserInfoDataManager and sent first.
     */
    public void getUserWeiyuList(int uid, final int page, final String cacheKey) {
        addSubscription(apiStores.getUserWeiyuList(UserInfoDataManager.getUserInfo().uid,uid, page), new ApiCallback<List<Weiyu>>() {
            @Override
            public void onSuccess(List<Weiyu> response) {
                format(response);
                if (page == 1 && response.size() > 0) {
                    LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), cacheKey, response);
                }
                mvpView.showData(response);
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
     * Same shape as getUserWeiyuList through a different API call, including the page-1 caching
     * rule.
     */
    public void getUserZanWeiyuList(int uid, final int page, final String cacheKey) {
        addSubscription(apiStores.getUserZanWeiyuList(UserInfoDataManager.getUserInfo().uid,uid, page), new ApiCallback<List<Weiyu>>() {
            @Override
            public void onSuccess(List<Weiyu> response) {
                format(response);
                if (page == 1 && response.size() > 0) {
                    LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), cacheKey, response);
                }
                mvpView.showData(response);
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
     * Takes only page and cacheKey, so the list is chosen by the current user's uid alone.
     */
    public void getDyWeiyuList(final int page, final String cacheKey) {
        addSubscription(apiStores.getDyWeiyuList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<Weiyu>>() {
            @Override
            public void onSuccess(List<Weiyu> response) {
                format(response);
                if (page == 1 && response.size() > 0) {
                    LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), cacheKey, response);
                }
                mvpView.showData(response);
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
     * Same flow and caching as getDyWeiyuList, through getUserMp3WeiyuList.
     */
    public void getUserMp3WeiyuList(final int page, final String cacheKey) {
        addSubscription(apiStores.getUserMp3WeiyuList(UserInfoDataManager.getUserInfo().uid, page), new ApiCallback<List<Weiyu>>() {
            @Override
            public void onSuccess(List<Weiyu> response) {
                format(response);
                if (page == 1 && response.size() > 0) {
                    LocalDataManager.saveWeiyuList(AppContext.getInstance().getApplicationContext(), cacheKey, response);
                }
                mvpView.showData(response);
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
     * Unlike the post loaders, this request sends no user uid.
     */
    public void getWyCommentList(int dataId, int type, final int page) {
        addSubscription(apiStores.getWyCommentList(dataId, type, page), new ApiCallback<List<WeiyuComment>>() {
            @Override
            public void onSuccess(List<WeiyuComment> response) {
                // Comments are copied into a List<Object>, each with itemType 8, so showData gets
                // a list whose items can sit beside Weiyu items in the same view. An empty
                // response still yields an empty list passed to showData.
                List<Object> result = new ArrayList<>();
                for (WeiyuComment item : response) {
                    item.itemType = 8;
                    result.add(item);
                }
                mvpView.showData(result);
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
     * Returns false when the current uid is 0, or when content is blank or flagged by
     * StringUtils.isAd; the last two cases also show a message. Otherwise the comment request is
     * started and true is returned. Only the uid-0 case returns false without a message.
     */
    public boolean addComment(int dataId, int toId, String toName, String content) {
        boolean flag = false;
        // A uid of 0 returns false at once, before the content is checked.
        if (UserInfoDataManager.getUserInfo().uid == 0) {
            flag = false;
        } else {
            if (StringUtils.isBlank(content)) {
                showMsg("请输入评论内容!");
            } else {
                if (StringUtils.isAd(content)) {
                    showMsg("评论内容包含敏感词汇!");
                } else {
                    try {
                        // A null toName is sent as an empty string.
                        if (toName == null){
                            toName = "";
                        }
                        WeiyuComment comment = new WeiyuComment();
                        comment.uid = UserInfoDataManager.getUserInfo().uid;
                        comment.toId = toId;
                        comment.toName = toName;
                        comment.dataId = dataId;
                        comment.content = content;
                        mvpView.showLoading("正在评论中...");
                        // The comment is JSON-encoded into one string argument, sent alongside the
                        // current uid.
                        addSubscription(apiStores.addComment(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(comment)), new ApiCallback<WeiyuComment>() {
                            @Override
                            public void onSuccess(WeiyuComment response) {
                                // The returned comment is completed locally before addSuccess
                                // shows it: pubdate comes from the device clock, user from the
                                // cached UserInfo, and itemType 8 matches loaded comments.
                                response.pubdate = DateTimeUtils.getDateTime();
                                response.user = UserInfoDataManager.getUserInfo();
                                response.itemType = 8;
                                mvpView.addSuccess(response);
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
                    // This runs after the try block whether or not it caught an exception.
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * uid and dataType are forwarded as given, and the literal "delComment" is sent as the first
     * API argument.
     */
    public void delComment(int commentId, int uid, int dataType) {
        mvpView.showLoading("正在删除中...");
        addSubscription(apiStores.delComment("delComment", UserInfoDataManager.getUserInfo().uid, commentId, uid, dataType), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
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
     * position is passed to the API, and the server's response string goes to zanSuccess
     * unchanged.
     */
    public void zanWeiyu(int uid, int fansId, final int position) {
        addSubscription(apiStores.zanWeiyu(UserInfoDataManager.getUserInfo().uid, uid, fansId, position), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                mvpView.zanSuccess(response);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                // onFinish calls zanFinish rather than hideLoading, so a like leaves the general
                // loading indicator alone.
                mvpView.zanFinish();
            }
        });
    }
}
