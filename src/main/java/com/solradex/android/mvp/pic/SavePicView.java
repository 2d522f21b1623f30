/*
 * Result callbacks, added on top of BaseView, for saving and removing a picture.
 */
package com.solradex.android.mvp.pic;

import com.solradex.common.base.BaseView;

public interface SavePicView extends BaseView {
	void saveSuccess();

	void saveFail();

	void delSuccess();

}
