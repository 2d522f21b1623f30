/*
 * Publishes a post and imports content from a pasted web link. pubWeiyu normalizes the Weiyu and
 * copies it into a PubWeiyu, which Gson turns into JSON for the request; on success it stamps the
 * server id and date back onto the same object. showLinkDialog collects a URL, checks it and hands
 * it to loadLink, which asks the server to parse the page and routes the result to the view by
 * type. The loader is hidden in onFinish.
 */
package com.solradex.android.mvp.weiyu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;
import com.solradex.android.R;
import com.solradex.android.http.AppPresenter;
import com.solradex.android.model.HtmlContent;
import com.solradex.android.model.PubWeiyu;
import com.solradex.android.model.Result;
import com.solradex.android.model.Weiyu;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.StringUtils;

public class PubWeiyuPresenter extends AppPresenter<PubWeiyuView> {

    public PubWeiyuPresenter(PubWeiyuView pubWeiyuView) {
        attachView(pubWeiyuView);
    }

    /**
     * Mutates the passed post: null optional fields become empty strings and channel id 0 becomes
     * 1, so the caller sees these changes too. weiyu.channel and weiyu.user must be non-null,
     * because both are read without checks.
     */
    public void pubWeiyu(final Weiyu weiyu) {
        if (weiyu.xmMusic == null) weiyu.xmMusic = "";
        if (weiyu.article == null) weiyu.article = "";
        if (weiyu.image == null) weiyu.image = "";
        if (weiyu.dbBook == null) weiyu.dbBook = "";
        if (weiyu.htmlFrom == null) weiyu.htmlFrom = "";
        if (weiyu.channel.id == 0) {
            weiyu.channel.id = 1;
        }
        PubWeiyu pubWeiyu = new PubWeiyu();
        pubWeiyu.c_id = weiyu.channel.id;
        pubWeiyu.content = weiyu.content;
        pubWeiyu.image = weiyu.image;
        pubWeiyu.article = weiyu.article;
        pubWeiyu.type = weiyu.itemType;
        pubWeiyu.location = weiyu.location;
        pubWeiyu.uid = weiyu.user.uid;
        pubWeiyu.userName = weiyu.user.userName;
        pubWeiyu.xmMusic = weiyu.xmMusic;
        pubWeiyu.dbBook = weiyu.dbBook;
        pubWeiyu.isShow = weiyu.isShow;
        pubWeiyu.htmlFrom = weiyu.htmlFrom;
        // The post is sent as one JSON string built from pubWeiyu, alongside the uid of the stored
        // user rather than pubWeiyu.uid.
        addSubscription(apiStores.pubWeiyu(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(pubWeiyu)), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                // A null result or id 0 counts as failure and only shows a message. With a real
                // id, the stored user's post count is raised and saved before the view is told,
                // and the same weiyu object gets the id and pubdate.
                if (result != null && result.id != 0) {
                    UserInfo userInfo = UserInfoDataManager.getUserInfo();
                    userInfo.wyCount++;
                    UserInfoDataManager.saveUserInfo(userInfo);
                    weiyu.id = result.id;
                    weiyu.pubdate = result.pubdate;
                    mvpView.pubSuccess(weiyu);
                } else {
                    showMsg("发布失败!");
                }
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
     * showLoading is optional, but hideLoading is called in onFinish either way.
     */
    public void loadLink(String url, boolean showLoading) {
        if (showLoading) {
            mvpView.showLoading("正在解析网页...");
        }
        addSubscription(apiStores.getHtmlContent(UserInfoDataManager.getUserInfo().uid, url), new ApiCallback<HtmlContent>() {
            @Override
            public void onSuccess(HtmlContent htmlContent) {
                // Type 2 goes to showHtmlPage, types 3 and 6 both go to loadMusic with that type,
                // and type 4 goes to loadFeedArticle. Any other type calls no view method.
                if (htmlContent.type == 2) {
                    mvpView.showHtmlPage(htmlContent.htmlPicPage);
                } else if (htmlContent.type == 6) {
                    mvpView.loadMusic(htmlContent.xmMusic, 6);
                } else if (htmlContent.type == 3) {
                    mvpView.loadMusic(htmlContent.xmMusic, 3);
                } else if (htmlContent.type == 4) {
                    mvpView.loadFeedArticle(htmlContent.htmlArticle);
                }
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
     * 一键转帖：输入网址的对话框
     */
    public void showLinkDialog(Context context) {
        // Any exception while building or showing the dialog is printed and dropped, so the caller
        // gets no error.
        try {
            new MaterialDialog.Builder(context).title("一键转帖")
                    .content("目前支持网站：微信公众号、豆瓣、简书、喜马拉雅听、网易云音乐、花瓣、图虫、in、nice...")
                    .inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                    .neutralText(context.getResources().getString(R.string.clear))
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.getInputEditText().setText("");
                        }
                    })
                    .positiveText(context.getResources().getString(R.string.submit))
                    .input("请输入网址", "", false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            // Input is checked with StringUtils.isUrl. An invalid entry only shows
                            // a message; a valid one closes the dialog and starts loadLink with
                            // the loader shown.
                            if (!StringUtils.isUrl(input.toString())) {
                                showMsg("输入的网址不合法！");
                            } else {
                                dialog.dismiss();
                                loadLink(input.toString(), true);
                            }
                        }
                    })
                    .cancelable(false)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
