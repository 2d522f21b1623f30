/*
 * Callbacks for the submission screen: a submitted word, a failed submission with its returned
 * WordBean and message, and a WordBean parsed from a link. The type parameter T is not used by any
 * method.
 */
package com.solradex.android.mvp.sub;

import com.solradex.android.model.WordBean;
import com.solradex.common.base.BaseView;

public interface SubView<T> extends BaseView {

	void showData(WordBean model);

	void showFailData(WordBean model, String msg);

	void showWordBean(WordBean model);
}
