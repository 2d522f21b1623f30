/*
 * View callbacks for the success or failure of a picture download.
 */
package com.solradex.android.mvp.download;

import com.solradex.common.base.BaseView;

public interface DownPicView extends BaseView {

    void downSuccess();

    void downFail();
}
