/*
 * Results SavePicPresenter reports for saving or removing an image.
 */
package me.quavitor.act.www.mvp.pic;

import com.solradex.common.base.BaseView;

/**
 * 保存图片
 */

public interface SavePicView extends BaseView {

    void saveSuccess();

    void delSuccess();

    void saveFail();

}
