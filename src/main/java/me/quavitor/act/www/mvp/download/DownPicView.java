/*
 * Callbacks a view implements to learn whether an image download succeeded or failed.
 */
package me.quavitor.act.www.mvp.download;

import com.solradex.common.base.BaseView;

import java.io.File;

public interface DownPicView extends BaseView {
    public void downSuccess(String url,File file);

    public void downFail();
}
