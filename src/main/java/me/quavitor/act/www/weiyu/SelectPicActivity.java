/*
 * Extends the picture picker and changes only its single-pick mode. A tapped picture is copied
 * into the cache directory, and the copy's path is both posted as HeadPathEvent and returned as
 * the "path" result before the screen closes. toSelectPicActivity starts the picker for a result
 * with the DATA, FROM and SIZE extras the parent reads.
 */
package me.quavitor.act.www.weiyu;

import PrideVel.FileUtil;
import PubStatic.Event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 中期版本的选图页：同当前的 ui.pic.SelectPicActivity（from 0 多选，结果在 select_result）。
 * 单选（from 1，选头像）时，选中图片的副本路径另以 HeadPathEvent 发出，中期的注册、资料页靠它拿到头像。
 */
public class SelectPicActivity extends me.quavitor.act.www.ui.pic.SelectPicActivity {

    public static void toSelectPicActivity(Activity context, ArrayList<String> currentSelectedList, int from, int size) {
        Intent intent = new Intent(context, SelectPicActivity.class);
        // Only multi-pick hands over the current selection; single pick always starts empty.
        if (from == 0) {
            // 末尾的空位（"添加"格）不算已选
            if (currentSelectedList != null && currentSelectedList.size() > 0
                    && StringUtils.isBlank(currentSelectedList.get(currentSelectedList.size() - 1))) {
                // The caller's own list is changed in place. For example, ["a", "b", ""] becomes
                // ["a", "b"].
                currentSelectedList.remove(currentSelectedList.size() - 1);
            }
            intent.putStringArrayListExtra("DATA", currentSelectedList);
        }
        intent.putExtra("FROM", from);
        intent.putExtra("SIZE", size);
        // REQUEST_IMAGE comes from the parent class, so callers match the result against that same
        // code.
        context.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Any non-zero FROM replaces the parent's tap listener, while multi-pick keeps the
        // parent's behaviour.
        if (getIntent().getIntExtra("FROM", 0) != 0 && mAdapter != null) {
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    String path = mAdapter.getData().get(position).path;
                    // 注册、资料页上传后删掉头像文件：交给它们一份副本，相册里的原图不动
                    String copy = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg").getPath();
                    // The copy is used only when copyFile returns 1. Otherwise the original path
                    // is sent on unchanged.
                    if (FileUtil.copyFile(path, copy) == 1) {
                        path = copy;
                    }
                    // The event and the activity result carry the same path, so a caller may use
                    // either one.
                    EventBus.getDefault().post(new Event.HeadPathEvent(path));
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
