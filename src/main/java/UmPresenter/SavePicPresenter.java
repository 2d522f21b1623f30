/*
 * Adds an image to the current user's collection and removes one by id, reporting the outcomes to
 * ISavePicView.
 */
package UmPresenter;

import android.content.Context;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.IView.ISavePicView;

/**
 * 收藏图片到 "我的相册" 和从中删除。
 */
public class SavePicPresenter extends BasePresenter<ISavePicView> {

    public SavePicPresenter(Context context, ISavePicView view) {
        super(context, view);
    }

    public void savePic(String image) {
        // A uid() of "0" is treated as not logged in, so only a message is shown and nothing is
        // sent.
        if ("0".equals(uid())) {
            showMsg("请先登录");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        // A null image is sent as "".
        params.put("image", image == null ? "" : image);
        post("savePic", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                mView.saveSuccess();
            }

            @Override
            void onFail(int code, String msg) {
                // A server refusal and a network error both end in saveFail, with no message.
                mView.saveFail();
            }

            @Override
            void onNetError() {
                mView.saveFail();
            }
        });
    }

    /** 删除收藏的图片 id */
    public void delPic(int id) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid());
        params.put("id", "" + id);
        post("delPic", params, new Answer() {
            @Override
            void onSuccess(JsonElement data, String msg) {
                mView.delSuccess();
            }

            // Only network errors show a message here; server refusals go to the inherited onFail.
            @Override
            void onNetError() {
                showMsg("删除失败");
            }
        });
    }
}
