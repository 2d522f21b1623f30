/*
 * Works on one weiyu: loads it, follows or unfollows its author, and reports a comment under it.
 * Each method posts a map that includes the current uid and sends the result to IWeiyuView.
 * getOneWy also turns status 410 into a null weiyu for the view.
 */
package UmPresenter;

import UmModel.Weiyu;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.IView.IWeiyuView;

/**
 * 一条微语: 读取、关注或取消关注作者、举报评论。
 */
public class WeiyuPresenter extends BasePresenter<IWeiyuView> {

    public WeiyuPresenter(Context context, IWeiyuView view) {
        super(context, view);
    }

    /** 读取微语 id; 它已被删除时交给界面 null */
    public void getOneWy(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("id", "" + id);
        post("getOneWy", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                // The parse result is passed on as it is, so the view can also get null when the
                // data doesn't parse.
                mView.showWeiyuData(parse(data, Weiyu.class));
            }

            @Override
            void onFail(int code, String msg) {
                // Code 410 hands null to the view. Every other code goes to the inherited onFail.
                if (code == 410) {
                    mView.showWeiyuData(null);
                } else {
                    super.onFail(code, msg);
                }
            }
        });
    }

    /** followed 为 0 时关注用户 uid, 为 1 时取消关注 */
    public void followStatus(int uid, int followed) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("toId", "" + uid);
        // followed is sent unchanged as status, so one call covers both following and unfollowing.
        params.put("status", "" + followed);
        post("followUser", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                // followSuccess takes no arguments, so the view has to track which way it asked.
                mView.followSuccess();
            }
        });
    }

    /** 举报用户 uid 在微语 wid 下的评论 id */
    public void reportWyComment(int uid, int id, int wid, int which) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("toId", "" + uid);
        params.put("id", "" + id);
        params.put("wid", "" + wid);
        params.put("which", "" + which);
        post("reportWyComment", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                showMsg(msg);
            }

            @Override
            void onNetError() {
                // Only network errors show a message here; the server's own message is shown on
                // success.
                showMsg("举报失败");
            }
        });
    }
}
