/*
 * Publishes a new post and turns a shared link into postable content, reporting both through
 * PubWeiyuView. pubWeiyu copies a Weiyu into a PubWeiyu and JSON-encodes its nested objects and
 * then the whole payload. When the server returns a nonzero id, it bumps the cached user's wyCount
 * and hands the same Weiyu back with its server id and pubdate. showLinkDialog asks for a URL,
 * checks it with StringUtils.isUrl and only then calls loadLink, which picks a view method by the
 * returned content type.
 */
package me.quavitor.act.www.mvp.weiyu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.StringUtils;

import me.quavitor.act.www.R;
import me.quavitor.act.www.http.AppPresenter;
import me.quavitor.act.www.model.HtmlContent;
import me.quavitor.act.www.model.PubWeiyu;
import me.quavitor.act.www.model.Result;
import me.quavitor.act.www.model.Weiyu;

public class PubWeiyuPresenter extends AppPresenter<PubWeiyuView> {
    public PubWeiyuPresenter(PubWeiyuView view) {
        attachView(view);
    }

    public void pubWeiyu(final Weiyu weiyu) {
        // A channel id of 0 is replaced by 1 on the caller's own object, so the Weiyu later passed
        // to pubSuccess also carries channel 1; for example, channel.id 0 is sent as c_id 1.
        if (weiyu.channel.id == 0) {
            weiyu.channel.id = 1;
        }
        PubWeiyu pubWeiyu = new PubWeiyu();
        pubWeiyu.c_id = weiyu.channel.id;
        pubWeiyu.content = weiyu.content;
        // Nested objects are sent as JSON strings; a null article, xmMusic or dbBook becomes an
        // empty string rather than being serialized.
        pubWeiyu.article = weiyu.article == null ? "" : new Gson().toJson(weiyu.article);
        pubWeiyu.type = weiyu.itemType;
        pubWeiyu.location = weiyu.location;
        pubWeiyu.uid = weiyu.user.uid;
        pubWeiyu.images = weiyu.pics;
        pubWeiyu.userName = weiyu.user.userName;
        pubWeiyu.xmMusic = weiyu.xmMusic == null ? "" : new Gson().toJson(weiyu.xmMusic);
        pubWeiyu.dbBook = weiyu.dbBook == null ? "" : new Gson().toJson(weiyu.dbBook);
        pubWeiyu.isShow = weiyu.isShow;
        pubWeiyu.htmlFrom = new Gson().toJson(weiyu.htmlFrom);
        // The whole PubWeiyu is JSON-encoded again into one string argument, sent beside the
        // current user's uid from UserInfoDataManager.
        addSubscription(apiStores.pubWeiyu(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(pubWeiyu)), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                // A null response or an id of 0 counts as failure and only shows a message, so the
                // view gets no pubSuccess call in that case.
                if (response == null || response.id == 0) {
                    showMsg("发布失败!");
                } else {
                    // The post count is updated only in the locally saved UserInfo, which is read
                    // and written back through UserInfoDataManager.
                    UserInfo userInfo = UserInfoDataManager.getUserInfo();
                    userInfo.wyCount++;
                    UserInfoDataManager.saveUserInfo(userInfo);
                    weiyu.id = response.id;
                    weiyu.pubdate = response.pubdate;
                    mvpView.pubSuccess(weiyu);
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                // pubWeiyu never shows a loading indicator itself, yet onFinish hides one.
                mvpView.hideLoading();
            }
        });
    }

    /**
     * isLoading only controls whether the parsing message is shown; onFinish hides the indicator
     * in either case.
     */
    public void loadLink(String url, boolean isLoading) {
        if (isLoading) {
            mvpView.showLoading("正在解析网页...");
        }
        addSubscription(apiStores.getHtmlContent(UserInfoDataManager.getUserInfo().uid, url), new ApiCallback<HtmlContent>() {
            @Override
            public void onSuccess(final HtmlContent htmlContent){
                // Type 2 goes to showHtmlPage, types 3 and 6 both go to loadMusic with that type
                // passed on as the item type, and type 4 goes to loadHtmlArticle; any other type
                // makes no view call.
                if (htmlContent.type == 2) {
                    mvpView.showHtmlPage(htmlContent.htmlPicPage);
                } else if (htmlContent.type == 6) {
                    mvpView.loadMusic(htmlContent.xmMusic, 6);
                } else if (htmlContent.type == 3) {
                    //音乐
                    mvpView.loadMusic(htmlContent.xmMusic, 3);
                } else if (htmlContent.type == 4) {
                    //网页文章
                    mvpView.loadHtmlArticle(htmlContent.htmlArticle);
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

    public void showLinkDialog(Context context) {
        try {
            // Any exception while building or showing the dialog is printed and swallowed, so
            // nothing reaches the caller.
            new MaterialDialog.Builder(context).title("一键转帖")
                    .content("目前支持网站：微信公众号、豆瓣、简书、喜马拉雅听、网易云音乐、花瓣、图虫、in、nice...")
                    .inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                    .neutralText(context.getResources().getString(R.string.clear))
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The neutral button only empties the input field.
                            dialog.getInputEditText().setText("");
                        }
                    })
                    .positiveText(context.getResources().getString(R.string.submit))
                    .input("请输入网址", "", false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            // An invalid URL shows a message and does not dismiss the dialog here;
                            // a valid one dismisses it first and then loads the link with the
                            // loading message shown.
                            if (!StringUtils.isUrl(input.toString())) {
                                showMsg("输入的网址不合法！");
                            } else {
                                dialog.dismiss();
                                loadLink(input.toString(), true);
                            }
                        }
                    }).cancelable(false).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
