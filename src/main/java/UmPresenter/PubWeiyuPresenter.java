/*
 * Prepares and publishes a weiyu. The link dialog collects a URL, and loadLink asks the server to
 * turn it into a music or article attachment for the view. pubWeiyu sends the whole weiyu as JSON.
 * The published weiyu returned by the server is passed through WeiyuListPresenter.format, so it
 * gets the same images list and row type as loaded ones before pubSuccess. loadLink can also be
 * called for links that did not come from the dialog; there, failures are not shown.
 */
package UmPresenter;

import UmModel.HtmlArticle;
import UmModel.Weiyu;
import UmModel.XmMusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.IView.IPubWeiyuView;

/**
 * 发布微语: 读取链接 (文章或音乐) 作为附件, 发布。
 */
public class PubWeiyuPresenter extends BasePresenter<IPubWeiyuView> {

    public PubWeiyuPresenter(Context context, IPubWeiyuView view) {
        super(context, view);
    }

    /** 输入链接的对话框, 确定后读取它 */
    public void showLinkDialog() {
        // The EditText is final so that the click listener can read it later. mContext serves as
        // the context for both the EditText and the dialog.
        final EditText input = new EditText(mContext);
        input.setHint("http://");
        new AlertDialog.Builder(mContext)
                .setTitle("添加链接")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = input.getText().toString().trim();
                        // Trimmed empty input only shows a prompt. The dialog still closes, as a
                        // positive button does by default.
                        if (url.length() == 0) {
                            showMsg("请输入链接");
                        } else {
                            // Passing true marks the link as typed by the user, so any failure is
                            // shown.
                            loadLink(url, true);
                        }
                    }
                })
                .show();
    }

    /**
     * 读取 url 指向的文章或音乐交给界面; isInput 为用户在对话框里输入的链接, 读不了时告诉用户
     * (从正文里认出的链接读不了时不打扰)。
     */
    public void loadLink(String url, final boolean isInput) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        post("loadLink", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                // Data that is missing or not a JSON object ends quietly, with no call to the
                // view.
                if (data == null || !data.isJsonObject()) return;
                JsonObject o = data.getAsJsonObject();
                // A missing type counts as 0, which is never treated as music.
                int type = o.has("type") ? o.get("type").getAsInt() : 0;
                // Music needs both type 3 and an xmMusic field, and it is passed on with kind 3.
                // For example, {"type":3,"htmlArticle":{...}} with no xmMusic falls through to the
                // article branch.
                if (type == 3 && o.has("xmMusic")) {
                    XmMusic music = parse(o.get("xmMusic"), XmMusic.class);
                    if (music != null) mView.loadMusic(music, 3);
                } else if (o.has("htmlArticle")) {
                    // The parsed article is passed on even if parse returns null.
                    mView.loadFeedArticle(parse(o.get("htmlArticle"), HtmlArticle.class));
                }
            }

            @Override
            void onFail(int code, String msg) {
                if (isInput) showMsg(msg);
            }

            @Override
            void onNetError() {
                if (isInput) showMsg("链接读取失败");
            }
        });
    }

    /** 发布 weiyu; msg 不为空时显示它的进度框 (为空时界面已在显示) */
    public void pubWeiyu(Weiyu weiyu, String msg) {
        // The dialog is created only when msg is non-empty and mContext is an Activity. Otherwise
        // dialog stays null, and each later use checks for that.
        final ProgressDialog dialog = msg != null && msg.length() > 0 && mContext instanceof Activity
                ? new ProgressDialog(mContext) : null;
        if (dialog != null) {
            dialog.setMessage(msg);
            dialog.setCancelable(false);
            dialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        // The whole Weiyu is serialized into a single JSON string parameter.
        params.put("weiyu", gson.toJson(weiyu));
        post("pubWeiyu", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                Weiyu published = parse(data, Weiyu.class);
                // A success without a parsable weiyu is shown as a failure, and pubSuccess is not
                // called.
                if (published == null) {
                    showMsg("发布失败");
                    return;
                }
                WeiyuListPresenter.format(published);
                mView.pubSuccess(published);
            }

            @Override
            void onFail(int code, String msg) {
                showMsg(msg);
            }

            @Override
            void onNetError() {
                showMsg("发布失败，请检查网络");
            }

            @Override
            void onAfter() {
                // Closing the dialog and calling loadFinish happen only here, not in the
                // individual outcome branches.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                mView.loadFinish();
            }
        });
    }
}
