/*
 * Sends feedback text and an optional contact to the server. On success it shows the server's
 * message and tells the view that loading has finished.
 */
package UmPresenter;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.IView.IBaseView;

/**
 * 留言反馈: 内容和联系方式交给服务器, 成功后告诉界面已完成。
 */
public class FeedBackPresenter extends BasePresenter<IBaseView> {

    public FeedBackPresenter(Context context, IBaseView view) {
        super(context, view);
    }

    public void feedBack(String content, String contact) {
        // Empty or whitespace-only content is rejected on the device, and no request is made.
        if (content == null || content.trim().length() == 0) {
            showMsg("请填写反馈内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("content", content.trim());
        // Contact is optional: null is sent as "", and anything else is trimmed.
        params.put("contact", contact == null ? "" : contact.trim());
        post("feedBack", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                showMsg(msg);
                mView.loadFinish();
            }

            @Override
            void onNetError() {
                showMsg("提交失败，请稍后再试");
            }
        });
    }
}
