/*
 * Callbacks for a comment deletion: the deleted id on success, or a failure with no details.
 */
package com.solradex.android.mvp.comment;

import com.solradex.common.base.BaseView;

public interface DelCommentView extends BaseView {
    void delSuccess(int id);
    void delFail();
}
